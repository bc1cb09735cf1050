/*
 * Acts as a drop cell in a drag-and-drop puzzle and, with a special id, as the main menu's drop
 * area. setup stores the drag layer, controller and activity and sets the view id, and onDrop
 * branches on that id. The menu id starts the game activity for the dropped category, an id of -1
 * only fires the dropped listener, and any other id is compared with the dragged piece's id to
 * judge right or wrong placement. Counters, piece lists, sounds and both listeners are static,
 * shared with MainActivity and DragActivityV2, so the last listener set serves every instance.
 */
package com.gartevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DropSpot extends MyAbsoluteLayout implements DropTarget, DragSource, DragController.DragListener
{
	
	private DragController mDragController;
	private DragLayer mDragLayer;
	
	public Context mContext;
	public ImageCell mImageCell;
	/**
	 * Static, so the flag set by a menu drop is seen by every instance and by other classes.
	 */
	public static boolean gameIsJustActivated;
	/**
	 * Set once a matching piece lands here; onDragEnter skips this cell afterwards.
	 */
	public boolean mPieceOnRightPlace = false;
	private int mSavedBackground = R.color.drop_target_color1;
	public Activity refOfActivity; // Used for starting the game activity.
	
	public Intent startGame;
	
	public static int numOfGameToStart;
	
    public interface PuzzleSolvedListener
	{
    	public void onPuzzleSolved(int numOfGame);
	}
    /**
     * Static, so each call to setOnPuzzleSolvedListener replaces the listener for all drop spots.
     */
    public static PuzzleSolvedListener mListener;
    
    public interface PuzzleDroppedEvent
	{
    	public void onDropPuzzle();
	}
    public static PuzzleDroppedEvent mPuzzleDropedListener;
	
	public DropSpot(Context context) 
	{
		super(context);
		// Only this constructor stores mContext; the inflation constructors leave it null.
		mContext = context;
	}
	
	public DropSpot(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public DropSpot(Context context, AttributeSet attrs, int defStyle)	
	{
		super(context, attrs, defStyle);
	}
	
	public void setOnPuzzleDroppedEventListener(PuzzleDroppedEvent pl)
	{
		mPuzzleDropedListener = pl;
	}
	
	public void setOnPuzzleSolvedListener(PuzzleSolvedListener pl)
	{
		mListener = pl;
	}
	
	public DragController getDragController() {
		return mDragController;
	}
	
	public void setDragController(DragController dragController) {
		mDragController = dragController;
	}
	
	public DragLayer getDragLayer() {
		return mDragLayer;
	}
	
	public void setDragLayer(DragLayer dragLayer) {
		mDragLayer = dragLayer;
	}

	public int getSavedBackground() {
		return mSavedBackground;
	}
	
	public void setSavedBackground(int savedBackground) {
		this.mSavedBackground = savedBackground;
	}
	
	public void onDragStart(DragSource source, Object info, int dragAction) 
	{
		toast("onDragStart");
	 }
	 
	 public void onDragEnd() {
		 toast("onDragEnd");
	 }
	 
	 public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) 
	 {
		 if (this.getId() == MainActivity.DROP_SPOT_ID) // If user is dropping some of the categories
		 {
			 // In the menu branch dragInfo is a plain ImageView; the other branches cast it to
			 // ImageCell instead.
			 ImageView ic = (ImageView) dragInfo;
			 MainActivity.mainMenuCurrentlyActive = false;
			 gameIsJustActivated = true;
			 Drawable drawable = ic.getDrawable();
			 // Shows the background before giving it the dropped category's image.
			 if (MainActivity.playGameBackground1.getVisibility() == View.INVISIBLE)
				 MainActivity.playGameBackground1.setVisibility(View.VISIBLE);
			 MainActivity.playGameBackground1.setImageDrawable(drawable);
			 if (dragView != null)
				 dragView.setVisibility(View.INVISIBLE);
			 
			 if (MainActivity.soundsOn)
			 MainActivity.mSoundPool.play(MainActivity.mSoundPoolMap.get(MainActivity.GAME_ACTIVATED), MainActivity.leftVolume,MainActivity.rightVolume, MainActivity.priority, 0, 1f);
			 
			 startGame = new Intent(refOfActivity, DragActivityV2.class);
			 // Example: a dragged view whose id is DROP_SPOT_ID + 3 gives game number 3, which is
			 // passed as an extra and later reported to the solved listener.
			 numOfGameToStart = ic.getId() - MainActivity.DROP_SPOT_ID; // 100 is replaced by zero
			 startGame.putExtra("numOfGameToStart", numOfGameToStart);
			 refOfActivity.startActivityForResult(startGame, MainActivity.START_GAME_REQUEST);
			 return;
		 } else if (this.getId() == -1) // Drop spot that shouldn't respond on drop events
		 {
		 	if (mPuzzleDropedListener != null)
				{
					mPuzzleDropedListener.onDropPuzzle();
				}
			 return;
		 }
		
		 // Without a drag layer there is nowhere to reposition pieces, so the drop is ignored and
		 // the dropped listener is not notified.
		 if (mDragLayer == null)
			 return;
		 
		 ImageCell ic = (ImageCell) dragInfo;
	          // Handle the drop
		 if (ic.mFromHList)
		 {
			 // Take the matching helper cell off the list and move it to the cells on the layer.
			 ImageCell placedCell = null;
			 // For a list of up to 16 pieces, i % 16 runs over the indices from 0 to size - 1.
			 // Example: size 5 checks 0 through 4.
			 for (int i = 16; i < DragActivityV2.arrayOfPuzzlePieces.size() + 16; i++)
			 	if (ic.getId() == DragActivityV2.arrayOfPuzzlePieces.get(i%16).bmpID)
			 	{
			 		// The same index is removed from the helper-cell list and the piece array, so
			 		// the two lists must stay index-aligned.
			 		placedCell = DragActivityV2.listOfHelperCellsOnLayer.remove(i%16);
			 		DragActivityV2.listOfCellsOnLayer.add(placedCell);
			 		DragActivityV2.arrayOfPuzzlePieces.remove(i%16);
			 		break;
			 	}
			 
			 // Reducing the id mod 16 makes it comparable with this spot's id. Example: id 21
			 // becomes 5 and matches the drop spot whose id is 5.
			 placedCell.setId(ic.getId() % 16);
			 placedCell.mCurrentBitmapID = ic.mCurrentBitmapID; 
			 placedCell.mBitmap = ic.mBitmap;
			 placedCell.setImageBitmap(ic.mBitmap);
			 placedCell.mMainContext = ic.mMainContext;
			 placedCell.mFromHList = false;
			 placedCell.setOnTouchListener((OnTouchListener) ic.mMainContext);
			 
			 if (this.getId() == placedCell.getId()) // If pieces have same id, than it mean that user dropped it on right place.
			 {
				 Drawable drawable = new BitmapDrawable(placedCell.mBitmap);
				 this.setBackgroundDrawable(drawable);
				 mPieceOnRightPlace = true;
				 final ViewGroup parent1 = (ViewGroup) placedCell.getParent();
				 parent1.removeView(placedCell);
				 DragActivityV2.numOfPiecesOnRightPlace++;
				 
				 // The counter is reset before the listener runs, so the next puzzle starts
				 // counting from zero.
				 if (DragActivityV2.numOfPiecesOnRightPlace == DragActivityV2.NUM_OF_PIECES)
				 {
					DragActivityV2.numOfPiecesOnRightPlace = 0;
					DragActivityV2.winningAnimIsStarted = true;
					
					if (MainActivity.soundsOn)
					MainActivity.mSoundPool.play(MainActivity.mSoundPoolMap.get(MainActivity.PUZZLE_SOLVED), MainActivity.leftVolume,MainActivity.rightVolume, MainActivity.priority, 0, 1f);
					if(mListener != null)
					{
						// The lock is set only when a listener exists to run the winning sequence.
						DragActivityV2.lockedForWinningAnimation = true;
						mListener.onPuzzleSolved(numOfGameToStart);
					}
				 } else // If we didn't complete the puzzle
				 {
					if (MainActivity.soundsOn)
					MainActivity.mSoundPool.play(MainActivity.mSoundPoolMap.get(MainActivity.RIGHT_PLACE), MainActivity.leftVolume,MainActivity.rightVolume, MainActivity.priority, 0, 1f);
				 }
			 }  else // this.getId not equal to placedCell.getId
			 {
				 if (MainActivity.soundsOn)
				 MainActivity.mSoundPool.play(MainActivity.mSoundPoolMap.get(MainActivity.WRONG_PLACE), MainActivity.leftVolume,MainActivity.rightVolume, MainActivity.priority, 0, 1f);
				 
				 final int ICwidth = placedCell.getWidth();
				 final int ICheight = placedCell.getHeight();
				 
				 // Converts the drop point to drag-layer coordinates: grab offset removed, this
				 // spot's position added and its padding removed. Example: x 30, xOffset 10, left
				 // 100 and padding 0 give 120.
				 final int pieceLeft = (x - xOffset) + this.getLeft() - this.getPaddingLeft();
				 final int pieceTop = (y - yOffset) + this.getTop() - this.getPaddingTop();
				 MyAbsoluteLayout.LayoutParams lp = new MyAbsoluteLayout.LayoutParams(ICwidth, ICheight, pieceLeft, pieceTop);
				 placedCell.bringToFront(); // Keeps the last moved piece on top
				 mDragLayer.updateViewLayout(placedCell, lp);	
			 }
		 } else // If we are dragging puzzle pieces from the main layout.
		 {
			 
			 // The same id test as in the helper-list branch, but the piece is already on the
			 // layer, so it is used directly.
			 if (this.getId() == ic.getId()) // If pieces have same id, than it mean that user dropped it on right place.
			 {
			 DragActivityV2.numOfPiecesOnRightPlace++;
			 Drawable drawable = new BitmapDrawable(ic.mBitmap);
			 this.setBackgroundDrawable(drawable);
			 mPieceOnRightPlace = true;
			 if (DragActivityV2.numOfPiecesOnRightPlace == DragActivityV2.NUM_OF_PIECES)
			 {
				DragActivityV2.numOfPiecesOnRightPlace = 0;
				DragActivityV2.winningAnimIsStarted = true;
				
				if (MainActivity.soundsOn)
				MainActivity.mSoundPool.play(MainActivity.mSoundPoolMap.get(MainActivity.PUZZLE_SOLVED), MainActivity.leftVolume,MainActivity.rightVolume, MainActivity.priority, 0, 1f);
				 
				if(mListener != null)
				{
					DragActivityV2.lockedForWinningAnimation = true;
					mListener.onPuzzleSolved(numOfGameToStart);
				}
			 } else // If we didn't complete the puzzle
			 {
				 if (MainActivity.soundsOn)
				 MainActivity.mSoundPool.play(MainActivity.mSoundPoolMap.get(MainActivity.RIGHT_PLACE), MainActivity.leftVolume,MainActivity.rightVolume, MainActivity.priority, 0, 1f);
		     }
			 // Remove view from layout, so it won't get drag again.
			 final ViewGroup parent1 = (ViewGroup) ic.getParent();
			 parent1.removeView(ic);
		 } else // this.getId not equal to ic.getId
		 {
			 if (MainActivity.soundsOn)
			 MainActivity.mSoundPool.play(MainActivity.mSoundPoolMap.get(MainActivity.WRONG_PLACE), MainActivity.leftVolume,MainActivity.rightVolume, MainActivity.priority, 0, 1f);
			 
			 final int ICwidth = ic.getWidth();
			 final int ICheight = ic.getHeight();
			 
			 // The same coordinate conversion as in the helper-list branch.
			 int pieceLeft = (x - xOffset) + this.getLeft() - this.getPaddingLeft();
			 int pieceTop = (y - yOffset) + this.getTop() - this.getPaddingTop();
			 
			LayoutParams lp = new MyAbsoluteLayout.LayoutParams(ICwidth, ICheight, pieceLeft, pieceTop);
			 ic.bringToFront(); // Keeps the last moved piece on top
			 mDragLayer.updateViewLayout(ic, lp);
		 }
	 }
		 
		 // Runs after every right or wrong drop on a normal cell, once placement and sounds are
		 // done.
		 if (mPuzzleDropedListener != null)
		 {
			 mPuzzleDropedListener.onDropPuzzle();
		 }
	 }
	 
	 
	 public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) 
	 {
		 // Spots with id -1 never react to a drag entering them.
		 if (this.getId() > -1)
		 {
			 if (!mPieceOnRightPlace)
			 {
				 toast("onDragEnter");
				 isEnabled();
			 } 
		 }
	 }
	 public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) 
	 {
	 }					
	 
	 public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) 
	 {
		 toast("onDragExit");
	 }
	
	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo)
	{
	    // A drop is accepted only after setup has given this spot a drag layer.
	    return this.isEnabled();
	}
	 public void onDropCompleted(View target, boolean success)
	 {
	 }

	@Override
	public boolean allowDrag() 
	{
		// Dragging is allowed only while the linked cell holds an image.
		return !mImageCell.mEmpty;
	}

	@Override
	public Rect estimateDropLocation(DragSource source, int x, int y,int xOffset, int yOffset, DragView dragView, Object dragInfo,Rect recycle) 
	{
		// Returning null gives no estimated drop rectangle.
		return null;
	}
	
	public boolean isEnabled() 
	{
		return mDragLayer != null;
	}
	
	/**
	 * The viewID picks this spot's role in onDrop: the menu drop id, -1 for a passive spot, or a
	 * piece id for a puzzle cell. A null controller leaves the spot unregistered for drag events.
	 */
	public void setup(Activity ref, DragLayer dragLayer, DragController dragController, int viewID)
	{
		mDragLayer = dragLayer;
		mDragController = dragController;
		refOfActivity = ref;
		this.setId(viewID);
		
	    if (dragController != null) 
	    {
	        // Registers this spot both as the drag listener and as a drop target, so it gets start
	        // and end callbacks as well as drops.
	        dragController.setDragListener(this);
	        dragController.addDropTarget(this);
	    }
	}
	
    /**
     * The body is empty, so the drag callbacks that pass their event names here have no visible
     * effect.
     */
    public void toast(String message)
    {
    }
}
