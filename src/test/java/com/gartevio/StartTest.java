/*
 * Tests the launcher path: StartActivity is started from the package's launch intent, and it
 * either shows the consent dialog or forwards at once to MainActivity. Whether it asks depends
 * only on whether a consent choice is already in ConsentAds' preferences.
 */
package com.gartevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.gartevio.start.ConsentAds;
import com.gartevio.start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher asks for ad consent on the first start only, then opens the main menu. */
public class StartTest extends AppTest {

	/**
	 * Starts the activity from the same launch intent the home screen would use, then idles 100 ms
	 * so the dialog or the forwarding has happened before the caller asserts.
	 */
	static StartActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.gartevio");
		StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
		idle(100);
		return start;
	}

	@Test
	public void firstStartAsksForConsentThenOpensTheMenu() {
		StartActivity start = launch();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The dialog cannot be cancelled, so the user cannot leave it without a choice; until one
		// is made, nothing else starts.
		assertFalse("a choice must be made", shadowOf(dialog).isCancelable());
		assertNull(shadowOf(start).getNextStartedActivity());

		// The negative button stores a non-personalised choice, finishes the launcher and opens
		// the menu.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertTrue(ConsentAds.isConsentStored(start));
		assertFalse(ConsentAds.isPersonalized(start));
		assertTrue(start.isFinishing());
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// Building the menu from the forwarded intent checks that its layout inflates the custom
		// DragLayer rather than a plain view.
		MainActivity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(DragLayer.class, menu.findViewById(R.id.drag_layer).getClass());
	}

	@Test
	public void laterStartGoesStraightToTheMenu() {
		// An already stored choice makes the launcher skip the dialog.
		prefs(ConsentAds.CONSENT_PREFERENCES).edit().putBoolean(ConsentAds.PERSONALIZED_ADS, true).commit();
		StartActivity start = launch();
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertEquals(MainActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}
}
