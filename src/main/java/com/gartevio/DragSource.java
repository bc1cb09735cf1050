package com.gartevio;

import android.view.View;

/**
 * Where a drag begins. It hears whether its drag was dropped on a target.
 */
public interface DragSource {

	boolean allowDrag();

	/**
	 * target is the DropTarget the drag was let go over, or null; success tells whether it took
	 * the drop.
	 */
	void onDropCompleted(View target, boolean success);
}
