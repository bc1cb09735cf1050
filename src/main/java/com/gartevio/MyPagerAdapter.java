/*
 * Builds each tutorial page on demand: a new ImageView holding the asset decoded to the pager's
 * measured size is added to the container and returned as its own key, so isViewFromObject
 * compares identities and destroyItem removes that same view.
 */
package com.gartevio;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The Tutorial's six pages, the assets tutorial1.png to tutorial6.png at the pager's size.
 */
public class MyPagerAdapter extends PagerAdapter {

	public static final int NUM_OF_PAGES = 6;

	private Activity mContext;
	private Helper help;

	public MyPagerAdapter(Activity context) {
		mContext = context;
		help = new Helper(context);
	}

	@Override
	public int getCount() {
		return NUM_OF_PAGES;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(mContext);
		// Position 0 loads tutorial1.png, up to position 5 with tutorial6.png.
		page.setImageBitmap(help.getBitmapFromAssetToDimension("tutorial" + (position + 1) + ".png",
				container.getMeasuredWidth(), container.getMeasuredHeight()));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
