/*
 * Starts SelmeLioActivity under Robolectric with native graphics, draws its whole window into a
 * bitmap and writes it as a PNG, printing the file's full path.
 */
package jp.com.selmelio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts SelmeLioActivity under Robolectric, its host here, and draws its window into target/screen.png.
 * Run with {@code mvn -B test -Dtest=SelmeLioStart}; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelmeLioStart {

	/** Robolectric decodes no audio: every data source gets this length, standing in for the decoder. */
	static final int SOUND_MS = 1000;

	@Test
	public void start() throws Exception {
		// Set before setup(), since the activity creates and starts a player while it starts up.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
		SelmeLioActivity activity = Robolectric.buildActivity(SelmeLioActivity.class).setup().get();

		View window = activity.getWindow().getDecorView();
		// The window size is only known after setup() has laid it out; ARGB_8888 keeps full colour
		// and alpha.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File screen = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(screen)) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("SelmeLio screen written to " + screen.getAbsolutePath());
	}
}
