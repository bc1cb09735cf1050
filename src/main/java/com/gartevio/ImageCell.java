/*
 * An ImageView whose public fields hold a bitmap, an adapter, a context and state flags that other
 * code sets directly; it also records the last background resource id set on it.
 */
package com.gartevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCell extends ImageView {

	public Bitmap mBitmap = null;
	public Context mMainContext;
	public RecyclerViewAdapter mAdapter;
	public boolean mEmpty = true;
	/**
	 * This field is static, so one value is shared by every cell.
	 */
	public static Bitmap mTemp;
	public static int mTempBitmapID = 0;
	public int mCurrentBitmapID = -1;
	public boolean mOnRightPosition = false;
	public boolean mFromHList = false;
	public boolean mPreviousEmptyState = true;

	public ImageCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageCell(Context context) {
		super(context);
	}

	@Override
	public void setBackgroundResource(int resid) {
		mCurrentBitmapID = resid;
		super.setBackgroundResource(resid);
	}

	/**
	 * Returns the id recorded by setBackgroundResource or assigned directly, or -1 when that id is
	 * not positive.
	 */
	public int getBackgroundResource() {
		if (mCurrentBitmapID > 0) {
			return mCurrentBitmapID;
		} else {
			return -1;
		}
	}

}
