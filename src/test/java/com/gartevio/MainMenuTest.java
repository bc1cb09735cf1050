/*
 * Robolectric tests that drive MainActivity through its tiles, buttons, links and exit dialog,
 * checking what it shows, stores and starts. Each test seeds SharedPreferences before building the
 * menu, so its start-up reads them. It then clicks views and lets the main looper run with idle
 * before asserting. Many checks read static fields of MainActivity. That state outlives one
 * activity, so a test that starts a second menu has to clear it first.
 */
package com.gartevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.gartevio.start.ConsentAds;
import com.gartevio.start.StartActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The main menu, its buttons, its links and the way out. */
public class MainMenuTest extends AppTest {

	@Test
	public void tilesFollowStoredProgressAndAnimationsStartOnFocus() {
		// Each entry is a puzzle index, a plus sign and its solved flag, ended by "|". The
		// assertions below show game N following index N-1: indexes 0 and 2 are solved, so game1
		// and game3 show their solved views and game2 its plain one.
		prefs("list_of_solved_puzzles").edit()
				.putString("arrayOfSolvedPuzzles", "0+true|1+false|2+true|3+false|4+false|").commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity menu = controller.get();
		assertEquals(View.VISIBLE, menu.game1Solved.getVisibility());
		assertEquals(View.INVISIBLE, menu.game1.getVisibility());
		assertEquals(View.VISIBLE, menu.game2.getVisibility());
		assertEquals(View.INVISIBLE, menu.game2Solved.getVisibility());
		assertEquals(View.VISIBLE, menu.game3Solved.getVisibility());
		idle(100);
		// Creating the menu alone starts no rotation, so the animations are tied to window focus
		// rather than to creation.
		assertNull(MainActivity.rotateMoreAppsImage);

		// Frames now follow the clock, so the endless animations run only while time passes.
		ShadowChoreographer.setPaused(true);
		// Gaining focus is what builds and starts the More Apps rotation, the arrow fade and the
		// background cycling.
		controller.windowFocusChanged(true);
		idle(100);
		assertSame(MainActivity.rotateMoreAppsImage, MainActivity.moreAppsPuzzle.getAnimation());
		assertTrue(MainActivity.rotateMoreAppsImage.hasStarted());
		assertSame(MainActivity.fadeInOutArrows1, MainActivity.arrUp.getAnimation());
		assertTrue(MainActivity.changePlayGameBackgroundsAnimation.isRunning());
	}

	@Test
	public void soundButtonSilencesTheSoundsAndBringsThemBack() {
		MainActivity menu = startMenu();
		// Judging by the assertions, bitmap 3 of the sound button marks sounds off and bitmap 2
		// marks them on.
		menu.btnSounds.performClick();
		assertFalse(MainActivity.soundsOn);
		assertSame(MainActivity.listOfMusicSoundsBtnBitmaps.get(3), ((BitmapDrawable) menu.btnSounds.getDrawable()).getBitmap());
		MainActivity.btnTutorial.performClick();
		// With sounds off, another button's click plays no click sound.
		assertFalse(wasPlayed(R.raw.click));

		menu.btnSounds.performClick();
		assertTrue(MainActivity.soundsOn);
		assertSame(MainActivity.listOfMusicSoundsBtnBitmaps.get(2), ((BitmapDrawable) menu.btnSounds.getDrawable()).getBitmap());
		// Turning sounds back on plays the click at once.
		assertTrue(wasPlayed(R.raw.click));
	}

	@Test
	public void moreAppsOfflineSaysSo() {
		MainActivity menu = startMenu();
		// With no reachable ping URL, isOnline stays false, so the click only shows the toast and
		// starts nothing.
		MainActivity.moreAppsPuzzle.performClick();
		assertEquals(menu.getString(R.string.noInternetCon), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void moreAppsOnlineOpensTheStoreSearch() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A length of -1 sends a bare 200 with no body, which is all the ping needs.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			// The URL must be stored before the menu starts, because the menu's online check reads
			// it.
			prefs(InternetHelper.SETTINGS).edit().putString(InternetHelper.PING_URL,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
			MainActivity menu = startMenu();
			// The check finishes off the main thread. This polls at most 100 times, sleeping and
			// idling 20 ms each, so it waits about two seconds at most. If isOnline is still
			// false, the click below toasts and the assertion fails.
			for (int i = 0; i < 100 && !MainActivity.isOnline; i++) {
				Thread.sleep(20);
				idle(20);
			}
			MainActivity.moreAppsPuzzle.performClick();
			assertEquals("market://search?q=pub:" + menu.getString(R.string.moreAppsChannelName),
					shadowOf(menu).getNextStartedActivity().getDataString());

			// Where neither the store nor a browser takes the link, a toast says so.
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
			MainActivity.moreAppsPuzzle.performClick();
			assertEquals(menu.getString(R.string.gp_error), ShadowToast.getTextOfLatestToast());
		} finally {
			// Stopping with no delay frees the port even when an assertion above has failed.
			server.stop(0);
		}
	}

	@Test
	public void privacyLinkStoresANewChoiceAndRestarts() {
		// A non-personalised choice is stored first, so the dialog's outcome can be told apart.
		prefs(ConsentAds.CONSENT_PREFERENCES).edit().putBoolean(ConsentAds.PERSONALIZED_ADS, false).commit();
		MainActivity menu = startMenu();
		menu.findViewById(R.id.privacyText).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The neutral button keeps the stored choice and leaves the menu open.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(100);
		assertFalse(ConsentAds.isPersonalized(menu));
		assertFalse(menu.isFinishing());

		menu.findViewById(R.id.privacyText).performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The positive button switches to personalised ads, finishes the menu and relaunches
		// StartActivity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(ConsentAds.isPersonalized(menu));
		assertTrue(menu.isFinishing());
		assertEquals(StartActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitSavesProgressOnYesAndStaysOnCancel() {
		MainActivity menu = startMenu();
		// Solving index 1 in memory only; the exit path is what must store it.
		MainActivity.arrayOfSolvedPuzzles[1] = true;
		menu.onBackPressed();
		// The negative button dismisses the dialog without leaving or saving.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(menu.isFinishing());

		// Clearing the static array proves the next menu rebuilds progress from storage, not from
		// memory.
		MainActivity.arrayOfSolvedPuzzles = new boolean[5];
		MainActivity next = startMenu();
		assertEquals(View.VISIBLE, next.game2Solved.getVisibility());
		assertEquals(View.INVISIBLE, next.game1Solved.getVisibility());
		// the stored tutorial count comes back as it was saved
		assertEquals(MainActivity.MAX_NUMBER_OF_TUTORIAL, MainActivity.currentTutorialIndex);
	}
}
