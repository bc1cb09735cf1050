package com.gartevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs a drag on a DragLayer: a DragView of the dragged view follows the finger, the DropTarget
 * under the finger hears enter, over and exit, and on release it gets the drop if it accepts it.
 * All coordinates are the DragLayer's.
 */
public class DragController {

	public static final int DRAG_ACTION_MOVE = 0;

	public interface DragListener {
		void onDragStart(DragSource source, Object info, int dragAction);

		void onDragEnd();
	}

	private Context mContext;
	DragLayer mDragLayer; // set by DragLayer.setDragController
	private DragListener mListener;
	private ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();

	private boolean mDragging;
	private int mMotionDownX, mMotionDownY;
	private int mTouchOffsetX, mTouchOffsetY;
	private DragSource mDragSource;
	private Object mDragInfo;
	private DragView mDragView;
	private DropTarget mLastDropTarget;
	private int[] mDropCoordinates = new int[2];

	public DragController(Context context) {
		mContext = context;
	}

	public void setDragListener(DragListener listener) {
		mListener = listener;
	}

	public void addDropTarget(DropTarget target) {
		mDropTargets.add(target);
	}

	/**
	 * Starts dragging v from the point of the last touch-down on the DragLayer.
	 */
	public void startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
		Rect viewRect = new Rect(0, 0, v.getWidth(), v.getHeight());
		mDragLayer.offsetDescendantRectToMyCoords(v, viewRect);
		mTouchOffsetX = mMotionDownX - viewRect.left;
		mTouchOffsetY = mMotionDownY - viewRect.top;

		Bitmap image = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(image));
		mDragView = new DragView(mContext, image);
		mDragLayer.addView(mDragView, new MyAbsoluteLayout.LayoutParams(v.getWidth(), v.getHeight(),
				viewRect.left, viewRect.top));

		mDragging = true;
		mDragSource = source;
		mDragInfo = dragInfo;
		if (mListener != null) {
			mListener.onDragStart(source, dragInfo, dragAction);
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mMotionDownX = (int) ev.getX();
			mMotionDownY = (int) ev.getY();
		}
		// A drag begun by a child takes the rest of the gesture, this event among it.
		return onTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return false;
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveDrag(x, y);
			break;
		case MotionEvent.ACTION_UP:
			moveDrag(x, y);
			drop();
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return true;
	}

	private void moveDrag(int x, int y) {
		mDragView.setLayoutParams(new MyAbsoluteLayout.LayoutParams(mDragView.getLayoutParams().width,
				mDragView.getLayoutParams().height, x - mTouchOffsetX, y - mTouchOffsetY));
		DropTarget target = findDropTarget(x, y);
		if (target != mLastDropTarget) {
			if (mLastDropTarget != null) {
				mLastDropTarget.onDragExit(mDragSource, mDropCoordinates[0], mDropCoordinates[1],
						mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
			}
			if (target != null) {
				target.onDragEnter(mDragSource, mDropCoordinates[0], mDropCoordinates[1],
						mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
			}
		}
		if (target != null) {
			target.onDragOver(mDragSource, mDropCoordinates[0], mDropCoordinates[1],
					mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
		}
		mLastDropTarget = target;
	}

	/** Drops on the target that the last move found under the finger. */
	private void drop() {
		DropTarget target = mLastDropTarget;
		boolean success = false;
		if (target != null) {
			target.onDragExit(mDragSource, mDropCoordinates[0], mDropCoordinates[1],
					mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
			if (target.acceptDrop(mDragSource, mDropCoordinates[0], mDropCoordinates[1],
					mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo)) {
				target.onDrop(mDragSource, mDropCoordinates[0], mDropCoordinates[1],
						mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
				success = true;
			}
		}
		mDragSource.onDropCompleted((View) target, success);
	}

	private void endDrag() {
		mDragging = false;
		mLastDropTarget = null;
		mDragLayer.removeView(mDragView);
		mDragView = null;
		if (mListener != null) {
			mListener.onDragEnd();
		}
	}

	/**
	 * The topmost shown target under x, y; mDropCoordinates gets the point relative to it.
	 */
	private DropTarget findDropTarget(int x, int y) {
		Rect r = new Rect();
		for (int i = mDropTargets.size() - 1; i >= 0; i--) {
			View target = (View) mDropTargets.get(i);
			if (!target.isShown()) {
				continue;
			}
			r.set(0, 0, target.getWidth(), target.getHeight());
			mDragLayer.offsetDescendantRectToMyCoords(target, r);
			if (r.contains(x, y)) {
				mDropCoordinates[0] = x - r.left;
				mDropCoordinates[1] = y - r.top;
				return mDropTargets.get(i);
			}
		}
		return null;
	}
}
