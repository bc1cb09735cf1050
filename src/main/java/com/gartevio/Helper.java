/*
 * Loads an asset image scaled toward a requested width and height as an RGB_565 bitmap. The normal
 * path reads only the bounds, gets a subsample factor from calculateInSampleSize, rewinds the
 * stream and decodes again. If anything in that path throws, the asset is reopened, decoded at
 * full size and scaled with a matrix whose factor comes from calculateScaleRatio.
 */
package com.gartevio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

public class Helper {
	public Bitmap bmpTemp = null;
	public Bitmap returnBmp = null;
	public Activity mContext;

	public Helper(Activity mainContext) {
		mContext = mainContext;
	}

	public Activity getActivityContext() {
		return mContext;
	}

	/**
	 * Takes the smaller rounded ratio so the result stays near or above the request on one side.
	 * For example, 2000x1000 against 500x500 gives ratios 2 and 4, so the factor is 2. Returns 1
	 * when the image already fits both limits.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width
					/ (float) reqWidth);

			if (heightRatio < widthRatio) {
				inSampleSize = heightRatio;
			} else {
				inSampleSize = widthRatio;
			}
		}
		return inSampleSize;
	}

	public Bitmap getBitmapFromAssetToDimension(String bmpName, int dimW,
			int dimH) {
		bmpTemp = null;
		returnBmp = null;
		InputStream inputS = null;
		try {

			inputS = (mContext.getAssets().open(bmpName));
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This is a bounds-only pass: it fills outWidth and outHeight without allocating
			// pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputS, null, options);
			int inSampleS = calculateInSampleSize(options, dimW, dimH);
			options = new BitmapFactory.Options();
			options.inSampleSize = inSampleS;
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			if (inputS != null) {
				// Rewinds the stream so the second decode starts again from the first byte the
				// bounds pass consumed.
				inputS.reset();
			}
			bmpTemp = BitmapFactory.decodeStream(inputS, null, options);
			inputS.close();

		} catch (Exception e) {
			e.printStackTrace();

			try {
				inputS = (mContext.getAssets().open(bmpName));
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inTempStorage = new byte[16 * 1024];

			try {
				if (inputS != null) {
					inputS.reset();
				}
				bmpTemp = BitmapFactory.decodeStream(inputS, null, options);

				if (inputS != null)
					inputS.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			Matrix m = new Matrix();
			float sx = calculateScaleRatio(bmpTemp.getWidth(),
					bmpTemp.getHeight(), dimW, dimH);
			m.postScale(sx, sx);
			bmpTemp = Bitmap.createBitmap(bmpTemp, 0, 0, bmpTemp.getWidth(),
					bmpTemp.getHeight(), m, true);
			return bmpTemp;
		}

		return bmpTemp;
	}

	/**
	 * Images wider than tall are scaled so their height matches requestedHeight, and all others so
	 * their width matches requestedWidth. For example, an 800x400 bitmap with requestedHeight 200
	 * gives 0.5.
	 */
	public float calculateScaleRatio(int bmpWidth, int bmpHeight,
			int requestedWidth, int requestedHeight) {
		float ratio;
		if (bmpWidth > bmpHeight) {
			ratio = requestedHeight / (float) (bmpHeight);
		} else {
			ratio = requestedWidth / (float) (bmpWidth);
		}
		return ratio;
	}

}
