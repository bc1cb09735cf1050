package com.gartevio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.gartevio.start.AdHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The game screen: the picture of game numOfGameToStart cut into 16 shuffled pieces in a strip
 * under a 4 x 4 board of DropSpots. Its static state is what DropSpot and RecyclerViewAdapter read
 * and change while pieces are dropped.
 */
public class DragActivityV2 extends Activity implements View.OnTouchListener,
		View.OnLongClickListener, DropSpot.PuzzleSolvedListener, DropSpot.PuzzleDroppedEvent {

	public static class ListOfPuzzlePieces {
		public int bmpID; // bmpID % 16 is the index of the piece's spot on the board
		public Bitmap bmp;

		public ListOfPuzzlePieces(int cbmpID, Bitmap cbmp) {
			bmpID = cbmpID;
			bmp = cbmp;
		}
	}

	/** The pieces still in the strip; listOfHelperCellsOnLayer keeps the same indexes. */
	public static ArrayList<ListOfPuzzlePieces> arrayOfPuzzlePieces;
	public static ArrayList<ImageCell> listOfHelperCellsOnLayer;
	public static ArrayList<ImageCell> listOfCellsOnLayer;
	public static int numOfPiecesOnRightPlace;
	public static boolean winningAnimIsStarted;
	public static boolean lockedForWinningAnimation;
	public static boolean lockForQuickPreview;
	public static int recyclerHeight;
	public static int imageCellWidth;

	public static final int NUM_OF_PIECES = 16;

	private DragController mDragController;
	private DragLayer mDragLayer;
	private RecyclerViewAdapter adapter;
	private int numOfPiecesInStrip;
	private ImageView winPicture;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// fullscreen layout without title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_drag);

		// A new game starts its static state afresh.
		numOfPiecesOnRightPlace = 0;
		winningAnimIsStarted = false;
		arrayOfPuzzlePieces = new ArrayList<ListOfPuzzlePieces>();
		listOfHelperCellsOnLayer = new ArrayList<ImageCell>();
		listOfCellsOnLayer = new ArrayList<ImageCell>();

		mDragController = new DragController(this);
		mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
		mDragLayer.setDragController(mDragController);

		// The board takes four cells of the width, the strip under it one cell of the height.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int cell = Math.min(metrics.widthPixels / 4, metrics.heightPixels / 5);
		int boardLeft = (metrics.widthPixels - 4 * cell) / 2;
		recyclerHeight = cell;
		imageCellWidth = cell;

		int numOfGame = getIntent().getIntExtra("numOfGameToStart", 1);
		Bitmap picture = Bitmap.createScaledBitmap(new Helper(this).getBitmapFromAssetToDimension(
				"game" + numOfGame + "_win.png", 4 * cell, 4 * cell), 4 * cell, 4 * cell, true);
		winPicture = (ImageView) findViewById(R.id.winPicture);
		winPicture.setImageBitmap(picture);
		winPicture.setLayoutParams(new MyAbsoluteLayout.LayoutParams(4 * cell, 4 * cell, boardLeft, 0));

		for (int i = 0; i < NUM_OF_PIECES; i++) {
			DropSpot spot = new DropSpot(this);
			spot.setBackgroundResource(spot.getSavedBackground());
			// One pixel less than a cell, so the board shows its grid.
			mDragLayer.addView(spot, new MyAbsoluteLayout.LayoutParams(cell - 1, cell - 1,
					boardLeft + (i % 4) * cell, (i / 4) * cell));
			spot.setup(this, mDragLayer, mDragController, i);
			spot.setOnPuzzleSolvedListener(this);
			spot.setOnPuzzleDroppedEventListener(this);
			arrayOfPuzzlePieces.add(new ListOfPuzzlePieces(NUM_OF_PIECES + i,
					Bitmap.createBitmap(picture, (i % 4) * cell, (i / 4) * cell, cell, cell)));
		}
		Collections.shuffle(arrayOfPuzzlePieces);

		// Empty cells that DropSpot fills and places when a piece leaves the strip.
		for (int i = 0; i < NUM_OF_PIECES; i++) {
			ImageCell helperCell = new ImageCell(this);
			mDragLayer.addView(helperCell, new MyAbsoluteLayout.LayoutParams(cell, cell, boardLeft, 0));
			listOfHelperCellsOnLayer.add(helperCell);
		}

		RecyclerView strip = (RecyclerView) findViewById(R.id.puzzleStrip);
		strip.setLayoutParams(new MyAbsoluteLayout.LayoutParams(metrics.widthPixels, recyclerHeight,
				0, 4 * cell));
		strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		adapter = new RecyclerViewAdapter(this, arrayOfPuzzlePieces);
		strip.setAdapter(adapter);
		numOfPiecesInStrip = NUM_OF_PIECES;
		if (!AdHelper.getInstance(this).getAdMobNativeAds().isEmpty()) {
			adapter.setNative();
		}
	}

	public boolean onTouch(View v, MotionEvent motionEvent) {
		// A piece lying on the board is dragged from the touch down.
		return lockedForWinningAnimation
				|| (motionEvent.getAction() == MotionEvent.ACTION_DOWN && onLongClick(v));
	}

	public boolean onLongClick(View v) {
		// A piece in the strip is dragged after a long click, so the strip still scrolls.
		if (!lockedForWinningAnimation) {
			mDragController.startDrag(v, mDragLayer, v, DragController.DRAG_ACTION_MOVE);
		}
		return true;
	}

	public void onDropPuzzle() {
		if (numOfPiecesInStrip > arrayOfPuzzlePieces.size()) {
			numOfPiecesInStrip--;
			adapter.removeNo();
		}
	}

	public void onPuzzleSolved(final int numOfGame) {
		Animation winningAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_solved_game);
		winningAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				setResult(numOfGame);
				finish();
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});
		winPicture.setVisibility(View.VISIBLE);
		winPicture.bringToFront();
		winPicture.startAnimation(winningAnimation);
	}

	@Override
	public void onBackPressed() {
		// Once solved, the winning animation ends the game with its number.
		if (!lockedForWinningAnimation) {
			super.onBackPressed();
		}
	}
}
