package com.gartevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The floating image of a dragged view, which DragController moves with the finger on the
 * DragLayer.
 */
public class DragView extends ImageView {

	public DragView(Context context, Bitmap bitmap) {
		super(context);
		setImageBitmap(bitmap);
	}
}
