package com.gartevio;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * What every test shares: a fresh start past the automatic tutorial, with the ping pointed at a
 * closed port of this machine, and real touch gestures.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final String UNANSWERED_PING = "http://127.0.0.1:9/";

	@Before
	public void freshStart() {
		// The app keeps its state in static fields, which outlive a test here.
		MainActivity.arrayOfSolvedPuzzles = new boolean[5];
		MainActivity.isOnline = false;
		MainActivity.rotateMoreAppsImage = null;
		DragActivityV2.lockedForWinningAnimation = false;
		prefs(InternetHelper.SETTINGS).edit().putString(InternetHelper.PING_URL, UNANSWERED_PING).commit();
		prefs("list_of_solved_puzzles").edit()
				.putInt("numOfStartedTutorials", MainActivity.MAX_NUMBER_OF_TUTORIAL).commit();
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	static void idle(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The main menu, not given the window's focus: its endless animations would keep the main
	 * looper busy forever.
	 */
	static MainActivity startMenu() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(100);
		return menu;
	}

	/** Runs the activity that a started for result, as the system would. */
	static <T extends Activity> T startedForResult(Activity a, Class<T> type) {
		Intent intent = shadowOf(a).peekNextStartedActivityForResult().intent;
		T started = Robolectric.buildActivity(type, intent).setup().get();
		idle(100);
		return started;
	}

	/** The game of tile, started from the main menu by dragging the tile onto the play spot. */
	static DragActivityV2 startGame(MainActivity menu, View tile) {
		drag(menu, center(tile), center(MainActivity.dpPlayGame), 0);
		return startedForResult(menu, DragActivityV2.class);
	}

	static float[] center(View v) {
		int[] location = new int[2];
		v.getLocationInWindow(location);
		return new float[] { location[0] + v.getWidth() / 2f, location[1] + v.getHeight() / 2f };
	}

	static boolean wasPlayed(int soundId) {
		ShadowSoundPool sounds = shadowOf(MainActivity.mSoundPool);
		return sounds.wasResourcePlayed(soundId);
	}

	/** A finger put down at from, held for holdMs, moved to to and let go there. */
	static void drag(Activity a, float[] from, float[] to, long holdMs) {
		View window = a.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
		idle(holdMs);
		long now = SystemClock.uptimeMillis();
		float midX = (from[0] + to[0]) / 2, midY = (from[1] + to[1]) / 2;
		window.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, midX, midY, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
		window.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, to[0], to[1], 0));
		idle(100);
	}
}
