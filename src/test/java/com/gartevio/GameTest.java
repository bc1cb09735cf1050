/*
 * Drives the puzzle screen from the menu with touch gestures: strip pieces dropped on their own
 * and on a wrong spot, a full solve whose result code the menu reads, leaving by back, and native
 * ads placed in the strip. Helpers find strip pieces by adapter position and spots by view id, and
 * dropFirstStripPiece takes position 0 on each call, which moves to the next piece as pieces
 * leave.
 */
package com.gartevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevio.start.AdHelper;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Playing a game, solving it, leaving it, and the strip's native ads. */
public class GameTest extends AppTest {

	/**
	 * Holds past the tap and long-press timeouts with 100 ms to spare, so the strip's long click
	 * starts the drag.
	 */
	static final long LONG_CLICK = ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100;

	static RecyclerView strip(DragActivityV2 game) {
		return (RecyclerView) game.findViewById(R.id.puzzleStrip);
	}

	static ImageCell stripPiece(DragActivityV2 game, int position) {
		return ((RecyclerViewAdapter.ItemHolder) strip(game).findViewHolderForAdapterPosition(position)).getImageCell();
	}

	static DropSpot spot(DragActivityV2 game, int index) {
		ViewGroup layer = (ViewGroup) game.findViewById(R.id.drag_layer);
		for (int i = 0;; i++) {
			// Matches spots by view id, taking the id to be the board index 0 to 15.
			if (layer.getChildAt(i) instanceof DropSpot && layer.getChildAt(i).getId() == index) {
				return (DropSpot) layer.getChildAt(i);
			}
		}
	}

	/**
	 * Drags the strip's first piece, after a long click, onto the spot offset places after its
	 * own; returns the index of its own spot.
	 */
	static int dropFirstStripPiece(DragActivityV2 game, int offset) {
		ImageCell piece = stripPiece(game, 0);
		// The cell's id is taken as the piece's bmpID, 16 + i, so id 21 gives spot 5.
		int index = piece.getId() % 16;
		// The modulo wraps: index 15 with offset 1 targets spot 0.
		drag(game, center(piece), center(spot(game, (index + offset) % 16)), LONG_CLICK);
		return index;
	}

	@Test
	public void stripPieceDroppedOnItsSpotLocksIn() {
		MainActivity menu = startMenu();
		DragActivityV2 game = startGame(menu, menu.game2);
		// With no native ads loaded the strip holds exactly the 16 pieces.
		assertEquals(16, strip(game).getAdapter().getItemCount());
		int index = dropFirstStripPiece(game, 0);
		assertTrue(spot(game, index).mPieceOnRightPlace);
		assertEquals(1, DragActivityV2.numOfPiecesOnRightPlace);
		assertEquals(15, DragActivityV2.arrayOfPuzzlePieces.size());
		// The piece leaves both the static list and the adapter.
		assertEquals(15, strip(game).getAdapter().getItemCount());
		assertTrue(wasPlayed(R.raw.right_place));
	}

	@Test
	public void pieceDroppedOnAnotherSpotLiesWhereLetGoAndDragsAgain() {
		MainActivity menu = startMenu();
		DragActivityV2 game = startGame(menu, menu.game2);
		int index = dropFirstStripPiece(game, 1);
		DropSpot other = spot(game, (index + 1) % 16);
		assertFalse(other.mPieceOnRightPlace);
		assertTrue(wasPlayed(R.raw.wrong_place));
		assertEquals(15, strip(game).getAdapter().getItemCount());
		// onCreate empties this list, so entry 0 is the cell this drop placed; its id is the spot
		// index, not the bmpID.
		ImageCell placed = DragActivityV2.listOfCellsOnLayer.get(0);
		assertEquals(index, placed.getId());
		// touched at its centre, so it lies centred where it was let go
		assertEquals(center(other)[0], center(placed)[0], 1);
		assertEquals(center(other)[1], center(placed)[1], 1);

		// A piece lying on the board drags from the touch down, so no hold.
		drag(game, center(placed), center(spot(game, index)), 0);
		assertTrue(spot(game, index).mPieceOnRightPlace);
		// Once locked in, the loose cell leaves the layer.
		assertNull(placed.getParent());
		assertEquals(1, DragActivityV2.numOfPiecesOnRightPlace);
	}

