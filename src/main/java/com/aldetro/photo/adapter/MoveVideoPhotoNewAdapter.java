/*
 * Binds BitmapHolder items into a vertical chain of photo cards using the same line rules as
 * MoveVideoPhotoAdapter, but without the title, the next button or an enabled flag. A card with a
 * bitmap shows the photo and its 1-based number, and a card without one shows the take-photo slot.
 * Taps on that slot go to nextClickListener. The close icon gets an AlbumItemClickListener
 * carrying this adapter, the holder, the position and the constant 1.
 */
package com.aldetro.photo.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.util.List;

import app.media.AlbumItemClickListener;
import app.media.BitmapHolder;
import app.media.StringFormatter;

public class MoveVideoPhotoNewAdapter extends BaseRecyclerAdapter {
    public View.OnClickListener nextClickListener;
    public MoveVideoPhotoNewCallback closeCallback;

    public MoveVideoPhotoNewAdapter() {
        super(null, 0);
        throw null;
    }

    public MoveVideoPhotoNewAdapter(List list, int layoutResId) {
        super(list, layoutResId);
    }

    @Override
    public void bindItem(BaseRecyclerHolder holder, Object item, final int position) {
        final BitmapHolder bitmapHolder = (BitmapHolder) item;
        View llPhoto = holder.findView(R.id.ll_photo);
        View llTakePhoto = holder.findView(R.id.ll_take_photo);
        View lineBottom = holder.findView(R.id.line_bottom);
        View lineTop = holder.findView(R.id.line_top);
        ImageView i = (ImageView) holder.findView(R.id.iv_photo);
        TextView tvSum = (TextView) holder.findView(R.id.tv_sum);
        // Clearing the image also drops any bitmap left on a rebound holder.
        if (bitmapHolder.bitmap == null) {
            llTakePhoto.setVisibility(View.VISIBLE);
            llPhoto.setVisibility(View.GONE);
            i.setImageBitmap(null);
        } else {
            llTakePhoto.setVisibility(View.GONE);
            llPhoto.setVisibility(View.VISIBLE);
            i.setImageBitmap(bitmapHolder.bitmap);
            tvSum.setText(String.valueOf(position + 1));

            // With only one item, the lines keep the visibility the layout defines.
            if (items.size() > 1) {
                if (position == 0) {
                    lineTop.setVisibility(View.GONE);
                    lineBottom.setVisibility(View.VISIBLE);
                } else if (items != null && items.size() > 0) {
                    // The end styling goes to position size-offset, where offset is 2 when the
                    // item from getFromEnd(1, items) has no bitmap, e.g. 5 items with offset 2
                    // style position 3.
                    int offset = 1;
                    if (((BitmapHolder) StringFormatter.getFromEnd(offset, items)).bitmap == null) {
                        offset++;
                    }

                    if (position == items.size() - offset) {
                        lineTop.setVisibility(View.VISIBLE);
                        lineBottom.setVisibility(View.GONE);
                        Bitmap bitmap = ((BitmapHolder) StringFormatter.getFromEnd(1, items)).bitmap;
                    } else {
                        lineTop.setVisibility(View.VISIBLE);
                        lineBottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    lineTop.setVisibility(View.VISIBLE);
                    lineBottom.setVisibility(View.VISIBLE);
                }
            }
        }

        // The empty slot's click is wired to nextClickListener, not to a separate take-photo
        // listener.
        if (nextClickListener != null) {
            llTakePhoto.setOnClickListener(nextClickListener);
        }

        if (closeCallback != null) {
            View view = holder.findView(R.id.iv_close);
            // Each bind builds a fresh listener, so it carries the position and holder current at
            // that bind.
            view.setOnClickListener(new AlbumItemClickListener(position, MoveVideoPhotoNewAdapter.this, bitmapHolder, 1));
        }
        // The string resource replaces the tip only in branded builds; otherwise the layout text
        // is kept.
        TextView textView = (TextView) holder.findView(R.id.moving_time_lapse_tip);
        if (MyApplication.isBrandedBuild()){
            textView.setText(R.string.moving_time_lapse_tip);
        }
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerHolder baseRecyclerHolder = super.onCreateViewHolder(parent, viewType);
        ImageView view = (ImageView) baseRecyclerHolder.findView(R.id.iv_photo);
        // Set once per created holder rather than on every bind.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        return baseRecyclerHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids come from the item's hashCode, so equal hashes give equal ids.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    /**
     * All rows share one view type, layoutResId, and therefore one holder pool.
     */
    @Override
    public int getItemViewType(int position) {
        return layoutResId;
    }

    public interface MoveVideoPhotoNewCallback {
        void onPhotoRemoved(BitmapHolder item, int position);
    }
}
