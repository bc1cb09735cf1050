/*
 * Feeds a RecyclerView with puzzle pieces and, once setNative has run, interleaves AdMob native
 * ads among them. The item count is held in its own counter: it starts at the piece count and is
 * changed only by setNative and removeNo. getItemViewType decides which positions are ads, and
 * getPosition maps the other positions back to piece indexes.
 */
package com.gartevio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.gartevio.start.AdHelper;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<DragActivityV2.ListOfPuzzlePieces> puzzles;
    public Activity context;
    private OnItemLongClickListener onItemLongClickListener;
    private LayoutInflater layoutInflater;
    private ArrayList<UnifiedNativeAd> listOfNativeAds;
    /**
     * An ad falls every nativeSkip positions from nativeStart; nativeNo ads are placed, and count
     * is the number of items shown.
     */
    private int nativeSkip, nativeStart, nativeNo, count;
    private boolean nativeAdsLoaded = false;

    public RecyclerViewAdapter(Activity context, ArrayList<DragActivityV2.ListOfPuzzlePieces> p) {
        this.layoutInflater = LayoutInflater.from(context);
        this.puzzles = p;
        this.context = context;
        this.count = p.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position is an ad when its offset within a block of nativeSkip equals nativeStart and
        // its block index is below nativeNo. With skip 5, start 2 and three ads, positions 2, 7
        // and 12 are ads.
        if (nativeAdsLoaded && (position % nativeSkip == nativeStart && nativeNo > (position / nativeSkip)))
            return 1;
        else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // View type 0 inflates a piece cell and 1 an ad card; any other type leaves the holder
        // null.
        switch (i) {
            case 0:
                view = layoutInflater.inflate(R.layout.layout_item, viewGroup, false);
                holder = new ItemHolder(view, this);
                break;
            case 1:
                view = layoutInflater.inflate(R.layout.native_ad_item, viewGroup, false);
                holder = new NativeItemHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            ItemHolder vh = (ItemHolder) holder;
            // A slot past the end of the list is left unbound.
            if (puzzles.size() <= getPosition(position))
                return;

            // The view id and mCurrentBitmapID both carry the piece's bmpID, and the cell is sized
            // as a square with DragActivityV2.recyclerHeight on each side.
            vh.imageView.setId(puzzles.get(getPosition(position)).bmpID);
            vh.imageView.mCurrentBitmapID = puzzles.get(getPosition(position)).bmpID;
            vh.imageView.mFromHList = true;
            vh.imageView.mBitmap = puzzles.get(getPosition(position)).bmp;
            Matrix sf = new Matrix();
            sf.postScale(.8f, .8f);
            vh.itemHolder.setLayoutParams(new RelativeLayout.LayoutParams(DragActivityV2.recyclerHeight,
                    DragActivityV2.recyclerHeight));
            vh.imageView.setImageBitmap(TrimBitmap(puzzles.get(getPosition(position)).bmp));
        } else {
            // The block index position / nativeSkip selects the ad, so the ad in block k is the
            // k-th loaded ad.
            int index = position / nativeSkip;
            NativeItemHolder vh = (NativeItemHolder) holder;
            UnifiedNativeAd nativeAd = listOfNativeAds.get(index);
            vh.title.setText(nativeAd.getHeadline());
            vh.button.setText(nativeAd.getCallToAction());
            vh.cover.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
            // The headline and call-to-action views are registered with the UnifiedNativeAdView
            // before setNativeAd binds the ad to them.
            vh.holder.setHeadlineView(vh.title);
            vh.holder.setCallToActionView(vh.button);
            vh.holder.setNativeAd(nativeAd);
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public void setNative() {
        if (!nativeAdsLoaded) {
            listOfNativeAds = AdHelper.getInstance(context).getAdMobNativeAds();
            nativeSkip = context.getResources().getInteger(R.integer.nativeGridSkip);
            nativeStart = context.getResources().getInteger(R.integer.nativeGridStart);
            // An ad takes its slot only where the pieces still reach it.
            nativeNo = 0;
            // Ad k is counted while its slot k*nativeSkip+nativeStart lies within the pieces plus
            // the k ads before it. With 10 pieces, skip 5, start 2 and three ads, slots 2, 7 and
            // 12 all fit, so nativeNo becomes 3 and count goes from 10 to 13.
            while (nativeNo < listOfNativeAds.size()
                    && nativeNo * nativeSkip + nativeStart <= puzzles.size() + nativeNo)
                nativeNo++;
            count += nativeNo;
            nativeAdsLoaded = true;
            notifyDataSetChanged();
        }
    }

    public int getPosition(int position) {
        // The ads in front are capped at nativeNo. With skip 5, start 2 and three ads, position 8
        // gives 6 / 5 + 1 = 2 and piece index 6. Positions up to nativeStart map unchanged.
        if (nativeAdsLoaded && position > nativeStart) {
            // number of native ads before the requested item
            int n = (position - nativeStart) / nativeSkip + 1;
            if (nativeNo > n)
                return position - n;
            else
                return position - nativeNo;
        } else {
            return position;
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener clickListener) {
        onItemLongClickListener = clickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    /**
     * Shrinks the shown count by one, or by two when the last slot is an ad so that ad goes too.
     * The pieces list itself is left as it is.
     */
    public void removeNo() {
        if (getItemViewType(count - 1) == 1)
            count = count - 2;
        else
            count--;
        notifyDataSetChanged();
    }

    /**
     * Crops a bitmap at the bottom, keeping the full width and every row down to the lowest row
     * holding a pixel other than Color.TRANSPARENT.
     */
    public static Bitmap TrimBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();

        int smallX = 0, largeY = 0;

        outerloop:
        for (int i = 0; i < imgWidth; i++) {
            for (int j = 0; j < imgHeight; j++) {
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    smallX = i;
                    break outerloop;
                }
            }
        }

        outerloop:
        for (int i = imgHeight - 1; i >= 0; i--) {
            for (int j = 0; j < imgWidth; j++) {
                if (bmp.getPixel(j, i) != Color.TRANSPARENT) {
                    largeY = i;
                    break outerloop;
                }
            }
        }

        return Bitmap.createBitmap(bmp, 0, 0, imgWidth, largeY + 1);

    }

    class NativeItemHolder extends RecyclerView.ViewHolder  {
        TextView title, button;
        ImageView cover;
        UnifiedNativeAdView holder;

        public NativeItemHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.adTitle);
            button = (TextView) itemView.findViewById(R.id.adButton);
            cover = (ImageView) itemView.findViewById(R.id.adCover);
            holder = (UnifiedNativeAdView) itemView.findViewById(R.id.adHolder);
            // Ad cards take DragActivityV2's static imageCellWidth as width and recyclerHeight as
            // height.
            holder.setLayoutParams(new RelativeLayout.LayoutParams(DragActivityV2.imageCellWidth,
                    DragActivityV2.recyclerHeight));
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemHolder;
        public ImageCell imageView;
        private RecyclerViewAdapter parent;

        public ItemHolder(View p, RecyclerViewAdapter rv) {
            super(p);
            parent = rv;

            itemHolder = (RelativeLayout) p.findViewById(R.id.itemHolder);
            imageView = (ImageCell) p.findViewById(R.id.image);

            // The activity given to the adapter must implement View.OnLongClickListener, or this
            // cast throws ClassCastException.
            imageView.setOnLongClickListener((View.OnLongClickListener) context);

            imageView.mAdapter = parent;
            imageView.mMainContext = context;
        }

        public ImageCell getImageCell() {
            return imageView;
        }
    }

    public interface OnItemLongClickListener {
        public boolean onItemLongClicked(ItemHolder vh, int position);
    }
}
