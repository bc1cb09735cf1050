package com.gartevio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Root layout of the screens that drag. While a drag is on, it takes the touch events from its
 * children and hands them to its DragController, which draws the DragView on this layer.
 */
public class DragLayer extends MyAbsoluteLayout implements DragSource {

	private DragController mDragController;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragController(DragController controller) {
		mDragController = controller;
		controller.mDragLayer = this;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragController.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mDragController.onTouchEvent(ev);
	}

	public boolean allowDrag() {
		return true;
	}

	public void onDropCompleted(View target, boolean success) {
	}
}