	@Test
	public void sixteenthRightPieceEndsTheGameAndTheMenuMarksItSolved() {
		MainActivity menu = startMenu();
		DragActivityV2 game = startGame(menu, menu.game3);
		// After 16 right drops the strip is empty and numOfPiecesOnRightPlace reaches 16.
		for (int i = 0; i < 16; i++) {
			dropFirstStripPiece(game, 0);
		}
		assertTrue(wasPlayed(R.raw.puzzle_solved));
		// Lets the fade end, which sets the result and finishes.
		idle(1500); // the winning animation
		assertTrue(game.isFinishing());
		// The result code is the game number, not RESULT_OK.
		assertEquals(3, shadowOf(game).getResultCode());

		// Hands the result back to the menu as the system would.
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, 3, null);
		drag(menu, center(menu.game1), center(MainActivity.dpPlayGame), 0);
		assertNull("touches wait 1 s", shadowOf(menu).getNextStartedActivityForResult());
		// 1100 ms clears the one-second wait after a result.
		idle(1100);
		assertEquals(View.VISIBLE, menu.game3Solved.getVisibility());
		assertEquals(View.INVISIBLE, menu.game3.getVisibility());
		drag(menu, center(menu.game1), center(MainActivity.dpPlayGame), 0);
		assertEquals(1, shadowOf(menu).getNextStartedActivityForResult().intent.getIntExtra("numOfGameToStart", 0));
	}

	@Test
	public void backLeavesTheGameWithNoNumberAndMarksNothing() {
		MainActivity menu = startMenu();
		DragActivityV2 game = startGame(menu, menu.game4);
		// freshStart cleared lockedForWinningAnimation, so back finishes at once.
		game.onBackPressed();
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());

		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		idle(1100);
		// The array is zero-based, so index 3 is game 4.
		assertFalse(MainActivity.arrayOfSolvedPuzzles[3]);
		assertEquals(View.VISIBLE, menu.game4.getVisibility());
		assertEquals(View.INVISIBLE, menu.game4Solved.getVisibility());
	}

	/**
	 * A fixed headline, call to action and one solid green image.
	 */
	static class TestAd extends UnifiedNativeAd {
		public String getHeadline() {
			return "Headline";
		}

		public String getCallToAction() {
			return "Open";
		}

		public List<NativeAd.Image> getImages() {
			return Collections.<NativeAd.Image>singletonList(new NativeAd.Image() {
				public ColorDrawable getDrawable() {
					return new ColorDrawable(0xFF00FF00);
				}
			});
		}
	}

	@Test
	public void loadedNativeAdsTakeTheirSlotsInTheStrip() {
		MainActivity menu = startMenu();
		AdHelper ads = AdHelper.getInstance(menu);
		ads.onUnifiedNativeAdLoaded(new TestAd());
		ads.onUnifiedNativeAdLoaded(new TestAd());
		// AdHelper is a singleton that outlives the test, so the finally clears its ads before the
		// next test's strip reads them.
		try {
			DragActivityV2 game = startGame(menu, menu.game5);
			RecyclerViewAdapter adapter = (RecyclerViewAdapter) strip(game).getAdapter();
			int start = game.getResources().getInteger(R.integer.nativeGridStart);
			int skip = game.getResources().getInteger(R.integer.nativeGridSkip);
			// 16 pieces plus the 2 loaded ads.
			assertEquals(18, adapter.getItemCount());
			assertEquals(1, adapter.getItemViewType(start));
			assertEquals(1, adapter.getItemViewType(start + skip));
			// Only two ads were loaded, so the third slot holds a piece.
			assertEquals(0, adapter.getItemViewType(start + 2 * skip));
			View ad = strip(game).findViewHolderForAdapterPosition(start).itemView;
			assertEquals("Headline", ((TextView) ad.findViewById(R.id.adTitle)).getText().toString());
			// the piece after an ad is the next one of the list
			assertEquals(DragActivityV2.arrayOfPuzzlePieces.get(start).bmpID, stripPiece(game, start + 1).getId());
			// Two ads precede position start + skip + 1, so it maps to list index start + skip -
			// 1.
			assertEquals(start + skip - 1, adapter.getPosition(start + skip + 1));

			// ads loaded while few pieces remain: one that no piece reaches takes no slot
			RecyclerViewAdapter few = new RecyclerViewAdapter(game,
					new ArrayList<DragActivityV2.ListOfPuzzlePieces>(DragActivityV2.arrayOfPuzzlePieces.subList(0, start + skip - 2)));
			few.setNative();
			assertEquals(start + skip - 1, few.getItemCount());
		} finally {
			ads.getAdMobNativeAds().clear();
		}
	}
}
