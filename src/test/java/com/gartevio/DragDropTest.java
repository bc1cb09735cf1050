/*
 * Tests the menu's tile drag through real touch events: a drop on the play spot starts the game
 * for result with the tile's number, and a drop elsewhere starts nothing and leaves the next drag
 * working.
 */
package com.gartevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** A tile dragged onto the play spot starts its game. */
public class DragDropTest extends AppTest {

	@Test
	public void tileDroppedOnThePlaySpotStartsItsGame() {
		MainActivity menu = startMenu();
		// No hold is needed here: the menu's tiles drag from the touch down.
		drag(menu, center(menu.game5), center(MainActivity.dpPlayGame), 0);
		IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(DragActivityV2.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(MainActivity.START_GAME_REQUEST, started.requestCode);
		// The extra is read with default 0, so a missing number would show as 0 and fail.
		assertEquals(5, started.intent.getIntExtra("numOfGameToStart", 0));
		assertTrue(wasPlayed(R.raw.game_activated));
	}

	@Test
	public void tileLetGoAwayFromThePlaySpotStartsNothing() {
		MainActivity menu = startMenu();
		// Another tile's centre serves as a place away from the play spot.
		drag(menu, center(menu.game1), center(menu.game3), 0);
		assertNull(shadowOf(menu).getNextStartedActivityForResult());
		// the drag is over: the next one works
		drag(menu, center(menu.game1), center(MainActivity.dpPlayGame), 0);
		assertEquals(1, shadowOf(menu).getNextStartedActivityForResult().intent.getIntExtra("numOfGameToStart", 0));
	}
}
