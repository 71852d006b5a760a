/*
 * Drives SelmeLioActivity under Robolectric with touches, clicks and long clicks, then checks the
 * belt images, the view inside the latest dialog and the state of each MediaPlayer it created.
 * start() records every player the activity creates in players, and the lookup helpers search that
 * list by raw sound id, so the latest player for a sound is the one checked. soundEnds() moves the
 * main looper on by one sound length, so each call finishes the sound now playing and steps a
 * sound chain by one link. Most tests first call openBelt(), then transform() into a form, because
 * the magic ring and saber views only act with the belt open.
 */
package jp.com.selmelio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class SelmeLioActivityTest {

	/**
	 * Parallel to CLOSED and OPEN: assertBelt compares the image of DRIVER[i] with images[i], so
	 * all three arrays must keep the same order and length.
	 */
	private static final int[] DRIVER = { R.id.driver_0_0, R.id.driver_1_0, R.id.driver_2_0, R.id.driver_3_0,
			R.id.driver_4_0, R.id.driver_5_0 };
	private static final int[] CLOSED = { R.drawable.selmelio0_x0_y0, R.drawable.selmelio0_x1_y0,
			R.drawable.selmelio0_x2_y0, R.drawable.selmelio0_x3_y0, R.drawable.selmelio0_x4_y0,
			R.drawable.selmelio0_x5_y0 };
	private static final int[] OPEN = { R.drawable.selmelio1_x0_y0, R.drawable.selmelio1_x1_y0,
			R.drawable.selmelio1_x2_y0, R.drawable.selmelio1_x3_y0, R.drawable.selmelio1_x4_y0,
			R.drawable.selmelio1_x5_y0 };
	/**
	 * Index n - 1 holds the face for number n; rollTo checks the frame the dice stops on against
	 * it.
	 */
	private static final int[] DICE = { R.drawable.dice1, R.drawable.dice2, R.drawable.dice3, R.drawable.dice4,
			R.drawable.dice5, R.drawable.dice6 };
	/** Stands for "no magic ring clicked" in the form tables. */
	private static final int NO_RING = 0;

	/**
	 * Kept in creation order and never cleared within a test; player() searches from the end, so a
	 * newer player for the same sound hides older ones.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	private ActivityController<SelmeLioActivity> controller;
	private SelmeLioActivity activity;

	@Before
	public void start() {
		// Both hooks must be set before setup(), because the activity already creates and starts
		// the driver_on player while it starts up. Every source reports SOUND_MS, so one
		// soundEnds() call completes exactly one sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SelmeLioStart.SOUND_MS, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		controller = Robolectric.buildActivity(SelmeLioActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void startShowsClosedBeltAndPlaysDriverOn() {
		assertBelt(CLOSED);
		// The two door parts only take clicks once the belt is open.
		assertFalse(view(R.id.driver_1_0).isClickable() || view(R.id.driver_4_0).isClickable());
		assertEquals(View.VISIBLE, view(R.id.henshin_ring).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.magic_ring).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.dicesaber).getVisibility());
		assertTrue(playing(R.raw.driver_on));
	}

	@Test
	public void beastRingOpensClosedBelt() {
		// Holding the ring starts a chain in which each finished sound starts the next: set, then
		// wait_start, then a looping wait.
		touch(R.id.ring_beast, MotionEvent.ACTION_DOWN);
		assertTrue(playing(R.raw.set));
		soundEnds();
		assertTrue(playing(R.raw.wait_start));
		soundEnds();
		assertTrue(looping(R.raw.wait));

		touch(R.id.ring_beast, MotionEvent.ACTION_UP);
		// END means the wait player was released, not just stopped.
		assertEquals(State.END, state(R.raw.wait));
		assertTrue(playing(R.raw.open));
		assertEquals(R.drawable.henshin_beast, image(shown()));
		assertBelt(OPEN);
		assertTrue(view(R.id.driver_1_0).isClickable() && view(R.id.driver_4_0).isClickable());
		assertEquals(View.VISIBLE, view(R.id.magic_ring).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.dicesaber).getVisibility());
		soundEnds();
		// The dialog showing the beast image closes once the open sound ends.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void magicRingsTransform() {
		openBelt();
		// Columns: the ring to click, the sound it must start, the image shown in the dialog, and
		// the image the saber must show in that form.
		int[][] rings = { { R.id.ring_falcon, R.raw.henshin_falcon, R.drawable.img_falcon, R.drawable.dicesaber },
				{ R.id.ring_hyper, R.raw.henshin_hyper, R.drawable.img_hyper, R.drawable.miragemagnum },
				{ R.id.ring_chameleon, R.raw.henshin_chameleon, R.drawable.img_chameleon, R.drawable.dicesaber },
				{ R.id.ring_buffalo, R.raw.henshin_buffalo, R.drawable.img_baffallo, R.drawable.dicesaber },
				{ R.id.ring_dolphin, R.raw.henshin_dolphin, R.drawable.img_dolphin, R.drawable.dicesaber },
				{ R.id.ring_griffon, R.raw.henshin_griffon, R.drawable.img_griffon, R.drawable.dicesaber } };
		for (int[] ring : rings) {
			// After the hyper ring this switches to ring_hyper2, which the next ring click restores.
			view(R.id.ring_hyper).performLongClick();
			view(ring[0]).performClick();
			assertTrue(playing(ring[1]));
			assertEquals(ring[2], image(shown()));
			assertEquals(ring[3], image(view(R.id.dicesaber)));
			// Checks that the ring click has put the hyper ring image back after the long click
			// above.
			assertEquals(R.drawable.ring_hyper, image(view(R.id.ring_hyper)));
			soundEnds();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	// The call and the kick image for each form; the hyper forms show none.
	@Test
	public void beastRingKickStrikesInEachForm() {
		openBelt();
		// Columns: the ring that gives the form, a long click into the magnum form, the call.
		int[][] forms = { { NO_RING, 0, R.raw.kickstrike_none }, { R.id.ring_falcon, 0, R.raw.kickstrike_falcon },
				{ R.id.ring_chameleon, 0, R.raw.kickstrike_cameleon },
				{ R.id.ring_buffalo, 0, R.raw.kickstrike_buffalo }, { R.id.ring_dolphin, 0, R.raw.kickstrike_dolphin },
				{ R.id.ring_griffon, 0, R.raw.kickstrike_griffon }, { R.id.ring_hyper, 0, R.raw.kickstrike_hyper },
				{ R.id.ring_hyper, 1, R.raw.kickstrike_hyper } };
		for (int[] form : forms) {
			// NO_RING does nothing here, so the first row checks the kick on the open belt with no
			// form.
			transform(form[0]);
			if (form[1] == 1) {
				view(R.id.ring_hyper).performLongClick();
			}
			// Taken before the touch: for the non-hyper forms this dialog must be showing after
			// release, and for the hyper forms it must stay hidden.
			Dialog before = ShadowDialog.getLatestDialog();
			touch(R.id.ring_beast, MotionEvent.ACTION_DOWN);
			assertTrue(playing(R.raw.kickstrike));
			touch(R.id.ring_beast, MotionEvent.ACTION_UP);
			assertTrue(playing(form[2]));
			// The magnum row also counts as hyper, since its ring column is ring_hyper.
			boolean hyper = form[0] == R.id.ring_hyper;
			assertEquals(!hyper, before.isShowing());
			if (!hyper) {
				assertEquals(R.drawable.kick_strick, image(shown()));
			}
			soundEnds();
			assertFalse(before.isShowing());
			// A kick leaves the belt open, so the next row needs no new openBelt().
			assertBelt(OPEN);
		}
	}

	@Test
	public void doorClosesOpenBelt() {
		openBelt();
		// One door part is enough to close the belt and undo everything openBelt() set up.
		view(R.id.driver_1_0).performClick();
		assertTrue(playing(R.raw.driver_off));
		assertBelt(CLOSED);
		assertFalse(view(R.id.driver_1_0).isClickable() || view(R.id.driver_4_0).isClickable());
		assertEquals(View.INVISIBLE, view(R.id.magic_ring).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.dicesaber).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// Roll, freeze on 1, strike with the falcon image.
	@Test
	public void diceSaberRollsAndStrikes() {
		openBelt();
		transform(R.id.ring_falcon);
		// Stopping the dice ends the saber_wait loop and starts a chain that takes one soundEnds()
		// per link: saber_in, the number call, saberstrike, then a looping saberstrike1_wait.
		ImageView dice = rollTo(1);
		assertTrue(playing(R.raw.saber_in));
		assertEquals(State.END, state(R.raw.saber_wait));
		soundEnds();
		assertTrue(playing(R.raw.saber_number1));
		soundEnds();
		assertTrue(playing(R.raw.saberstrike));
		soundEnds();
		assertTrue(looping(R.raw.saberstrike1_wait));

		Dialog saberDialog = ShadowDialog.getLatestDialog();
		// A click on the dice while the wait loop runs is the strike.
		dice.performClick();
		assertEquals(State.END, state(R.raw.saberstrike1_wait));
		assertTrue(playing(R.raw.saberstrike1_attack));
		assertEquals(R.drawable.saberstrike_falcon_1, image(shown()));
		soundEnds();
		assertFalse(saberDialog.isShowing() || ShadowDialog.getLatestDialog().isShowing());

		// A strike before the sound chain ends: the chain runs out with no wait loop left to start.
		rollTo(1).performClick();
		// Three steps cover saber_in, the number call and saberstrike; had a new wait loop
		// started, player() would return it in STARTED rather than the released one from the first
		// round.
		soundEnds();
		soundEnds();
		soundEnds();
		assertEquals(State.END, state(R.raw.saberstrike1_wait));
	}

	// The number picks the strike sounds; the number and the form pick the strike image, where there is one.
	@Test
	public void saberNumberAndFormPickSoundsAndImage() {
		openBelt();
		// Indexed by the dice number minus one: numbers 2 to 5 share the saberstrike2 sounds.
		int[] waits = { R.raw.saberstrike1_wait, R.raw.saberstrike2_wait, R.raw.saberstrike2_wait,
				R.raw.saberstrike2_wait, R.raw.saberstrike2_wait, R.raw.saberstrike6_wait };
		int[] attacks = { R.raw.saberstrike1_attack, R.raw.saberstrike2_attack, R.raw.saberstrike2_attack,
				R.raw.saberstrike2_attack, R.raw.saberstrike2_attack, R.raw.saberstrike6_attack };
		int[] numbers = { R.raw.saber_number1, R.raw.saber_number2, R.raw.saber_number3, R.raw.saber_number4,
				R.raw.saber_number5, R.raw.saber_number6 };
		// Rows: no form, falcon, chameleon, buffalo, dolphin, griffon; columns: numbers 1 to 6.
		int[] rings = { NO_RING, R.id.ring_falcon, R.id.ring_chameleon, R.id.ring_buffalo, R.id.ring_dolphin,
				R.id.ring_griffon };
		// A 0 means no strike image for that form and number, so no new dialog may open.
		int[][] images = { { 0, 0, 0, 0, 0, 0 },
				{ R.drawable.saberstrike_falcon_1, 0, 0, 0, 0, R.drawable.saberstrike_falcon_6 },
				{ R.drawable.saberstrike_chameleon_1, 0, 0, 0, 0, 0 },
				{ 0, 0, 0, R.drawable.saberstrike_baffallo_4, 0, 0 },
				{ 0, 0, 0, 0, 0, R.drawable.saberstrike_dolphin_6 }, { 0, 0, 0, 0, 0, 0 } };
		for (int form = 0; form < rings.length; form++) {
			transform(rings[form]);
			for (int n = 0; n < 6; n++) {
				ImageView dice = rollTo(n + 1);
				// Ends saber_in; the next two calls end the number call and saberstrike, leaving
				// the wait loop playing.
				soundEnds();
				assertTrue(playing(numbers[n]));
				soundEnds();
				soundEnds();
				assertTrue(playing(waits[n]));
				Dialog saberDialog = ShadowDialog.getLatestDialog();
				dice.performClick();
				assertTrue(playing(attacks[n]));
				Dialog strike = ShadowDialog.getLatestDialog();
				if (images[form][n] == 0) {
					// No new dialog: the latest one is still the dice dialog.
					assertSame(saberDialog, strike);
				} else {
					assertEquals(images[form][n], image(shown()));
				}
				soundEnds();
				assertFalse(saberDialog.isShowing() || strike.isShowing());
			}
		}
	}

	// Each click on the mirage magnum plays the next attack, back to the first after attack3.
	@Test
	public void mirageMagnumCyclesAttacks() {
		openBelt();
		transform(R.id.ring_hyper);
		int[] attacks = { R.raw.attack1, R.raw.attack2, R.raw.attack3, R.raw.attack1 };
		// Lets each click check that the previous attack player was released before the next one
		// started.
		MediaPlayer previous = null;
		for (int attack : attacks) {
			view(R.id.dicesaber).performClick();
			assertTrue(playing(attack));
			if (previous != null) {
				assertEquals(State.END, shadowOf(previous).getState());
			}
			previous = player(attack);
		}
		// In the hyper form the saber click plays attacks and never starts the dice roll and its
		// saber_wait loop.
		assertNull(player(R.raw.saber_wait));
	}

	@Test
	public void magnumSlasherCallsAndAttacks() {
		openBelt();
		transform(R.id.ring_hyper);
		// The long click reports that it was handled and swaps in the ring_hyper2 image.
		assertTrue(view(R.id.ring_hyper).performLongClick());
		assertEquals(R.drawable.ring_hyper2, image(view(R.id.ring_hyper)));

		touch(R.id.dicesaber, MotionEvent.ACTION_DOWN);
		assertTrue(playing(R.raw.magnumstrick_start));
		soundEnds();
		assertTrue(looping(R.raw.magnumstrick_waiting));

		touch(R.id.dicesaber, MotionEvent.ACTION_UP);
		// Unlike the beast wait, this loop is only stopped, not released.
		assertEquals(State.STOPPED, state(R.raw.magnumstrick_waiting));
		assertTrue(playing(R.raw.magnumstrick_call));
		View mirage = shown();
		// The mirage view's background animates between the on and off images.
		AnimationDrawable animation = (AnimationDrawable) mirage.getBackground();
		assertEquals(R.drawable.miragemagnum_on, shadowOf(animation.getFrame(0)).getCreatedFromResId());
		assertEquals(R.drawable.miragemagnum_off, shadowOf(animation.getFrame(1)).getCreatedFromResId());
		soundEnds();
		assertTrue(animation.isRunning());
		assertTrue(looping(R.raw.magnumstrick_waiting2));

		// Leaving the screen pauses the wait loop; coming back plays it again.
		controller.pause().stop();
		assertEquals(State.PAUSED, state(R.raw.magnumstrick_waiting2));
		controller.restart().resume();
		assertTrue(looping(R.raw.magnumstrick_waiting2));

		// The click on the mirage view itself is the attack.
		mirage.performClick();
		assertEquals(State.STOPPED, state(R.raw.magnumstrick_waiting2));
		assertTrue(playing(R.raw.magnumstrick_attack));
		assertFalse(animation.isRunning() || ShadowDialog.getLatestDialog().isShowing());
	}

	// The long click switches between the hyper and magnum forms only; in any other form it changes nothing.
	@Test
	public void hyperLongClickTogglesOnlyInHyperForms() {
		openBelt();
		transform(R.id.ring_falcon);
		view(R.id.ring_hyper).performLongClick();
		assertEquals(R.drawable.ring_hyper, image(view(R.id.ring_hyper)));
		// In the falcon form, holding the saber must not start the magnum call.
		touch(R.id.dicesaber, MotionEvent.ACTION_DOWN);
		assertNull(player(R.raw.magnumstrick_start));

		transform(R.id.ring_hyper);
		view(R.id.ring_hyper).performLongClick();
		view(R.id.ring_hyper).performLongClick();
		assertEquals(R.drawable.ring_hyper, image(view(R.id.ring_hyper)));
		touch(R.id.dicesaber, MotionEvent.ACTION_DOWN);
		assertNull(player(R.raw.magnumstrick_start));
		// Two long clicks bring back the hyper form, where a saber click plays attack1.
		view(R.id.dicesaber).performClick();
		assertTrue(playing(R.raw.attack1));
	}

	@Test
	public void leavingTheScreenReleasesSounds() {
		// Runs with the belt still closed; the set and wait_start players have already finished
		// here.
		touch(R.id.ring_beast, MotionEvent.ACTION_DOWN);
		soundEnds();
		soundEnds();
		assertTrue(playing(R.raw.wait));
		// Leaving the screen releases every player, finished ones included.
		controller.pause().stop();
		assertEquals(State.END, state(R.raw.set));
		assertEquals(State.END, state(R.raw.wait_start));
		assertEquals(State.END, state(R.raw.wait));
	}

	/**
	 * Press and release with no wait in between skip the set and wait chain; the final step lets
	 * the open sound end so its dialog is closed.
	 */
	private void openBelt() {
		touch(R.id.ring_beast, MotionEvent.ACTION_DOWN);
		touch(R.id.ring_beast, MotionEvent.ACTION_UP);
		soundEnds();
	}

	/**
	 * Clicks the ring and waits out its sound so the form dialog is closed before the next step.
	 */
	private void transform(int ring) {
		if (ring != NO_RING) {
			view(ring).performClick();
			soundEnds();
		}
	}

	/** Clicks the saber and taps the turning dice while it shows the given number; returns the dice view. */
	private ImageView rollTo(int number) {
		// The saber click opens a dialog holding the dice and starts the saber_wait loop.
		view(R.id.dicesaber).performClick();
		ImageView dice = (ImageView) shown();
		assertTrue(looping(R.raw.saber_wait));
		// Runs pending tasks first so the dice animation has started before time is moved on.
		shadowOf(getMainLooper()).idle();
		// Each face shows for 100 ms, so the dice must stop 50 ms into the wanted face: for number
		// 3 that is 250 ms, halfway through the third frame.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100L * (number - 1) + 50));
		AnimationDrawable animation = (AnimationDrawable) dice.getBackground();
		assertTrue(animation.isRunning());
		dice.performClick();
		assertFalse(animation.isRunning());
		assertEquals(DICE[number - 1], shadowOf(animation.getCurrent()).getCreatedFromResId());
		return dice;
	}

	/**
	 * Moves the clock by exactly one sound length, so completion listeners for the sound playing
	 * now fire.
	 */
	private void soundEnds() {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(SelmeLioStart.SOUND_MS));
	}

	private void touch(int id, int action) {
		long now = SystemClock.uptimeMillis();
		// Same down and event time, at (1, 1) with no meta state; only the action matters to these
		// tests.
		view(id).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	/** The view shown in the latest dialog, which must be showing. */
	private View shown() {
		// Fails the test rather than returning a view from a closed dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The first child of the dialog's content frame is the view the activity put in the
		// dialog.
		return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static int image(View view) {
		// Gives the drawable resource id the image was loaded from, which is what all image checks
		// compare.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private void assertBelt(int[] images) {
		for (int i = 0; i < DRIVER.length; i++) {
			assertEquals(images[i], image(view(DRIVER[i])));
		}
	}

	/** The latest player created for a raw sound, or null. */
	private MediaPlayer player(int raw) {
		for (int i = players.size() - 1; i >= 0; i--) {
			if (shadowOf(players.get(i)).getSourceResId() == raw) {
				return players.get(i);
			}
		}
		return null;
	}

	private State state(int raw) {
		// The player must exist; with none recorded for the sound, shadowOf receives null.
		return shadowOf(player(raw)).getState();
	}

	private boolean playing(int raw) {
		// Checks for a player first, so a sound never created counts as not playing.
		return player(raw) != null && state(raw) == State.STARTED;
	}

	private boolean looping(int raw) {
		// Looping is checked only on a playing player, so a stopped loop fails.
		return playing(raw) && player(raw).isLooping();
	}
}
