/*
 * Runs the main menu of a five-puzzle game: it loads tile bitmaps sized from the screen height,
 * lets the player drag a tile onto the central drop spot to start a game, and marks games solved
 * from the result codes that reach onActivityResult. Solved flags live in a static boolean array
 * that readStatisticsFromXML fills from shared preferences and saveStatisticsToXML writes back
 * from the exit dialog, together with a count of tutorial launches that caps automatic tutorials
 * at three. Menu animations are created on first window focus and are stopped or resumed through
 * setMainMenuAnimationsToState from the lifecycle callbacks. Sounds come from a one-stream
 * SoundPool keyed by the event constants, while an online ping, the ad helper and a consent dialog
 * serve the store link, interstitials and privacy text.
 */
package com.gartevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartevio.start.AdHelper;
import com.gartevio.start.ConsentAds;
import com.gartevio.start.StartActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends Activity implements
		View.OnLongClickListener, View.OnClickListener, View.OnTouchListener, ConsentAds.ConsentListener{

	public static final int DROP_SPOT_ID = 100; // game tiles use DROP_SPOT_ID + game number
	/**
	 * RIGHT_PLACE through GAME_ACTIVATED double as keys into mSoundPoolMap, so each one that
	 * setupSounds loads names a sound that play calls can look up.
	 */
	public static final int RIGHT_PLACE = 111;
	public static final int WRONG_PLACE = 112;
	public static final int PUZZLE_SOLVED = 113;
	public static final int SCROLL = 115;
	public static final int SCROLL_TUT_FORWARD = 116;
	public static final int SCROLL_TUT_BACKWARD = 117;
	public static final int BACK_TO_MAIN_MENU = 118;
	public static final int QUICK_PREVIEW = 119;
	public static final int TUTORIAL_ACTIVATED = 120;
	public static final int SOUND_ACTIVATED = 121;
	public static final int GAME_ACTIVATED = 122;
	/**
	 * Request code for launching a game; onActivityResult reads result codes 1 to 5 under it as
	 * the number of the game just solved.
	 */
	public static final int START_GAME_REQUEST = 5000;

	public static final int GAME_STARTED = 777;
	public static final int GAME_FINISHED = 778;

	/**
	 * Arguments for setMainMenuAnimationsToState; any other value only reinstalls the arrow
	 * listeners and changes nothing else.
	 */
	public static final int START_MAIN_MENU_ANIMATIONS = 500;
	public static final int STOP_MAIN_MENU_ANIMATIONS = 501;
	public static final int RESUME_MAIN_MENU_ANIMATIONS = 502;
	public static final int START_TUTORIAL_REQUEST = 10000;

	/**
	 * Unlike the per-instance views, static fields keep their values for as long as the process
	 * lives, across recreated activities.
	 */
	public static int currentPlayGameBackgroundBitmapID;
	public static int currentArrowindex;
	public LinearLayout llMainLayout;
	public static ImageView arrUp;
	public static ImageView arrUpRight;
	public static ImageView arrDown;
	public static ImageView arrDownRight;
	public static ImageView arrRight;
	public static ImageView moreAppsPuzzle;

	public static AnimationDrawable changePlayGameBackgroundsAnimation;
	public static ImageView playGameBackground0;
	public static ImageView playGameBackground1;

	public static ArrayList<ImageView> listOfArrows;
	public static Animation rotateMoreAppsImage;
	public static Animation fadeInOutArrows1;
	public static Animation fadeInOutArrows2;
	public static Intent startGame;
	public Animation fadeInSolvedGame;
	public Animation fadeOutGame;
	public static boolean mainMenuCurrentlyActive;

	public static int currentTutorialIndex;
	public int currentGameStatus;
	/**
	 * Slot i holds whether game i+1 is solved; it has the same length and order as
	 * listOfSolvedGames and listOfNonSolvedGames, which refreshGameState indexes together.
	 */
	public static boolean[] arrayOfSolvedPuzzles = { false, false, false,
			false, false };
	public ArrayList<ImageView> listOfSolvedGames;
	public ArrayList<ImageView> listOfNonSolvedGames;

	private DragLayer mDragLayer;
	private DragController mDragController;
	public ImageView game1Bgd;

	public ImageView game1Solved;
	public ImageView game2Bgd;
	public ImageView game2Solved;
	public ImageView game3Bgd;
	public ImageView game3Solved;
	public ImageView game4Bgd;
	public ImageView game4Solved;
	public ImageView game5Bgd;

	public ImageView game5Solved;

	public RelativeLayout rlBottomRight;
	private DropSpot mSpot2;
	public RelativeLayout rlFirst;
	public RelativeLayout rlSecond;
	public RelativeLayout rlThird;
	public RelativeLayout rlFourth;
	public RelativeLayout rlFifth;
	public int gameAndDropSpotDimension;
	public ProgressDialog mainMenuProgressDialog;
	public static ImageView btnTutorial;
	public ImageView btnSounds;
	/**
	 * Checked by onLongClick; with it true, a long click in touch mode starts a drag just as a
	 * touch-down does.
	 */
	private boolean mLongClickStartsDrag = true;
	public Activity mContext = this;
	public static DropSpot dpPlayGame;
	public AlertDialog.Builder dialogBuilder;
	public ImageView game1;
	public ImageView game2;
	public ImageView game3;
	public Bitmap bmTemp;
	public BitmapDrawable bmdTemp;
	public ImageView game4;
	public ImageView game5;
	public boolean appTitleIsSet = false;

	public static ArrayList<Bitmap> listOfMusicSoundsBtnBitmaps;

	public static boolean soundsOn;
	public static boolean tutorialIsActivated;
	public static boolean cameFromTutorial;
	/**
	 * Blocks repeated taps on the tutorial button from launching more than one tutorial; onResume
	 * clears it when the menu comes back.
	 */
	public boolean tutorialAlreadyClicked;

	public static SoundPool mSoundPool;
	/**
	 * Maps an event constant to the sound ID that SoundPool.load returned for it.
	 */
	public static HashMap<Integer, Integer> mSoundPoolMap;
	public static AudioManager mAudioManager;
	public static float streamVolume;
	public static int priority = 1;
	public static float leftVolume;

	public static float rightVolume;
	public static int no_loop;
	public static float normal_playback_rate = 1f;
	public static float curVolume;

	public static float maxVolume;
	/**
	 * Upper limit for currentTutorialIndex: onCreate starts a tutorial automatically only while
	 * the stored count is below it.
	 */
	public static final int MAX_NUMBER_OF_TUTORIAL = 3;

	/**
	 * Plain holder pairing a background resource ID with its decoded bitmap.
	 */
	public class ListOfPlayGameBackground {
		public int bmpID;
		public Bitmap bmp;

		public ListOfPlayGameBackground(int cbmpID, Bitmap cbmp) {
			bmpID = cbmpID;
			bmp = cbmp;
		}
	}

	public Animation playTutorialButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// fullscreen layout without title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Lets the hardware volume keys adjust the music stream that the menu sounds use while
		// this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_main);
		
		backPressed=false;
		
		// The ping runs in the background; its listener sets isOnline only once a result arrives,
		// so the store link reads as offline until then.
		InternetHelper.PingGoogleTask googlePinger = new InternetHelper.PingGoogleTask(
				listener);
		googlePinger.execute(getApplicationContext());
		
		// The controller must exist before the drag layer receives it and before setupViews hands
		// both to the drop spot.
		mDragController = new DragController(this);
		
		if(helperMethods==null){
			helperMethods=new Helper(mContext);
		}

		mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
		mDragLayer.setDragController(mDragController);
		metrics = new DisplayMetrics();
		// setupViews reads metrics.heightPixels to size every tile, so the metrics are filled
		// before it runs.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		setupViews();
		setupSounds();
		// The stored tutorial count is read here, before the check below, so the check sees the
		// saved value rather than the static one left from earlier.
		readStatisticsFromXML();
		adjustPrivacyPolicyText();
		
		Log.e("TEST", "currentNoTutorial"+String.valueOf(currentTutorialIndex));
		// Example: a stored count of 2 becomes 3 and a tutorial starts; on a later launch that
		// reads back 3 none starts. The raised count reaches storage only when saveStatisticsToXML
		// runs.
		if (currentTutorialIndex < MAX_NUMBER_OF_TUTORIAL) {
			showAdOnAppStart=false;//dont show ad on first tutorial or tutorials
			currentTutorialIndex++;
			Log.e("TEST", "currentNoTutorial"+String.valueOf(currentTutorialIndex));
			startTutorial();

		}
		
	}
