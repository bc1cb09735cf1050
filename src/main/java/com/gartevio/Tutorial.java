/*
 * Shows a full-screen paged tutorial with a circle indicator and plays MainActivity's scroll sound
 * on each page change when sounds are on. It shares state with MainActivity through static fields.
 * It sets cameFromTutorial on creation and reads and advances currentTutorialIndex for the splash.
 * When finishing, it clears tutorialIsActivated and resets the tutorial button image. The splash
 * title fade runs from onWindowFocusChanged, which loads the title bitmap through Helper.
 */
package com.gartevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.viewpagerindicator.CirclePageIndicator;

public class Tutorial extends Activity {

    private RelativeLayout rlSplash;

    ImageView appTitle;

    private Animation fadeInAppTitle, fadeOutSplashScreen;

    public AlertDialog.Builder dialogBuilder;

    private boolean appTitleIsSet = false;

    public CirclePageIndicator indicator;

    public Bitmap tmpBmp1;

    public Bitmap tmpBmp;

    private Helper help;

    public Activity tutorialActRef = this;

    public int currentPageIndex;

    DisplayMetrics metrics;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title bar has to happen before setContentView, which is why these window
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_tutorial);
        float density = getResources().getDisplayMetrics().density;

        currentPageIndex = 0;
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        help = new Helper(tutorialActRef);

        appTitle = (ImageView) findViewById(R.id.splashTitle);
        rlSplash = (RelativeLayout) findViewById(R.id.rlSplash);

        MyPagerAdapter pa = new MyPagerAdapter(tutorialActRef);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pa);
        pager.setCurrentItem(0);

        indicator = (CirclePageIndicator) findViewById(R.id.indicat);
        // The radius and stroke are set in pixels, so they are multiplied by density; at density 2
        // the dots get a 20-pixel radius and a 4-pixel stroke.
        indicator.setRadius(10 * density);
        indicator.setPageColor(getResources().getColor(R.color.pager_indicator_color));
        indicator.setFillColor(getResources().getColor(
                R.color.pager_indicator_fill_color));
        indicator.setStrokeColor(getResources().getColor(
                R.color.pager_indicator_stroke_color));
        indicator.setStrokeWidth(2 * density);
        indicator.setViewPager(pager);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // On selected page, save the current page id.
            public void onPageSelected(int position) {
                // Kept for onBackPressed, which only offers to leave when this index is not 5.
                currentPageIndex = position;
                if (MainActivity.soundsOn) {
                    MainActivity.mSoundPool.play(MainActivity.mSoundPoolMap
                                    .get(MainActivity.SCROLL),
                            MainActivity.leftVolume, MainActivity.rightVolume,
                            MainActivity.priority, 0, 1f);
                }
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        // Set at the end of creation; onWindowFocusChanged starts the splash only while this flag
        // is false.
        MainActivity.cameFromTutorial = true;
    }

    public void setUpTutorialAnim() {
        // The title fades in over 1000 ms, while the splash fades out over 800 ms after a 2000 ms
        // start offset. Both start together, so the splash begins fading a second after the title
        // is fully shown.
        fadeInAppTitle = new AlphaAnimation(0.0f, 1.0f);
        fadeInAppTitle.setInterpolator(new AccelerateInterpolator());
        fadeInAppTitle.setDuration(1000);
        fadeOutSplashScreen = new AlphaAnimation(1.0f, 0.0f);
        fadeOutSplashScreen.setInterpolator(new AccelerateInterpolator());
        fadeOutSplashScreen.setStartOffset(2000);
        fadeOutSplashScreen.setDuration(800);

        fadeInAppTitle.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // An AlphaAnimation changes only how the view is drawn, so visibility is set
            // explicitly when it ends.
            public void onAnimationEnd(Animation animation) {
                if (appTitle.getVisibility() == View.INVISIBLE) {
                    appTitle.setVisibility(View.VISIBLE);
                }
            }
        });

        fadeOutSplashScreen.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // Hides both the splash layout and the title once the fade-out finishes.
            public void onAnimationEnd(Animation animation) {
                if (rlSplash.getVisibility() == View.VISIBLE) {
                    rlSplash.setVisibility(View.INVISIBLE);
                }

                if (appTitle.getVisibility() == View.VISIBLE) {
                    appTitle.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The splash runs only when the window gains focus, the tutorial index is between 0 and
        // MAX_NUMBER_OF_TUTORIAL-1, the title is not yet set and cameFromTutorial is false.
        if (hasFocus && MainActivity.currentTutorialIndex >= 0
                && MainActivity.currentTutorialIndex < MainActivity.MAX_NUMBER_OF_TUTORIAL
                && !appTitleIsSet && !MainActivity.cameFromTutorial) {

            setUpTutorialAnim();

            // set app title
            appTitle.setImageBitmap(help.getBitmapFromAssetToDimension(
                    "app_title.png",
                    ((RelativeLayout) appTitle.getParent()).getWidth(),
                    ((RelativeLayout) appTitle.getParent()).getHeight() / 5));
            // The title bitmap was requested at the parent's width and a fifth of its height;
            // appTitleIsSet keeps this block from running a second time in this activity.
            appTitleIsSet = true;
            appTitle.startAnimation(fadeInAppTitle);
            rlSplash.startAnimation(fadeOutSplashScreen);
            // Advancing the shared index makes later focus gains skip the splash once it reaches
            // MAX_NUMBER_OF_TUTORIAL.
            MainActivity.currentTutorialIndex++;
        }

    }

    public void onBackPressed() {
        // On every page but index 5, back shows a dialog whose OK button finishes the activity. On
        // page 5 back does nothing, since the default back handling is never called.
        if (currentPageIndex != 5) {
            dialogBuilder = null;
            dialogBuilder = new AlertDialog.Builder(tutorialActRef);
            dialogBuilder
                    .setMessage(
                            tutorialActRef.getResources().getString(
                                    R.string.dialogMessageActivateTutAgain))
                    .setPositiveButton(getString(R.string.dialog_ok_msg),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    finish();
                                }
                            }).show();
        }
    }

    public void onPause() {
        super.onPause();
        // Cleanup runs only when the activity is finishing, not on an ordinary pause.
        if (isFinishing()) {
            MainActivity.tutorialIsActivated = false;
            // Both static references are checked before the tutorial button is reset to the first
            // bitmap of that list.
            if ((MainActivity.btnTutorial != null)
                    && (MainActivity.listOfMusicSoundsBtnBitmaps != null)) {
                MainActivity.btnTutorial
                        .setImageBitmap(MainActivity.listOfMusicSoundsBtnBitmaps
                                .get(0));
            }
            // Each bitmap is nulled after recycling so the field no longer points at freed pixels.
            if (tmpBmp1 != null) {
                tmpBmp1.recycle();
                tmpBmp1 = null;
            }
            if (tmpBmp != null) {
                tmpBmp.recycle();
                tmpBmp = null;
            }
            // Any fade still running is cancelled before its reference is dropped.
            if (fadeInAppTitle != null) {
                fadeInAppTitle.cancel();
                fadeInAppTitle = null;
            }
            if (fadeOutSplashScreen != null) {
                fadeOutSplashScreen.cancel();
                fadeOutSplashScreen = null;
            }
            if (help != null) {
                help = null;
            }
            System.gc();
        }
        return;
    }
}
