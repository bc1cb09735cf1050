/*
 * Tests the Tutorial activity: it is opened from the menu's info button and by itself on early
 * starts. Inside it, the user swipes through a ViewPager and leaves through a confirm dialog. The
 * automatic opening is decided by the numOfStartedTutorials count in the list_of_solved_puzzles
 * preferences.
 */
package com.gartevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The tutorial, opened by itself on the first starts and from the info button. */
public class TutorialTest extends AppTest {

	@Test
	public void infoButtonOpensTheTutorialWhichSwipesAndClosesOnOk() {
		MainActivity menu = startMenu();
		MainActivity.btnTutorial.performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Tutorial.class.getName(), intent.getComponent().getClassName());
		Tutorial tutorial = Robolectric.buildActivity(Tutorial.class, intent).setup().get();
		idle(100);
		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
		// The tutorial has six pages.
		assertEquals(6, pager.getAdapter().getCount());

		// A drag from 90% to 10% of the width, along the vertical middle, is one right-to-left
		// swipe, which moves from page 0 to page 1.
		int width = pager.getWidth(), middle = pager.getHeight() / 2;
		drag(tutorial, new float[] { width * 0.9f, middle }, new float[] { width * 0.1f, middle }, 0);
		assertEquals(1, pager.getCurrentItem());
		// The activity keeps its own copy of the page index, which must follow the pager.
		assertEquals(1, tutorial.currentPageIndex);
		assertTrue(wasPlayed(R.raw.scroll));

		tutorial.onBackPressed();
		// Confirming the exit dialog finishes the tutorial.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void opensByItselfOnTheFirstStartsOnly() {
		// With no stored count, the menu treats this as a first start and opens the tutorial
		// itself.
		prefs("list_of_solved_puzzles").edit().remove("numOfStartedTutorials").commit();
		MainActivity first = startMenu();
		assertEquals(Tutorial.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		// A stored count of 3 is enough to stop the menu from opening the tutorial again.
		prefs("list_of_solved_puzzles").edit().putInt("numOfStartedTutorials", 3).commit();
		assertNull(shadowOf(startMenu()).getNextStartedActivity());
	}
}