/**
 * Opens the tutorial screen without expecting a result, so returning from it goes through onResume
 * only.
 */
public void startTutorial(){
	Intent i = new Intent(mContext, Tutorial.class);
	startActivity(i);
}
	/**
	 * Builds a pool with a single stream: a new play takes that stream over from any sound still
	 * running, so only one effect is heard at a time.
	 */
	public void setupSounds() {
		mAudioManager = (AudioManager) getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);

		// The pool that an earlier creation built is released before it is replaced.
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mSoundPool = new SoundPool.Builder().setMaxStreams(1).build();
		} else {
			// Create a new SoundPool
			mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}
		mSoundPoolMap = new HashMap<Integer, Integer>();
		// Each load returns a fresh sound ID, so the two entries below that load the same click
		// file receive separate IDs.
		mSoundPoolMap
				.put(RIGHT_PLACE,
						mSoundPool
								.load(this, R.raw.right_place,
										1));
		mSoundPoolMap.put(WRONG_PLACE,
				mSoundPool.load(this, R.raw.wrong_place, 1));
		mSoundPoolMap.put(GAME_ACTIVATED,
				mSoundPool.load(this, R.raw.game_activated, 1));
		mSoundPoolMap.put(PUZZLE_SOLVED,
				mSoundPool.load(this, R.raw.puzzle_solved, 1));
		mSoundPoolMap.put(SCROLL,
				mSoundPool.load(this, R.raw.scroll, 1));
		mSoundPoolMap.put(QUICK_PREVIEW,
				mSoundPool.load(this, R.raw.quick_preview, 1));
		mSoundPoolMap.put(TUTORIAL_ACTIVATED,
				mSoundPool.load(this, R.raw.click, 1));
		mSoundPoolMap.put(SOUND_ACTIVATED,
				mSoundPool.load(this, R.raw.click, 1));
		// The stream's current and maximum volume are recorded here, while playback uses
		// leftVolume and rightVolume, which are 1, the full level relative to the stream.
		curVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		leftVolume = 1f;
		rightVolume = 1f;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only the exit ad, which the exit dialog's positive button shows.
		AdHelper.getInstance(this).onReload(AdHelper.EXIT_AD_ONLY);
		
		tutorialAlreadyClicked=false;
		// mainMenuCurrentlyActive decides which background image STOP leaves visible when the
		// tutorial is not active.
		isInActivity = true;
		mainMenuCurrentlyActive = true;
		// onStop drops the helper when the activity finishes, so it is rebuilt here before any
		// later use.
		if(helperMethods==null){
			helperMethods=new Helper(mContext);
			}
		
         
		// Clearing a view's running animation marks it ended, so after a STOP has run on pause the
		// rotation reports ended and the whole menu set restarts here.
		if (rotateMoreAppsImage != null && rotateMoreAppsImage.hasEnded()) {
			setMainMenuAnimationsToState(RESUME_MAIN_MENU_ANIMATIONS);
		}

		if (listOfMusicSoundsBtnBitmaps != null
				&& listOfMusicSoundsBtnBitmaps.size() > 0) {
			// Index 0 is the plain info image; this undoes the pressed look that onClick put on
			// the tutorial button.
			btnTutorial.setImageBitmap(listOfMusicSoundsBtnBitmaps
					.get(0));
		}

		// Brings tile visibility in line with the solved flags, including any that
		// readStatisticsFromXML just loaded.
		refreshGameState();
		
		// The hint toast appears only when a tutorial count above zero coincides with adDisplayed
		// being set.
		if (currentTutorialIndex>0&&adDisplayed) {
			cameFromTutorial = false;
			//add warning message "IF YOU WANT TO RUN GAME - JUST PRESS ANY GAME TILE"
			Toast.makeText(mContext, getResources().getString(R.string.tmActivateGame), Toast.LENGTH_LONG).show();
		}

		if (cameFromTutorial) {
			cameFromTutorial = false;
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Runs once per instance: on first focus the frame-animated background is sized to one
			// tile and centred in its parent.
			if (!appTitleIsSet) {
				appTitleIsSet = true;

				RelativeLayout.LayoutParams rllp1 = new RelativeLayout.LayoutParams(
						gameAndDropSpotDimension, gameAndDropSpotDimension);
				rllp1.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
				playGameBackground0.setLayoutParams(rllp1);

				
			}
			// rotateMoreAppsImage stays null until setupAnimations runs, so the first focus builds
			// and starts all menu animations; later focus changes only restart the background
			// frames.
			if (rotateMoreAppsImage == null) {
				setupAnimations();
				setMainMenuAnimationsToState(START_MAIN_MENU_ANIMATIONS);
			} else {
				changePlayGameBackgroundsAnimation.start();
			}
			
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// A finishing activity is handled in onStop, which stops the animations and frees the
		// bitmaps too.
		if (!isFinishing()) {
			if (rotateMoreAppsImage != null && rotateMoreAppsImage.hasStarted()) {
				setMainMenuAnimationsToState(STOP_MAIN_MENU_ANIMATIONS);
			}
		}
	}

	/**
	 * getDrawable returns the image, not the background, so the frame animation set as
	 * playGameBackground0's background is left alone. The cast expects a bitmap image such as
	 * setImageBitmap installs.
	 */
	public void recycleDrawable(ImageView img) {
		BitmapDrawable bmd = ((BitmapDrawable) img.getDrawable());
		if (bmd != null) {
			if (bmd.getBitmap() != null) {
				if (!bmd.getBitmap().isRecycled()) {
					bmd.getBitmap().recycle();
				}
			}
		}
	}

	boolean isInActivity;
	public ImageView appTitle;
	public Helper helperMethods;

	@Override
	protected void onStop() {
		super.onStop();
		isInActivity = false;
		// Resources are released only when the activity is going away for good; a plain stop keeps
		// everything for the next onResume.
		if (isFinishing()) {
			if (rotateMoreAppsImage != null && rotateMoreAppsImage.hasStarted()) {
				setMainMenuAnimationsToState(STOP_MAIN_MENU_ANIMATIONS);
			}

			game1.clearAnimation();
			game1Solved.clearAnimation();
			game2.clearAnimation();
			game2Solved.clearAnimation();
			game3.clearAnimation();
			game3Solved.clearAnimation();
			game4.clearAnimation();
			game4Solved.clearAnimation();
			game5.clearAnimation();
			game5Solved.clearAnimation();

			// The fade animations are dropped only when they had started; animateSolvedPuzzle
			// reloads fadeInSolvedGame when it finds it null.
			if (fadeOutGame != null) {
				if (fadeOutGame.hasStarted()) {
					fadeOutGame.cancel();
					fadeOutGame = null;
				}
			}
			if (fadeInSolvedGame != null) {
				if (fadeInSolvedGame.hasStarted()) {
					fadeInSolvedGame.cancel();
					fadeInSolvedGame = null;
				}
			}

			if (listOfPlayGameBgdImages != null) {
				for (int i = 0; i < listOfPlayGameBgdImages.size(); i++) {
					if (listOfPlayGameBgdImages.get(i) != null) {
						recycleDrawable(listOfPlayGameBgdImages.get(i));
					}
				}
			}

			if (playGameBackground0 != null) {
				recycleDrawable(playGameBackground0);
			}

			if (playGameBackground1 != null) {
				recycleDrawable(playGameBackground1);
			}

			if (helperMethods != null) {
				// Recycles the helper's two working bitmaps and drops the helper itself, which
				// onCreate or onResume rebuild when needed.
				if (helperMethods.bmpTemp != null) {
					helperMethods.bmpTemp.recycle();

				}
				if (helperMethods.returnBmp != null) {
					helperMethods.returnBmp.recycle();

				}
				helperMethods.bmpTemp = null;
				helperMethods.returnBmp = null;
				helperMethods=null;
			}
			
			// bmTemp is reused while the tiles load, so here it still points at the last bitmap
			// loaded, the game 5 solved image.
			if(bmTemp!=null){
				bmTemp.recycle();
				bmTemp=null;
			}

			// Only a hint to the runtime; collection may or may not run at this point.
			System.gc();
		}
	}

	/**
	 * Works on static views and animations, so setupViews and setupAnimations must both have run
	 * first. The listeners are installed on every call so that START and RESUME rebuild the chain
	 * that a STOP removed.
	 */
	public static void setMainMenuAnimationsToState(int currentAnimationState) {
		// Ping-pong between two arrow groups: when the second animation ends, up, down and right
		// fade again, and when the first ends, down-right and up-right take their turn.
		fadeInOutArrows2
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation arg0) {
						arrUp.startAnimation(fadeInOutArrows1);
						arrDown.startAnimation(fadeInOutArrows1);
						arrRight.startAnimation(fadeInOutArrows1);
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationStart(Animation arg0) {
					}
				});

		fadeInOutArrows1
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation arg0) {
						arrDownRight.startAnimation(fadeInOutArrows2);
						arrUpRight.startAnimation(fadeInOutArrows2);
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationStart(Animation arg0) {
					}
				});

		if (currentAnimationState == STOP_MAIN_MENU_ANIMATIONS) {
			// Clearing a running arrow ends its animation, so the chain is cut first, or the other
			// group would start again.
			fadeInOutArrows1.setAnimationListener(null);
			fadeInOutArrows2.setAnimationListener(null);
			moreAppsPuzzle.clearAnimation();
			playGameBackground0.clearAnimation();
			// While the tutorial is active the two background images keep whatever visibility they
			// had.
			if (!tutorialIsActivated) {
				if (!mainMenuCurrentlyActive) {
					playGameBackground0.setVisibility(View.INVISIBLE);
					playGameBackground1.setVisibility(View.VISIBLE);
				} else {
					playGameBackground0.setVisibility(View.VISIBLE);
					playGameBackground1.setVisibility(View.INVISIBLE);
				}
			}
			arrDown.clearAnimation();
			arrRight.clearAnimation();
			arrUp.clearAnimation();
			arrDownRight.clearAnimation();
			arrUpRight.clearAnimation();

		} else if (currentAnimationState == RESUME_MAIN_MENU_ANIMATIONS) {
			// RESUME and START show the same result: the rotation, the background frames and the
			// first arrow group restart, and the listeners set above continue the chain from
			// there.
			moreAppsPuzzle.startAnimation(rotateMoreAppsImage);
			changePlayGameBackgroundsAnimation.start();
			playGameBackground0.setVisibility(View.VISIBLE);
			playGameBackground1.setVisibility(View.INVISIBLE);
			arrDown.startAnimation(fadeInOutArrows1);
			arrRight.startAnimation(fadeInOutArrows1);
			arrUp.startAnimation(fadeInOutArrows1);
		} else if (currentAnimationState == START_MAIN_MENU_ANIMATIONS) {
			moreAppsPuzzle.startAnimation(rotateMoreAppsImage);
			changePlayGameBackgroundsAnimation.start();
			playGameBackground0.setVisibility(View.VISIBLE);
			playGameBackground1.setVisibility(View.INVISIBLE);

			arrUp.startAnimation(fadeInOutArrows1);
			arrRight.startAnimation(fadeInOutArrows1);
			arrDown.startAnimation(fadeInOutArrows1);
		}
	}

	/**
	 * rotateMoreAppsImage also serves as the flag other callbacks test to know whether the
	 * animations exist.
	 */
	public void setupAnimations() {
		rotateMoreAppsImage = AnimationUtils.loadAnimation(mContext,
				R.anim.rotation_animation);
		moreAppsPuzzle.setAnimation(rotateMoreAppsImage);
		// Both arrow animations come from the same resource but are separate objects, so each
		// carries its own listener for the alternating chain.
		fadeInOutArrows1 = AnimationUtils.loadAnimation(mContext,
				R.anim.fade_in);
		fadeInOutArrows2 = AnimationUtils.loadAnimation(mContext,
				R.anim.fade_in);
	}

	/**
	 * Nudges the tutorial button 10 pixels left over 500 ms, then the first animation's end
	 * listener moves it back over another 500 ms.
	 */
	public void testAnim() {
		TranslateAnimation playTutUp = new TranslateAnimation(0, -10, 0, 0);
		playTutUp.setDuration(500);
		final TranslateAnimation playTutDown = new TranslateAnimation(-10, 0, 0, 0);
		playTutDown.setDuration(500);
		playTutDown.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});
		playTutUp.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				btnTutorial.startAnimation(playTutDown);
			}
		});

		// first up, then down

		btnTutorial.startAnimation(playTutUp);

	}

	/**
	 * Needs helperMethods and metrics already set, since every tile bitmap is scaled from
	 * metrics.heightPixels through the helper.
	 */
	public void setupViews() {
		rlTop = (RelativeLayout) findViewById(R.id.rlTop);

		llMainLayout = (LinearLayout) findViewById(R.id.llMainLayout);

		rlFirst = (RelativeLayout) findViewById(R.id.rlFirst);
		rlSecond = (RelativeLayout) findViewById(R.id.rlSecond);
		rlThird = (RelativeLayout) findViewById(R.id.rlThird);
		rlFourth = (RelativeLayout) findViewById(R.id.rlFourth);
		rlFifth = (RelativeLayout) findViewById(R.id.rlFifth);
		appTitle = (ImageView) findViewById(R.id.appTitle);
		game1 = (ImageView) findViewById(R.id.game1);
		game1Bgd = (ImageView) findViewById(R.id.game1Bgd);
		game1Solved = (ImageView) findViewById(R.id.game1Solved);
		arrDownRight = (ImageView) findViewById(R.id.arrDownRight);
		game2 = (ImageView) findViewById(R.id.game2);
		game2Bgd = (ImageView) findViewById(R.id.game2Bgd);
		game2Solved = (ImageView) findViewById(R.id.game2Solved);
		arrDown = (ImageView) findViewById(R.id.arrDown);
		game3 = (ImageView) findViewById(R.id.game3);
		game3Bgd = (ImageView) findViewById(R.id.game3Bgd);
		game3Solved = (ImageView) findViewById(R.id.game3Solved);

		playGameBackground0 = (ImageView) findViewById(R.id.dropSpotBackground0);
		playGameBackground0.setBackgroundResource(R.drawable.play_bgd);
		changePlayGameBackgroundsAnimation = (AnimationDrawable) playGameBackground0
				.getBackground();
		playGameBackground1 = (ImageView) findViewById(R.id.dropSpotBackground1);

		// The drop spot where tiles are dropped gets the base ID itself, while each tile gets base
		// plus its game number.
		dpPlayGame = (DropSpot) findViewById(R.id.drop_spot2);
		dpPlayGame.setup(mContext, mDragLayer, mDragController, DROP_SPOT_ID);

		arrRight = (ImageView) findViewById(R.id.arrRight);
		arrUpRight = (ImageView) findViewById(R.id.arrUpRight);
		arrUp = (ImageView) findViewById(R.id.arrUp);
		game4 = (ImageView) findViewById(R.id.game4);
		game4Bgd = (ImageView) findViewById(R.id.game4Bgd);
		game4Solved = (ImageView) findViewById(R.id.game4Solved);
		game5 = (ImageView) findViewById(R.id.game5);
		game5Bgd = (ImageView) findViewById(R.id.game5Bgd);
		game5Solved = (ImageView) findViewById(R.id.game5Solved);

		moreAppsPuzzle = (ImageView) findViewById(R.id.moreAppsPuzzle);
		moreAppsPuzzle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// isOnline becomes true only after the ping reports success; until then a tap just
				// shows the no-connection toast.
				if (isOnline) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://search?q=pub:"+getString(R.string.moreAppsChannelName)));

					try {
						// The store app link is tried first; if no activity can open it, the web
						// search page is tried, and a toast reports failure of both.
						startActivity(intent);
					} catch (Exception e) {
						try {
							Intent i2 = new Intent(Intent.ACTION_VIEW);
							i2.setData(Uri
									.parse("http://play.google.com/store/search?q=pub:"+getString(R.string.moreAppsChannelName)));
							startActivity(i2);
						} catch (Exception e2) {
							Toast toast = Toast.makeText(
									getApplicationContext(),
									getString(R.string.gp_error),
									Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.noInternetCon), Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});

		rlBottomRight = (RelativeLayout) findViewById(R.id.rlBottomRight);
		// screen height is split into 110 parts, a tile takes 21 of them
		gameAndDropSpotDimension = ((metrics.heightPixels * 21) / 110);
		listOfArrows = new ArrayList<ImageView>();
		listOfArrows.add(arrDown);
		listOfArrows.add(arrUpRight);
		listOfArrows.add(arrRight);
		listOfArrows.add(arrDownRight);
		listOfArrows.add(arrUp);

		bmTemp = helperMethods.getBitmapFromAssetToDimension(
				"game1.png", gameAndDropSpotDimension, gameAndDropSpotDimension);
		game1.setImageBitmap(bmTemp);
		// The unsolved and solved image of a game share the ID DROP_SPOT_ID plus its number, 101
		// to 105, so whichever is dragged identifies the same game. It replaces the layout ID, so
		// findViewById with R.id.game1 no longer finds this view afterwards.
		game1.setId(DROP_SPOT_ID + 1);

		bmTemp = helperMethods.getBitmapFromAssetToDimension(
				"game1_win.png", gameAndDropSpotDimension, gameAndDropSpotDimension);
		game1Solved.setImageBitmap(bmTemp);
		game1Solved.setId(DROP_SPOT_ID + 1);
		// Both images of a tile start a drag on touch, so a solved game can be played again.
		game1.setOnTouchListener(this);
		game1Solved.setOnTouchListener(this);

		bmTemp = helperMethods.getBitmapFromAssetToDimension(
				"game2.png", gameAndDropSpotDimension, gameAndDropSpotDimension);
		game2.setImageBitmap(bmTemp);
		game2.setId(DROP_SPOT_ID + 2);

		bmTemp = helperMethods.getBitmapFromAssetToDimension(
				"game2_win.png", gameAndDropSpotDimension, gameAndDropSpotDimension);
		game2Solved.setImageBitmap(bmTemp);
		game2Solved.setId(DROP_SPOT_ID + 2);
		game2.setOnTouchListener(this);
		game2Solved.setOnTouchListener(this);

		bmTemp = helperMethods.getBitmapFromAssetToDimension(
				"game3.png", gameAndDropSpotDimension, gameAndDropSpotDimension);
		game3.setImageBitmap(bmTemp);
		game3.setId(DROP_SPOT_ID + 3);
		
		bmTemp = helperMethods.getBitmapFromAssetToDimension(
				"game3_win.png", gameAndDropSpotDimension, gameAndDropSpotDimension);
		game3Solved.setImageBitmap(bmTemp);
		game3Solved.setId(DROP_SPOT_ID + 3);
		game3.setOnTouchListener(this);
		game3Solved.setOnTouchListener(this);

		bmTemp = helperMethods.getBitmapFromAssetToDimension(
				"game4.png", gameAndDropSpotDimension, gameAndDropSpotDimension);
		game4.setImageBitmap(bmTemp);
		game4.setId(DROP_SPOT_ID + 4);
		
		bmTemp = helperMethods.getBitmapFromAssetToDimension(
				"game4_win.png", gameAndDropSpotDimension, gameAndDropSpotDimension);
		game4Solved.setImageBitmap(bmTemp);
		game4Solved.setId(DROP_SPOT_ID + 4);
		game4.setOnTouchListener(this);
		game4Solved.setOnTouchListener(this);

		bmTemp = helperMethods.getBitmapFromAssetToDimension(
				"game5.png", gameAndDropSpotDimension, gameAndDropSpotDimension);
		game5.setImageBitmap(bmTemp);
		game5.setId(DROP_SPOT_ID + 5);
		
		bmTemp = helperMethods.getBitmapFromAssetToDimension(
				"game5_win.png", gameAndDropSpotDimension, gameAndDropSpotDimension);
		game5Solved.setImageBitmap(bmTemp);
		game5Solved.setId(DROP_SPOT_ID + 5);
		game5.setOnTouchListener(this);
		game5Solved.setOnTouchListener(this);

		// Built in game order so that index i matches slot i of arrayOfSolvedPuzzles.
		listOfNonSolvedGames = new ArrayList<ImageView>() {
			{
				add(game1);
				add(game2);
				add(game3);
				add(game4);
				add(game5);
			}
		};

		listOfSolvedGames = new ArrayList<ImageView>() {
			{
				add(game1Solved);
				add(game2Solved);
				add(game3Solved);
				add(game4Solved);
				add(game5Solved);
			}
		};

		moreAppsPuzzle.setImageBitmap(helperMethods.getBitmapFromAssetToDimension(
				"more_apps_puzzle.png", gameAndDropSpotDimension,
				gameAndDropSpotDimension));

		// Indices are fixed: 0 info, 1 info pressed, 2 sound on, 3 sound off; onClick and onResume
		// pick images by these numbers.
		listOfMusicSoundsBtnBitmaps = new ArrayList<Bitmap>();
		listOfMusicSoundsBtnBitmaps.add(0, (helperMethods
				.getBitmapFromAssetToDimension("info.png",
						gameAndDropSpotDimension, gameAndDropSpotDimension)));
		listOfMusicSoundsBtnBitmaps.add(1, (helperMethods
				.getBitmapFromAssetToDimension("info_click.png",
						gameAndDropSpotDimension, gameAndDropSpotDimension)));
		listOfMusicSoundsBtnBitmaps.add(2, (helperMethods
				.getBitmapFromAssetToDimension("sound_on.png",
						gameAndDropSpotDimension, gameAndDropSpotDimension)));
		listOfMusicSoundsBtnBitmaps.add(3, (helperMethods
				.getBitmapFromAssetToDimension("sound_off.png",
						gameAndDropSpotDimension, gameAndDropSpotDimension)));

		btnTutorial = (ImageView) findViewById(R.id.btnTutorial);
		btnTutorial.setOnClickListener(this);
		btnTutorial.setImageBitmap(listOfMusicSoundsBtnBitmaps.get(0));// info btn

		btnSounds = (ImageView) findViewById(R.id.btnSounds);
		btnSounds.setOnClickListener(this);
		btnSounds.setImageBitmap(listOfMusicSoundsBtnBitmaps.get(2));// sound_on
																		// btn

		soundsOn = true;
		tutorialIsActivated = false;

		listOfPlayGameBgdImages = new ArrayList<ImageView>();
		listOfPlayGameBgdImages.add(game1Bgd);
		listOfPlayGameBgdImages.add(game2Bgd);
		listOfPlayGameBgdImages.add(game3Bgd);
		listOfPlayGameBgdImages.add(game4Bgd);
		listOfPlayGameBgdImages.add(game5Bgd);
		// Loop index i loads play_game(i+1).png, so game1Bgd gets play_game1.png through game5Bgd
		// with play_game5.png.
		for (int i = 0; i < listOfPlayGameBgdImages.size(); i++) {
			listOfPlayGameBgdImages.get(i).setImageBitmap(
					helperMethods.getBitmapFromAssetToDimension(
							"play_game" + (i + 1) + ".png",
									gameAndDropSpotDimension,	gameAndDropSpotDimension));
		}
	}

	public boolean onTouch(View v, MotionEvent motionEvent) {
		// While the winning animation holds the lock, the touch is consumed so no tile can be
		// dragged.
		if (DragActivityV2.lockedForWinningAnimation) {
			return true;
		}
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			// Returning true on touch-down keeps the rest of the gesture coming to this view;
			// other events that reach here return false.
			return startDrag(v);
		}
		return false;
	}

	public boolean startDrag(View v) {
		// Start the drag
		mDragController.startDrag(v, mDragLayer, v, DragController.DRAG_ACTION_MOVE);

		return true;
	}

	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.btnTutorial) {
			if (!tutorialAlreadyClicked) {
				tutorialAlreadyClicked = true;
				// The pressed image set here is put back to the plain one in onResume.
				if (!tutorialIsActivated) {
					tutorialIsActivated = true;
					btnTutorial.setImageBitmap(listOfMusicSoundsBtnBitmaps
							.get(1));
				}
				if (soundsOn) {
					mSoundPool
							.play(mSoundPoolMap.get(TUTORIAL_ACTIVATED), 
									leftVolume, rightVolume, priority,
									0, 1f);
				}
				
				// Marks the return trip so onResume knows the menu was reached from the tutorial.
				cameFromTutorial = true;
				startTutorial();
				}
		} else if (id == R.id.btnSounds) {
			Bitmap bmTemp;
			// The button shows the state being switched to: turning sound off shows the off image,
			// and turning it on shows the on image and plays a click as feedback.
			if (soundsOn) {
				bmTemp = listOfMusicSoundsBtnBitmaps.get(3);
			} else {
				bmTemp = listOfMusicSoundsBtnBitmaps.get(2);
			}
			btnSounds.setImageBitmap(bmTemp);
			if (soundsOn) {
				soundsOn = false;
			} else {
				soundsOn = true;
				mSoundPool.play(mSoundPoolMap.get(SOUND_ACTIVATED), 
						leftVolume, rightVolume, priority,
						0, 1f);
				
				
			}
		}

		
	}

	@Override
	public boolean onLongClick(View v) {

		if (!mLongClickStartsDrag) {
			return false;
		}
		// Long clicks from a keyboard or trackball are not in touch mode and do not start a drag.
		if (!v.isInTouchMode()) {
			return false;
		}
		return startDrag(v);
	}

	boolean tutorial;

	boolean backPressed;
	boolean onBackClicked;
	boolean showAdOnAppStart;
	boolean adDisplayed = false;

	RelativeLayout rlTop;

	DisplayMetrics metrics;

	private RelativeLayout loadingApp;

	/**
	 * The back key does not finish the activity on its own; it asks first, and only the positive
	 * answer saves progress and hands over to the exit interstitial.
	 */
	public void onBackPressed() {
		backPressed=true;
		dialogBuilder=null;
		dialogBuilder=new AlertDialog.Builder(mContext);
		dialogBuilder.setMessage(getString(R.string.dialog_exit_msg))
				.setPositiveButton(getString(R.string.dialog_yes_msg), new DialogInterface.OnClickListener() {
					// Action for Positive-Button
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Saving comes before the ad so the solved flags and tutorial count are
						// stored whatever the ad does next.
						saveStatisticsToXML();
						AdHelper.getInstance(MainActivity.this)
								.showAppExitInterstitial();
					}
				})
				.setNegativeButton(getString(R.string.dialog_cancel_msg), new DialogInterface.OnClickListener() {
					// Action for
					// Negative-Button
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				})
				.show();

	}

	public InternetHelper.PingGoogleTask.OnTaskCompleted listener = new InternetHelper.PingGoogleTask.OnTaskCompleted() {
		@Override
		public void onTaskCompleted(Boolean result) {
			// Only a successful ping changes isOnline; a failed one leaves it as it was.
			if (result) {
				// google ping work fine
				isOnline = result;
			}
		}
	};
	public static boolean isOnline = false;
	public ArrayList<ImageView> listOfPlayGameBgdImages;

	/**
	 * Fades the solved image in, and only when that animation ends swaps visibility so the solved
	 * image stays and the unsolved one hides.
	 */
	public void animateSolvedPuzzle(final ImageView fadeOut,
			final ImageView fadeIn) {
		// The animation is loaded once and reused, but its listener is replaced on each call so it
		// refers to the current pair of views.
		if (fadeInSolvedGame == null) {
			fadeInSolvedGame = AnimationUtils.loadAnimation(mContext,
					R.anim.fade_in_solved_game);
		}
		fadeInSolvedGame.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				fadeIn.setVisibility(View.VISIBLE);
				fadeOut.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});
		fadeIn.startAnimation(fadeInSolvedGame);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		// Activity.RESULT_OK is -1 and RESULT_CANCELED is 0, so neither passes the 1 to 5 check;
		// only a game number does.
		if (requestCode == START_GAME_REQUEST
				&& (resultCode > 0 && resultCode < 6)) {

			// reset quick preview lock
			DragActivityV2.lockForQuickPreview = false;
			// Keeps the winning-animation lock for one more second before releasing it; the 100 ms
			// ticks do nothing.
			new CountDownTimer(1000, 100) {
				public void onTick(long millisUntilFinished) {
				}

				public void onFinish() {
					DragActivityV2.lockedForWinningAnimation = false;
				}
			}.start();

			if (arrayOfSolvedPuzzles != null) {

				// The result code is the game number, one above the array slot: code 3 sets slot 2
				// and fades game3 into game3Solved. A game that is already solved keeps its state
				// and gets no second animation.
				switch (resultCode) {
				case 1:
					if (!arrayOfSolvedPuzzles[0]) {
						arrayOfSolvedPuzzles[0] = true;
						animateSolvedPuzzle(game1, game1Solved);
					}
					break;
				case 2:
					if (!arrayOfSolvedPuzzles[1]) {
						arrayOfSolvedPuzzles[1] = true;
						animateSolvedPuzzle(game2, game2Solved);
					}
					break;
				case 3:
					if (!arrayOfSolvedPuzzles[2]) {
						arrayOfSolvedPuzzles[2] = true;
						animateSolvedPuzzle(game3, game3Solved);
					}
					break;
				case 4:
					if (!arrayOfSolvedPuzzles[3]) {
						arrayOfSolvedPuzzles[3] = true;
						animateSolvedPuzzle(game4, game4Solved);
					}
					break;
				case 5:
					if (!arrayOfSolvedPuzzles[4]) {
						arrayOfSolvedPuzzles[4] = true;
						animateSolvedPuzzle(game5, game5Solved);
					}
					break;
				}
			}
		}
		// Runs for every returning activity, whatever its request or result code.
		AdHelper.getInstance(this).showInterstitalForActionName("onBack");
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public int NUM_OF_GAMES_TO_PLAY = 5;
	/**
	 * Value stored when no solved list exists; readStatisticsFromXML compares against it, ignoring
	 * case, to skip parsing.
	 */
	public final String EMPTY_LIST_OF_SOLVED_PUZZLES = "EMPTY";

	/**
	 * Needs setupViews to have built both lists first, with at least as many entries as
	 * arrayOfSolvedPuzzles, because slot i indexes both.
	 */
	public void refreshGameState() {

		// array of booleans to compute state
		if (arrayOfSolvedPuzzles != null && arrayOfSolvedPuzzles.length > 0) {
			for (int i = 0; i < arrayOfSolvedPuzzles.length; i++) {
				listOfSolvedGames.get(i).setVisibility(
						arrayOfSolvedPuzzles[i] ? View.VISIBLE
								: View.INVISIBLE);
				// The unsolved image is the inverse of the solved one, so exactly one of each pair
				// is visible.
				listOfNonSolvedGames.get(i).setVisibility(
						(listOfSolvedGames.get(i).getVisibility() == View.VISIBLE) ? View.INVISIBLE
								: View.VISIBLE);
			}
		}
	}

	public void readStatisticsFromXML() {
		SharedPreferences listOfSolvedPuzzles = getSharedPreferences(
				"list_of_solved_puzzles", MODE_PRIVATE);

		String arrayOfSolvedPuzzlesGlobal = 
				listOfSolvedPuzzles.getString("arrayOfSolvedPuzzles",
				EMPTY_LIST_OF_SOLVED_PUZZLES);

		if (arrayOfSolvedPuzzles == null) {
			arrayOfSolvedPuzzles = new boolean[NUM_OF_GAMES_TO_PLAY];
		}

		// stored as "index+solved|index+solved|..."
		if (!arrayOfSolvedPuzzlesGlobal
				.equalsIgnoreCase(EMPTY_LIST_OF_SOLVED_PUZZLES)) {
			String[] splitted = arrayOfSolvedPuzzlesGlobal.split("\\|");
			for (int i = 0; i < splitted.length; i++) {
				String[] splittedLocal = splitted[i].split("\\+");
				// parseBoolean returns true only for "true" in any letter case; any other text
				// counts as unsolved.
				arrayOfSolvedPuzzles[i] = Boolean
						.parseBoolean(splittedLocal[1]);
			}
		} else {
			for (boolean i : arrayOfSolvedPuzzles) {
				i = false;
			}
		}

		Log.e("TEST", "currentNoTutorial Get"+String.valueOf(currentTutorialIndex));
		// A missing key reads as 0; a stored count comes back as it was saved.
		currentTutorialIndex = listOfSolvedPuzzles.getInt(
				"numOfStartedTutorials", 0);
	}

	/**
	 * Writes the flags in the "index+flag|" format that readStatisticsFromXML parses, then the
	 * tutorial count. In this class it runs only from the exit dialog.
	 */
	public void saveStatisticsToXML() {
		SharedPreferences xmlDataList = getSharedPreferences(
				"list_of_solved_puzzles", MODE_PRIVATE);
		SharedPreferences.Editor xmlDataEditor = xmlDataList.edit();

		StringBuilder sbAllGames = new StringBuilder();

		if (arrayOfSolvedPuzzles != null && arrayOfSolvedPuzzles.length > 0) {
			for (int i = 0; i < arrayOfSolvedPuzzles.length; i++) {
				sbAllGames.append(i);
				sbAllGames.append("+");
				sbAllGames.append(arrayOfSolvedPuzzles[i]);
				sbAllGames.append("|");
			}

			xmlDataEditor.putString("arrayOfSolvedPuzzles",
					sbAllGames.toString());
			// commit writes synchronously, so the values are stored before the exit ad is shown.
			xmlDataEditor.commit();
		} else {
			xmlDataEditor.putString("arrayOfSolvedPuzzles",
					EMPTY_LIST_OF_SOLVED_PUZZLES);
			xmlDataEditor.commit();
		}
		Log.e("TEST", "currentNoTutorial Put"+String.valueOf(currentTutorialIndex));
		xmlDataEditor.putInt("numOfStartedTutorials", currentTutorialIndex);
		xmlDataEditor.commit();

	}

	private void adjustPrivacyPolicyText() {
		TextView tv = (TextView) findViewById(R.id.privacyText);
		// OR-ing the flag keeps the text's existing paint flags and adds underlining.
		tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConsentAds consentAds = new ConsentAds(MainActivity.this);
				consentAds.showMyConsentDialog(true);
			}
		});
	}

	/**
	 * Called by the consent dialog once the choice changes; the menu closes and the flow restarts
	 * at StartActivity with a cross-fade.
	 */
	@Override
	public void consentUpdated() {
		finish();
		Intent i = new Intent(MainActivity.this, StartActivity.class);
		startActivity(i);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
