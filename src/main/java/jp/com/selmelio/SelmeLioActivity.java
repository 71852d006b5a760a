/*
 * Runs a one-screen Android transformation-belt toy that plays chained sound effects and shows
 * effect images in dialogs as the user taps belt doors, rings and a sword image. Three integer
 * fields hold the shared state: nMode (belt closed or open), nChanged (current form) and
 * bDiceAttacked (first or second sword tap). Touch, click and long-click callbacks change that
 * state and then create MediaPlayer instances whose completion listeners start the next sound in a
 * sequence. stopSound must run before a new sequence starts, because it releases the players a new
 * tap will reassign; onStop, onRestart and onDestroy handle the players that stopSound never
 * touches.
 */
package jp.com.selmelio;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import java.util.ArrayList;

/**
 * The activity is its own click, long-click and touch listener, so each callback tells its sources
 * apart by view id.
 */
public class SelmeLioActivity extends Activity implements OnClickListener,
		OnLongClickListener, OnTouchListener {

	/**
	 * Width of one of the six belt images, one sixth of the screen width; nHeight keeps the 93x258
	 * source aspect ratio.
	 */
	private int nWidth = 0;// 幅サイズ
	private int nHeight = 0;// 高さサイズ

	/**
	 * The six img/iv_door fields are the belt strip from left to right; only the two door images
	 * react to clicks, and only while the belt is open.
	 */
	private ImageView img00, iv_door_left, img20, img30, iv_door_right, img50,
			ivRingBeast, ivRingFalcon, ivRingChameleon, ivRingBuffalo,
			ivRingDolphin, ivRingGriffon, ivRingHyper,ivDiceSaber;

	ImageView iv_beast_ring;

	// ベルトの開閉モード
	private final int MODE_CLOSE = 0;// 閉じてる状態
	private final int MODE_OPEN = 1;// 開いてる状態
	/**
	 * Starts closed; setClose and setOpen are the only places that change it.
	 */
	private int nMode = MODE_CLOSE;// 現在のモード
	// 変身
	private boolean bChangeFlg = false;
	/**
	 * Form codes stored in nChanged; every ring tap or door tap resets or replaces the value, and
	 * the kick and sword sounds are picked from it.
	 */
	private final int CHANGE_NONE = 0;// 変身していない
	private final int CHANGE_FALCON = 1;// ファルコン変身状態
	private final int CHANGE_CHAMELEON = 2;// カメレオン変身状態
	private final int CHANGE_BUFFALO = 3;// バッファロー変身状態
	private final int CHANGE_DOLPHIN = 4;// ドルフィン変身状態
	private final int CHANGE_GRIFFON = 5;// グリフォン変身状態
	private final int CHANGE_HYPER = 6;// ハイパー変身状態

	/**
	 * Reached only by long-pressing the hyper ring while in CHANGE_HYPER, never by a plain ring
	 * tap.
	 */
	private final int CHANGE_HYPER2 = 7;// マグナムスラッシャー変身状態（二の字）

	/**
	 * Decides which kick sound setBeastRingUp plays, which sword behaviour onDiceSaber runs, and
	 * whether onTouch handles the sword image.
	 */
	private int nChanged = CHANGE_NONE;// 現在の変身状態

	private ScrollView sv_henshin = null;
	private ScrollView sv_magic = null;

	/**
	 * Shared by the transformation image, the sword frame animation and the magnum animation, so
	 * showing one replaces whatever content was set before.
	 */
	private Dialog m_AnimDlg = null;// アニメーション表示用ダイアログ
	/**
	 * Used only for the sword-strike image, so it can appear over the sword animation still held
	 * in m_AnimDlg.
	 */
	private Dialog m_AnimDlg2 = null;// アニメーション表示用ダイアログ２

	/**
	 * Set by onDiceSaber or the magnum touch-up branch and read later by getCurrentNum and the tap
	 * listeners, so it always refers to the most recently built animation.
	 */
	private AnimationDrawable frameAnimation = null;

	/**
	 * Number from 1 to 6 picked on the first sword tap; the second tap reads it to choose the
	 * strike image.
	 */
	private int m_number = 0;	//数字の番号保存用
	
	private MediaPlayer mp_set;				//ベルトの横について音再生用
	private MediaPlayer mp_waiting_start;	//待機開始時の音再生用
	private MediaPlayer mp_waiting_beast;	//待機中の音再生用
	private MediaPlayer mp_waiting_magic;	//待機中の音再生用
	private MediaPlayer mp_call;			//呼び出されたときの音再生用
	private MediaPlayer mp_drum;			//剣の音再生用
	private MediaPlayer mp_strike_wait;		//キックストライク攻撃待機音
	private MediaPlayer mp_strike_attack;	//キックストライク攻撃音
	private MediaPlayer mp_saberstrike;		//セイバーストライク音再生用
	private MediaPlayer mp_number;			//ダイスサーベル出現時の数字音
	private MediaPlayer mp_magnum_attack;	//マグナムスラッシャー攻撃時の音再生用
	private MediaPlayer mp_magnum_start;	//マグナムスラッシャー構え始めの音再生用
	private MediaPlayer mp_magnum_wait;		//マグナムスラッシャー構え中の音再生用
	
	private MediaPlayer mp_magnum_call;		//マグナムスラッシャー刀身開放
	private MediaPlayer mp_magnum_wait2;	//マグナムスラッシャー待ち受け
	
	/**
	 * Holds the transformation or door sound started by onClick; stopSound releases it and sets it
	 * back to null.
	 */
	private MediaPlayer mp;
	
	/**
	 * Filled by onStop with the players it paused and emptied by onRestart after resuming them.
	 */
	private ArrayList<MediaPlayer> pausedPlayers = new ArrayList<MediaPlayer>();	//停止時に一時停止した音
	
	/**
	 * false means the next tap on the sword animation stops the spin and reads the number; true
	 * means it fires the strike.
	 */
	private boolean bDiceAttacked = false;//剣一閃が押されたか？
	
	/**
	 * Cycles 0, 1, 2 so the hyper form plays attack1, attack2 and attack3 in turn.
	 */
	private int nMirageAttackCnt = 0;	//ミラージュマグナムの場合攻撃音が違うのでカウント用
	
	/**
	 * Builds the screen, plays a start-up sound that releases itself when done, and creates both
	 * effect dialogs before any tap can show them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The window feature request below must come before setContentView, or the platform
		// rejects it with an exception.
		super.onCreate(savedInstanceState);

		// フルスクリーン
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// レイアウト読み込み
		setContentView(R.layout.main);

		// 各画像設定
		setLayout();

		// 音再生変数にmp3読み込み
		MediaPlayer mp_driver_on = MediaPlayer.create(this, R.raw.driver_on);
		// スタート再生
		mp_driver_on.start();
		// This player is kept in no field, so the completion listener is the only place it is
		// released.
		mp_driver_on.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});

		// ダイアログを作成
		m_AnimDlg = new Dialog(this, R.style.DialogEffect);
		// タイトルなし
		m_AnimDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// ダイアログを作成２
		m_AnimDlg2 = new Dialog(this, R.style.DialogEffect);
		// タイトルなし
		m_AnimDlg2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	}

	/**
	 * アプリ起動時、各イメージ読み込み、サイズやリサイズ処理
	 */
	private void setLayout() {

		// ディスプレイサイズ取得
		DisplayMetrics metrics = new DisplayMetrics();
		// ウィンドウマネージャ取得
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// 画面サイズ÷６＝画像の幅
		this.nWidth = metrics.widthPixels / 6;
		// 画像の縦を算出 横幅÷元画像横幅＝縦幅÷元画像縦幅
		float fCalc = (float) nWidth / 93;
		// Example: a 1080-pixel-wide screen gives nWidth 180; 180 / 93 is about 1.935, times 258
		// gives about 499.4, truncated to a height of 499.
		this.nHeight = (int) (fCalc * 258);

		// メニュー画像
		this.sv_henshin = findViewById(R.id.henshin_ring);
		// The form rings are visible from the start, while the magic rings only appear once
		// setOpen runs.
		this.sv_henshin.setVisibility(View.VISIBLE);

		this.sv_magic = findViewById(R.id.magic_ring);
		this.sv_magic.setVisibility(View.INVISIBLE);

		// 各ボタン設定
		this.img00 = findViewById(R.id.driver_0_0);
		this.img00.getLayoutParams().height = this.nHeight;
		this.img00.getLayoutParams().width = this.nWidth;

		this.iv_door_left = findViewById(R.id.driver_1_0);
		this.iv_door_left.getLayoutParams().height = this.nHeight;
		this.iv_door_left.getLayoutParams().width = this.nWidth;
		// Clicks are registered here, but setClose below turns clickability off until the belt
		// opens.
		this.iv_door_left.setOnClickListener(this);

		this.img20 = findViewById(R.id.driver_2_0);
		this.img20.getLayoutParams().height = this.nHeight;
		this.img20.getLayoutParams().width = this.nWidth;

		this.img30 = findViewById(R.id.driver_3_0);
		this.img30.getLayoutParams().height = this.nHeight;
		this.img30.getLayoutParams().width = this.nWidth;

		this.iv_door_right = findViewById(R.id.driver_4_0);
		this.iv_door_right.getLayoutParams().height = this.nHeight;
		this.iv_door_right.getLayoutParams().width = this.nWidth;
		this.iv_door_right.setOnClickListener(this);

		this.img50 = findViewById(R.id.driver_5_0);
		this.img50.getLayoutParams().height = this.nHeight;
		this.img50.getLayoutParams().width = this.nWidth;

		// 各リング設定
		this.ivRingBeast = findViewById(R.id.ring_beast);
		// The beast ring uses raw touches rather than clicks because press and release start
		// different sound sequences.
		this.ivRingBeast.setOnTouchListener(this);
		// 各リングをクリックイベント設定
		this.ivRingFalcon = findViewById(R.id.ring_falcon);
		this.ivRingFalcon.setOnClickListener(this);

		this.ivRingChameleon = findViewById(R.id.ring_chameleon);
		this.ivRingChameleon.setOnClickListener(this);

		this.ivRingBuffalo = findViewById(R.id.ring_buffalo);
		this.ivRingBuffalo.setOnClickListener(this);

		this.ivRingDolphin = findViewById(R.id.ring_dolphin);
		this.ivRingDolphin.setOnClickListener(this);

		this.ivRingGriffon = findViewById(R.id.ring_griffon);
		this.ivRingGriffon.setOnClickListener(this);

		this.ivRingHyper = findViewById(R.id.ring_hyper);
		this.ivRingHyper.setOnClickListener(this);

		// The hyper ring has both listeners: a short tap transforms, a long press switches between
		// hyper and magnum modes.
		this.ivRingHyper.setOnLongClickListener(this);
		
		// No listener is set here; the touch listener is attached only by onLongClick in the
		// magnum mode.
		this.ivDiceSaber = findViewById(R.id.dicesaber);

		
		// クローズ状態にする
		setClose();

	}

	/**
	 * ベルトの状態がクローズの時
	 */
	private void setClose() {

		// 変身マン状態
		this.nMode = MODE_CLOSE;
		// 変身リング状態
		this.nChanged = CHANGE_NONE;

		// 各画像を切替え
		this.img00.setImageResource(R.drawable.selmelio0_x0_y0);
		this.iv_door_left.setImageResource(R.drawable.selmelio0_x1_y0);
		// Closing makes both doors inert, so a door tap can only reach onClick while the belt is
		// open.
		this.iv_door_left.setClickable(false);
		this.img20.setImageResource(R.drawable.selmelio0_x2_y0);
		this.img30.setImageResource(R.drawable.selmelio0_x3_y0);

		this.iv_door_right.setImageResource(R.drawable.selmelio0_x4_y0);
		this.iv_door_right.setClickable(false);
		this.img50.setImageResource(R.drawable.selmelio0_x5_y0);

		// 魔法リング非表示
		this.sv_magic.setVisibility(View.INVISIBLE);
		
		//ダイスサーベル非表示
		this.ivDiceSaber.setVisibility(View.INVISIBLE);

	}

	/**
	 * 変身ベルトの状態がオープンの時
	 */
	private void setOpen() {

		// 変身マン状態
		this.nMode = MODE_OPEN;
		// 変身リング状態
		this.nChanged = CHANGE_NONE;

		// 各画像を切替え
		this.img00.setImageResource(R.drawable.selmelio1_x0_y0);
		this.iv_door_left.setImageResource(R.drawable.selmelio1_x1_y0);
		// Opening re-enables the doors so a tap on either one runs the close branch in onClick.
		this.iv_door_left.setClickable(true);
		this.img20.setImageResource(R.drawable.selmelio1_x2_y0);
		this.img30.setImageResource(R.drawable.selmelio1_x3_y0);

		this.iv_door_right.setImageResource(R.drawable.selmelio1_x4_y0);
		this.iv_door_right.setClickable(true);
		this.img50.setImageResource(R.drawable.selmelio1_x5_y0);

		// 魔法リング表示
		this.sv_magic.setVisibility(View.VISIBLE);
		
		//ダイスサーベル表示
		this.ivDiceSaber.setVisibility(View.VISIBLE);

	}

	/**
	 * クリックイベント
	 * 再生中の音を止めてから、押されたドアやリングごとに処理する
	 */
	public void onClick(View v) {

		// 音声再生中を終了する
		stopSound();
		if (mp_call != null) {
			mp_call.stop();
		}

		// アニメーション表示用のImageViewを用意する
		ImageView img = new ImageView(this);

		// 押されたイメージごとに分岐
		switch (v.getId()) {
		// Both doors close the belt; because setClose resets nChanged to CHANGE_NONE, no dialog is
		// shown below, only the close sound plays.
		case R.id.driver_1_0:
		case R.id.driver_4_0:
			// 閉める状態にする
			setClose();
			// 終わり処理
			mp = MediaPlayer.create(this, R.raw.driver_off);
			break;
		case R.id.ring_falcon:
			// ファルコンに変身状態
			this.nChanged = CHANGE_FALCON;

			// 変身音
			mp = MediaPlayer.create(this, R.raw.henshin_falcon);
			// アニメ画像
			img.setImageResource(R.drawable.img_falcon);

			//剣一閃初期化
			ivDiceSaber.setImageResource(R.drawable.dicesaber);
			// Removing the touch listener leaves the sword out of magnum mode, so a form ring
			// always returns it to the normal behaviour.
			ivDiceSaber.setOnTouchListener(null);			
			
			//リングハイパーを切替え
			ivRingHyper.setImageResource(R.drawable.ring_hyper);
			
			
			break;
		case R.id.ring_chameleon:
			// カメレオンに変身状態
			this.nChanged = CHANGE_CHAMELEON;

			// 変身音
			mp = MediaPlayer.create(this, R.raw.henshin_chameleon);
			// アニメ画像
			img.setImageResource(R.drawable.img_chameleon);

			//剣一閃初期化
			ivDiceSaber.setImageResource(R.drawable.dicesaber);
			ivDiceSaber.setOnTouchListener(null);			
			
			// リングハイパーを切替え
			ivRingHyper.setImageResource(R.drawable.ring_hyper);
			break;
		case R.id.ring_buffalo:
			// バッファローに変身状態
			this.nChanged = CHANGE_BUFFALO;

			// 変身音
			mp = MediaPlayer.create(this, R.raw.henshin_buffalo);
			// アニメ画像
			img.setImageResource(R.drawable.img_baffallo);

			//剣一閃初期化
			ivDiceSaber.setImageResource(R.drawable.dicesaber);
			ivDiceSaber.setOnTouchListener(null);			
			
			// リングハイパーを切替え
			ivRingHyper.setImageResource(R.drawable.ring_hyper);
			break;
		case R.id.ring_dolphin:
			// ドルフィンに変身状態
			this.nChanged = CHANGE_DOLPHIN;

			// 変身音
			mp = MediaPlayer.create(this, R.raw.henshin_dolphin);
			// アニメ画像
			img.setImageResource(R.drawable.img_dolphin);

			//剣一閃初期化
			ivDiceSaber.setImageResource(R.drawable.dicesaber);
			ivDiceSaber.setOnTouchListener(null);			
			
			// リングハイパーを切替え
			ivRingHyper.setImageResource(R.drawable.ring_hyper);
			break;
		case R.id.ring_griffon:
			// グリフォンに変身状態
			this.nChanged = CHANGE_GRIFFON;

			// 変身音
			mp = MediaPlayer.create(this, R.raw.henshin_griffon);
			// アニメ画像
			img.setImageResource(R.drawable.img_griffon);

			//剣一閃初期化
			ivDiceSaber.setImageResource(R.drawable.dicesaber);
			ivDiceSaber.setOnTouchListener(null);			
			
			// リングハイパーを切替え
			ivRingHyper.setImageResource(R.drawable.ring_hyper);
			break;
		case R.id.ring_hyper:
			// ハイパーに変身状態
			this.nChanged = CHANGE_HYPER;

			// 変身音
			mp = MediaPlayer.create(this, R.raw.henshin_hyper);
			// アニメ画像
			img.setImageResource(R.drawable.img_hyper);

			//剣一閃を変更
			ivDiceSaber.setImageResource(R.drawable.miragemagnum);
			// Hyper starts in the plain mode; onLongClick must be used afterwards to attach the
			// magnum touch handling.
			ivDiceSaber.setOnTouchListener(null);
						
			// リングハイパーを切替え
			ivRingHyper.setImageResource(R.drawable.ring_hyper);

			break;
		default:
			break;
		}

		// 変身音を再生
		mp.start();

		// Ring taps show the form image until the sound finishes; door taps leave nChanged at
		// CHANGE_NONE and show nothing.
		if (nChanged != CHANGE_NONE) {
			// アニメを表示する
			m_AnimDlg.setContentView(img);
			m_AnimDlg.show(); // ダイアログ表示
		}

		// 変身音再生終了後
		mp.setOnCompletionListener(new OnCompletionListener() {
			// The dialog is dismissed even when nothing was shown, which does no harm.
			public void onCompletion(MediaPlayer mp) {

				// ダイアログ非表示
				m_AnimDlg.dismiss();
			}
		});

	}

	/**
	 * 停止時にすべての音を止める。
	 */
	@Override
	protected void onStop() {
		// Only the players started by the sword and magnum sequences are paused here; the rest are
		// released by stopSound and do not resume.
		super.onStop();
		// Pauses the saber and magnum players that are playing, for onRestart to start again, and
		// releases the players that stopSound holds.
		for (MediaPlayer player : getSaberAndMagnumPlayers()) {
			// A player that has not started or has already finished is skipped, so onRestart
			// resumes only sounds that were audible at stop time.
			if (player != null && player.isPlaying()) {
				player.pause();
				pausedPlayers.add(player);
			}
		}
		stopSound();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Each paused player continues from where it was paused; clearing the list afterwards
		// keeps a later stop from resuming them twice.
		for (MediaPlayer player : pausedPlayers) {
			player.start();
		}
		pausedPlayers.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the sword and magnum players that stopSound does not manage; null entries are
		// sequences that never ran.
		for (MediaPlayer player : getSaberAndMagnumPlayers()) {
			if (player != null) {
				player.release();
			}
		}
	}

	/**
	 * 停止時に一時停止し、終了時に解放する音
	 */
	private MediaPlayer[] getSaberAndMagnumPlayers() {
		// A fresh array is built on each call, so it always reads the current field values rather
		// than players that were later replaced.
		return new MediaPlayer[] { mp_number, mp_saberstrike, mp_strike_attack, mp_magnum_start,
				mp_magnum_wait, mp_magnum_call, mp_magnum_wait2, mp_magnum_attack };
	}

	/**
	 * Handles press and release on the beast ring and, in the magnum mode only, on the sword
	 * image.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		
			// Pressing the beast ring starts the belt waiting sounds; releasing it plays the call
			// and changes the belt state.
			if ( v.getId() == R.id.ring_beast ) {
				setBeastRingDown();
			}
			// マグナムスラッシャーの場合のダウン時処理
			if( v.getId() == R.id.dicesaber && nChanged == CHANGE_HYPER2 ){
				
				//マグナムスラッシャー構え待機音読み込み
				mp_magnum_wait = MediaPlayer.create(this, R.raw.magnumstrick_waiting);		

				//マグナムスラッシャー構え開始音読み込み
				mp_magnum_start = MediaPlayer.create(this, R.raw.magnumstrick_start);
				//マグナムスラッシャー構え開始再生
				mp_magnum_start.start();
				//待機音再生用
				mp_magnum_start.setOnCompletionListener(new OnCompletionListener() {
					// The waiting player is created before the start sound begins, so it already
					// exists when the start sound ends and can loop right away.
					public void onCompletion(MediaPlayer mp) {
						
						if( mp_magnum_wait != null ){
							//ループ再生
							mp_magnum_wait.setLooping(true);
							mp_magnum_wait.start();
						}
					}
				});
			}
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			
			if ( v.getId() == R.id.ring_beast ) {
				setBeastRingUp();
			}
			
			// マグナムスラッシャーの場合のアップ時処理
			if( v.getId() == R.id.dicesaber && nChanged == CHANGE_HYPER2 ){
				
				//マグナムスラッシャー攻撃途中なら音を止める
				if( mp_magnum_start != null ){
					// Releasing cuts the wind-up sound wherever it is, whether the start part or
					// the looping wait is playing.
					mp_magnum_start.stop();
				}
				//マグナムスラッシャーまち受け状態なら音を止める
				if( mp_magnum_wait != null ){
					mp_magnum_wait.stop();
				}
				
				//アニメ表示用画像
				ImageView img = new ImageView(this);
				// The background must be an animation-list drawable, because it is cast to
				// AnimationDrawable below.
				img.setBackgroundResource(R.drawable.anim_mirage);

				// クリックイベント
				img.setOnClickListener(new OnClickListener() {
					// Tapping the magnum animation stops the idle loop and the animation, closes
					// the dialog and plays the attack sound created further down.
					public void onClick(View v) {
						
						if( mp_magnum_wait2 != null ){
							mp_magnum_wait2.stop();
						}
						
						frameAnimation.stop();
						
						// ダイアログ非表示
						m_AnimDlg.dismiss();

						//マグナムスラッシャーの攻撃音
						mp_magnum_attack.start();
						
					}
				});
				
				// The content must be set before getBackground is read and the dialog shown, since
				// all three refer to this image.
				m_AnimDlg.setContentView(img);
				
				// ImageViewに配置したアニメーションを、フレームアニメーションとして取得
				frameAnimation = (AnimationDrawable) img.getBackground();

				// アニメーション開始
				img.post(new Runnable() {
					// Start is posted to the view's message queue so it runs only after the dialog
					// has attached the view, when the frames can actually run.
					@Override
					public void run() {
						frameAnimation.start();
					}
				});					
				
				//マグナムスラッシャーの攻撃音
				mp_magnum_attack = MediaPlayer.create(this, R.raw.magnumstrick_attack);
				//マグナムスラッシャーのまちうけ音
				mp_magnum_wait2 = MediaPlayer.create(this, R.raw.magnumstrick_waiting2);
				//マグナムスラッシャーの呼出音
				mp_magnum_call = MediaPlayer.create(this, R.raw.magnumstrick_call);
				// The call sound plays first; its completion listener then loops the second
				// waiting sound until the animation is tapped.
				mp_magnum_call.start();
				//待機音再生用
				mp_magnum_call.setOnCompletionListener(new OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						if( mp_magnum_wait2 != null ){
							//ループ再生
							mp_magnum_wait2.setLooping(true);
							mp_magnum_wait2.start();
						}
					}
				});

				
				// ダイアログ表示
				m_AnimDlg.show();
				
			}
			
		}
		// Returning true for every event consumes it, so the view's own click handling never sees
		// these touches.
		return true;
	}

	/**
	 * ライダーのベルトの位置の下のRingがダウンしたときの処理
	 */
	private void setBeastRingDown() {
		// 一端全ての音を止める。
		stopSound();

		// 変身ベルトの横の音を再生するかどうかの条件分岐
		if (nMode == MODE_CLOSE) {
			// ベルトのWAIT音
			mp_set = MediaPlayer.create(this, R.raw.set);
			// Only mp_set differs between the two belt states: a set sound when closed and a kick
			// sound when open, followed by the same waiting sounds.
			mp_waiting_start = MediaPlayer.create(this, R.raw.wait_start);
			mp_waiting_beast = MediaPlayer.create(this, R.raw.wait);
		} else {
			// ベルトのWAIT音
			mp_set = MediaPlayer.create(this, R.raw.kickstrike);
			mp_waiting_start = MediaPlayer.create(this, R.raw.wait_start);
			mp_waiting_beast = MediaPlayer.create(this, R.raw.wait);
		}

		// ベルトのWAIT音START
		mp_set.start();

		// ベルトのWAIT終了後の処理
		mp_set.setOnCompletionListener(new OnCompletionListener() {
			// Chains the sounds: set, then wait_start, then the looping wait.
			public void onCompletion(MediaPlayer mp) {
				mp_waiting_start.start();
			}
		});

		// 待機開始音終了後の処理
		mp_waiting_start.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// If the ring was released while wait_start was playing, bChangeFlg is true and
				// the endless loop is skipped.
				if (bChangeFlg == false) {
					// ループ再生
					mp_waiting_beast.setLooping(true);
					// 音再生
					mp_waiting_beast.start();
				}
			}
		});

	}

	/**
	 * ライダーのベルトの位置の下のRingがアップしたときの処理
	 */
	private void setBeastRingUp() {
		// 一端全ての音を止める。
		stopSound();

		// 変身中フラグ
		bChangeFlg = true;

		// 条件判定
		if (nMode == MODE_CLOSE) {
			// OPEN
			mp_call = MediaPlayer.create(this, R.raw.open);
		} else {

			// Picks the kick sound for the current form; a value outside the listed codes leaves
			// mp_call null.
			switch (nChanged) {
			// 変身なし
			case CHANGE_NONE:
				mp_call = MediaPlayer.create(this, R.raw.kickstrike_none);
				break;
			// ファルコン
			case CHANGE_FALCON:
				mp_call = MediaPlayer.create(this, R.raw.kickstrike_falcon);
				break;
			// カメレオン
			case CHANGE_CHAMELEON:
				mp_call = MediaPlayer.create(this, R.raw.kickstrike_cameleon);
				break;
			// バッファロー
			case CHANGE_BUFFALO:
				mp_call = MediaPlayer.create(this, R.raw.kickstrike_buffalo);
				break;
			// ドルフィン
			case CHANGE_DOLPHIN:
				mp_call = MediaPlayer.create(this, R.raw.kickstrike_dolphin);
				break;
			// グリフォン
			case CHANGE_GRIFFON:
				mp_call = MediaPlayer.create(this, R.raw.kickstrike_griffon);
				break;
				
			// ハイパーキックや、ハイパーのスラッシャー変身は同じキックストライクを使う
			case CHANGE_HYPER:
			// Both hyper modes share one kick sound, and the kick image is skipped for them below.
			case CHANGE_HYPER2:
				mp_call = MediaPlayer.create(this, R.raw.kickstrike_hyper);
				break;
			default:
				break;
			}

		}

		// 音再生
		mp_call.start();

		// 音再生終了時
		mp_call.setOnCompletionListener(new OnCompletionListener() {
			// Clears the busy flag and releases the call player once it finishes, so the next
			// stopSound sees null and leaves the dialog alone.
			public void onCompletion(MediaPlayer mp) {
				// 変身フラグ終了
				bChangeFlg = false;
				m_AnimDlg.dismiss();
				// Released and set to null so a later stopSound skips this player.
				mp.release();
				mp_call = null;
			}
		});

		// CLOSE時 Open画像を表示、各ボタンをOpen状態にする
		if (nMode == MODE_CLOSE) {

			// アニメーション表示用のImageViewを用意して「beast」イメージをセットする
			ImageView img = new ImageView(this);
			// Releasing the ring on a closed belt shows the transformation image and opens the
			// belt, enabling the doors and magic rings.
			img.setImageResource(R.drawable.henshin_beast);
			
			// ダイアログを表示する
			m_AnimDlg.setContentView(img);
			m_AnimDlg.show(); // ダイアログ表示

			// Open状態にする
			setOpen();

		} else {

			// Hyper forms get only the kick sound, without the kick image dialog.
			if ( nChanged != CHANGE_HYPER && nChanged != CHANGE_HYPER2) {
				
				// アニメーション表示用のImageViewを用意して「kick_strick」イメージをセットする
				ImageView img = new ImageView(this);
				img.setImageResource(R.drawable.kick_strick);

				// ダイアログを表示する
				m_AnimDlg.setContentView(img);
				m_AnimDlg.show(); // ダイアログ表示

			}			
			
		}		

	}

	/**
	 * それまで再生してた音をすべて止める
	 */
	private void stopSound() {
		// ライダーに変身のタッチ音
		if (mp != null) {
			// Each player is stopped, reset, released and set to null, so a later null check shows
			// that nothing is playing.
			mp.stop();
			mp.reset();
			mp.release();
			mp = null;
		}

		// ベルトのセット音
		if (mp_set != null) {
			mp_set.stop();
			mp_set.reset();
			mp_set.release();
			mp_set = null;
		}

		// waiting音Start
		if (mp_waiting_start != null) {
			mp_waiting_start.stop();
			mp_waiting_start.reset();
			mp_waiting_start.release();
			mp_waiting_start = null;
		}

		// waiting音
		if (mp_waiting_beast != null) {
			mp_waiting_beast.stop();
			mp_waiting_beast.reset();
			mp_waiting_beast.release();
			mp_waiting_beast = null;
		}

		// waiting音(magic)
		if (mp_waiting_magic != null) {
			mp_waiting_magic.stop();
			mp_waiting_magic.reset();
			mp_waiting_magic.release();
			mp_waiting_magic = null;
		}

		// 呼び音再生
		if (mp_call != null) {
			// Only an unfinished call sound reaches this branch; it also clears the busy flag and
			// closes the effect dialog that was waiting on the sound.
			mp_call.stop();
			mp_call.reset();
			mp_call.release();
			mp_call = null;
			bChangeFlg = false;
			m_AnimDlg.dismiss();
		}

		// 剣の音再生中
		if (mp_drum != null) {
			// The sword and strike waiting loops are cut here, but the number, strike-attack and
			// magnum players are left to onStop and onDestroy.
			mp_drum.stop();
			mp_drum.reset();
			mp_drum.release();
			mp_drum = null;
		}

		// キックストライク攻撃待機音
		if (mp_strike_wait != null) {
			mp_strike_wait.stop();
			mp_strike_wait.reset();
			mp_strike_wait.release();
			mp_strike_wait = null;
		}

	}

	/**
	 * ダイスサーベルを振るときの処理
	 * 
	 * @param v 押されたビュー
	 */
	public void onDiceSaber(View v) {

		// ハイパーの場合
		if ( nChanged == CHANGE_HYPER ) {

			//今までの音を終わらせる
			if (mp_magnum_attack != null) {
				// The previous attack player is released first, so rapid taps restart the sound
				// and never stack players.
				mp_magnum_attack.stop();
				mp_magnum_attack.reset();
				mp_magnum_attack.release();
				mp_magnum_attack = null;
			}

			//順番に３回攻撃音を発する
			switch (nMirageAttackCnt) {
			// Example: with the count at 2 the tap plays attack3 and resets to 0, so the fourth
			// tap plays attack1 again.
			case 0:
				mp_magnum_attack = MediaPlayer.create(this, R.raw.attack1);
				nMirageAttackCnt++;
				break;
			case 1:
				mp_magnum_attack = MediaPlayer.create(this, R.raw.attack2);
				nMirageAttackCnt++;
				break;
			case 2:
				mp_magnum_attack = MediaPlayer.create(this, R.raw.attack3);
				nMirageAttackCnt = 0;
				break;
			default:
				nMirageAttackCnt = 0;
				break;
			}
			
			// The check covers the default branch, which resets the count without creating a
			// player.
			if( mp_magnum_attack != null ){
				mp_magnum_attack.start();
			}
			
		} else if ( nChanged == CHANGE_HYPER2 ){// マグナムスラッシャーの場合
			
			//マグナムスラッシュの場合はonTouchでする。
			
		} else {	//それ以外ライダーの場合

			// 初期化
			bDiceAttacked = false;

			// drum
			mp_drum = MediaPlayer.create(this, R.raw.saber_wait);

			// ループ再生
			mp_drum.setLooping(true);

			// アニメーションimage
			ImageView DiceImg = new ImageView(this);
			// アニメーションデータ
			DiceImg.setBackgroundResource(R.drawable.anim);

			// クリクイベント
			DiceImg.setOnClickListener(new OnClickListener() {
				// The same listener runs two phases, switched by bDiceAttacked: the first tap
				// stops the spin and announces a number, the second fires the strike.
				public void onClick(View v) {
					//剣一閃一回目
					if (bDiceAttacked == false) {

						// 終わった段階で音を消す
						if (mp_drum != null) {
							mp_drum.stop();
							mp_drum.reset();
							mp_drum.release();
							mp_drum = null;
						}

						//一端剣を止める
						frameAnimation.stop();

						//一回目の攻撃済みフラグ
						bDiceAttacked = true;

						//現在の刀の０足す１が数字なので１ベースになる。
						m_number = getCurrentNum(frameAnimation.getCurrent()) + 1;

						// ジャッジ音
						MediaPlayer mp = MediaPlayer.create(SelmeLioActivity.this, R.raw.saber_in);
						// スタート
						mp.start();

						// 音変数初期化
						mp_number = null;

						// 番号による分岐処理
						switch (m_number) {
						case 1:
							// 数字音
							mp_number = MediaPlayer.create(SelmeLioActivity.this, R.raw.saber_number1);
							// キックストライククイクイ待機音
							mp_strike_wait = MediaPlayer.create(SelmeLioActivity.this, R.raw.saberstrike1_wait);
							// キックストライク蹴り攻撃音
							mp_strike_attack = MediaPlayer.create(SelmeLioActivity.this, R.raw.saberstrike1_attack);
							break;
						case 2:
							// 数字音
							mp_number = MediaPlayer.create(SelmeLioActivity.this, R.raw.saber_number2);
							// キックストライククイクイ待機音
							mp_strike_wait = MediaPlayer.create(SelmeLioActivity.this, R.raw.saberstrike2_wait);
							// キックストライク蹴り攻撃音
							mp_strike_attack = MediaPlayer.create(SelmeLioActivity.this, R.raw.saberstrike2_attack);
							break;
						case 3:
							// 数字音
							mp_number = MediaPlayer.create(SelmeLioActivity.this, R.raw.saber_number3);
							// キックストライククイクイ待機音
							mp_strike_wait = MediaPlayer.create(SelmeLioActivity.this, R.raw.saberstrike2_wait);
							// キックストライク蹴り攻撃音
							mp_strike_attack = MediaPlayer.create(SelmeLioActivity.this, R.raw.saberstrike2_attack);
							break;
						case 4:
							// 数字音
							mp_number = MediaPlayer.create(SelmeLioActivity.this, R.raw.saber_number4);
							// キックストライククイクイ待機音
							mp_strike_wait = MediaPlayer.create(SelmeLioActivity.this, R.raw.saberstrike2_wait);
							// キックストライク蹴り攻撃音
							mp_strike_attack = MediaPlayer.create(SelmeLioActivity.this, R.raw.saberstrike2_attack);
							break;
						case 5:
							// 数字音
							mp_number = MediaPlayer.create(SelmeLioActivity.this, R.raw.saber_number5);
							// キックストライククイクイ待機音
							mp_strike_wait = MediaPlayer.create(SelmeLioActivity.this, R.raw.saberstrike2_wait);
							// キックストライク蹴り攻撃音
							mp_strike_attack = MediaPlayer.create(SelmeLioActivity.this, R.raw.saberstrike2_attack);
							break;
						case 6:
							// 数字音
							mp_number = MediaPlayer.create(SelmeLioActivity.this, R.raw.saber_number6);
							// キックストライククイクイ待機音
							mp_strike_wait = MediaPlayer.create(SelmeLioActivity.this, R.raw.saberstrike6_wait);
							// キックストライク蹴り攻撃音
							mp_strike_attack = MediaPlayer.create(SelmeLioActivity.this, R.raw.saberstrike6_attack);
							break;
						default:
							break;
						}

						// ジャッジ後の処理
						mp.setOnCompletionListener(new OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								// Runs after the judge sound and then releases it, since that
								// player is kept only in a local variable.
								mp_number.start();
								mp.release();
							}
						});

						// セイバーストライク音
						mp_saberstrike = MediaPlayer.create(SelmeLioActivity.this, R.raw.saberstrike);

						// 音声後の処理
						mp_number.setOnCompletionListener(new OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								// 再生
								mp_saberstrike.start();
							}
						});

						// セイバーストライク音後の処理
						mp_saberstrike.setOnCompletionListener(new OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								// A strike tap or stopSound before this point has released the wait player.
								if (mp_strike_wait != null) {
									// 声ループ
									mp_strike_wait.setLooping(true);
									// キックストライククイクイ待機音再生
									mp_strike_wait.start();
								}
							}
						});

					} else {

						//キックストライク構え待機音の停止
						if (mp_strike_wait != null) {
							mp_strike_wait.stop();
							mp_strike_wait.reset();
							mp_strike_wait.release();
							mp_strike_wait = null;
						}

						// 画像表示
						ImageView img = new ImageView(SelmeLioActivity.this);

						/**
						 * 数字音による画像の表示
						 */
						switch (m_number) {
						case 1:
							switch (nChanged) {
							case CHANGE_FALCON:
								img.setImageResource(R.drawable.saberstrike_falcon_1);
								break;
							case CHANGE_CHAMELEON:
								img.setImageResource(R.drawable.saberstrike_chameleon_1);
								break;
							default:img = null;break;
							}
							break;
						case 4:
							switch (nChanged) {
							case CHANGE_BUFFALO:
								img.setImageResource(R.drawable.saberstrike_baffallo_4);
								break;
								default:img = null;break;
							}
							break;
						case 6:
							switch (nChanged) {
							case CHANGE_FALCON:
								img.setImageResource(R.drawable.saberstrike_falcon_6);
								break;
							case CHANGE_DOLPHIN:
								img.setImageResource(R.drawable.saberstrike_dolphin_6);
								break;
								default:img = null;break;
							}
							break;
						default:img = null;break;

						}

						//もし表示する画像があるなら
						if (img != null) {
							// ダイアログを表示する
							m_AnimDlg2.setContentView(img);
							// Shown only when the number and form have a matching strike image;
							// otherwise only the attack sound plays.
							m_AnimDlg2.show(); // ダイアログ表示
						}

						// キックストライク攻撃音再生
						mp_strike_attack.start();
						// 後処理
						mp_strike_attack.setOnCompletionListener(new OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								// 画像表示を止める
								m_AnimDlg.dismiss();
								// Both dialogs close, ending the sword animation as well as any
								// strike image.
								m_AnimDlg2.dismiss();
							}
						});

						// 剣一閃一回目フラグ初期化
						bDiceAttacked = false;

					}

				}
			});

			// 画像登録
			m_AnimDlg.setContentView(DiceImg);

			// ImageViewに配置したアニメーションを、フレームアニメーションとして取得
			frameAnimation = (AnimationDrawable) DiceImg.getBackground();

			// アニメーション開始
			DiceImg.post(new Runnable() {
				@Override
				public void run() {
					// Posted so the frames start after the dialog has attached the view.
					frameAnimation.start();
				}
			});

			// ダイアログ表示
			m_AnimDlg.show();

			// 剣の音再生
			mp_drum.start();

		}

	}

	/**
	 * 現在表示中のフレーム番号を取得
	 * 
	 * @param dCurrent 現在表示中のフレーム
	 * @return フレーム番号（見つからない場合は9）
	 */
	private int getCurrentNum(Drawable dCurrent) {

		// 見つからない場合の値
		int nCurrentNum = 9;
		// フレームとイメージが一緒か調べる
		for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
			// 一緒なら番号保存
			if (frameAnimation.getFrame(i) == dCurrent) {
				// Frames are matched by object identity against the drawable currently shown.
				// Example: when the third frame (index 2) is showing, 2 is returned and the caller
				// sets m_number to 3.
				nCurrentNum = i;
				break;
			}
		}

		// Returns 9 when no frame matches.
		return nCurrentNum;
	}

	/**
	 * ハイパーリングのボタンのロングクリック処理
	 * このロングクリックはこのアプリでは、マグナムスラッシャーを使えるようにするためのもの
	 */
	public boolean onLongClick(View v) {
		//ハイパーリングであるなら
		if (v.getId() == R.id.ring_hyper) {
			
			//現在状態がハイパーリングだった場合
			if ( nChanged == CHANGE_HYPER ) {
				
				//マグナムスラッシャーリングに切替え
				ivRingHyper.setImageResource(R.drawable.ring_hyper2);
				//変身状態変更
				nChanged = CHANGE_HYPER2;
				
				//マグナムスラッシャーに切替え
				ivDiceSaber.setOnTouchListener(this);
				
			} else if ( nChanged == CHANGE_HYPER2 ) {//現在状態がマグナムスラッシャーリングだった場合
				//ハイパーリングに切替え
				ivRingHyper.setImageResource(R.drawable.ring_hyper);
				//変身状態変更
				nChanged = CHANGE_HYPER;
				
				//剣一閃に変更
				ivDiceSaber.setOnTouchListener(null);
			}
			
			
		}
		
			
		// Returning true consumes the long press, so the ring's short-tap transformation does not
		// also run when the finger lifts.
		return true;
	}

}
