/*
 * Binds BitmapHolder items into a vertical chain of photo cards. A holder with a bitmap shows the
 * photo, its 1-based number and connecting lines, and a holder without one shows a take-photo slot
 * with a next button. The first photo gets only a bottom line and the last photo only a top line,
 * so the lines link neighbouring cards. The take-photo, next and close handlers are attached only
 * when they are set, and nextEnabled is applied to the next button on every bind.
 */
package com.aldetro.photo.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.util.List;

import app.media.BitmapHolder;
import app.media.MovePhotoClickListener;
import app.media.StringFormatter;

public class MoveVideoPhotoAdapter extends BaseRecyclerAdapter {
    public View.OnClickListener takePhotoClickListener;
    public View.OnClickListener nextClickListener;
    public MoveVideoPhotoCallback closeCallback;
    /**
     * Copied onto the next button on every bind, so changing it takes effect only after the rows
     * are rebound.
     */
    public boolean nextEnabled;

    public MoveVideoPhotoAdapter() {
        super(null, 0);
        throw null;
    }

    public MoveVideoPhotoAdapter(List list, int layoutResId) {
        super(list, layoutResId);
    }

    @Override
    public void bindItem(BaseRecyclerHolder holder, Object item, final int position) {
        final BitmapHolder bitmapHolder = (BitmapHolder) item;
        View tvTitle = holder.findView(R.id.tv_title);
        View llPhoto = holder.findView(R.id.ll_photo);
        View llTakePhoto = holder.findView(R.id.ll_take_photo);
        View lineBottom = holder.findView(R.id.line_bottom);
        View lineTop = holder.findView(R.id.line_top);
        View btnNext = holder.findView(R.id.btn_next);
        ImageView i = (ImageView) holder.findView(R.id.iv_photo);
        TextView tvSum = (TextView) holder.findView(R.id.tv_sum);
        // The empty take-photo slot shows the title only when it is the sole item, i.e. before any
        // photo exists.
        if (bitmapHolder.bitmap == null) {
            llTakePhoto.setVisibility(View.VISIBLE);
            llPhoto.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            i.setImageBitmap(null);
            if (items.size() != 1){
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
            }
        } else {
            btnNext.setVisibility(View.GONE);
            llTakePhoto.setVisibility(View.GONE);
            llPhoto.setVisibility(View.VISIBLE);
            i.setImageBitmap(bitmapHolder.bitmap);
            tvSum.setText(String.valueOf(position + 1));

            // With a single item, the line visibilities are left as the layout defines them.
            if (items.size() > 1){
                if (position == 0){
                    lineTop.setVisibility(View.GONE);
                    lineBottom.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                } else if (items != null && items.size() > 0){
                    // The end styling goes to position size-offset, where offset becomes 2 when
                    // the item from getFromEnd(1, items) has no bitmap. For example, with 4 items
                    // and offset 2, the styled card is position 2.
                    int offset = 1;
                    if (((BitmapHolder) StringFormatter.getFromEnd(offset, items)).bitmap == null){
                        offset++;
                    }

                    if (position == items.size() - offset){
                        lineTop.setVisibility(View.VISIBLE);
                        lineBottom.setVisibility(View.GONE);
                        tvTitle.setVisibility(View.GONE);
                        // Applies the same check that raised offset: the next button shows on the
                        // last photo only when offset stayed 1.
                        if (((BitmapHolder) StringFormatter.getFromEnd(1, items)).bitmap == null){
                            btnNext.setVisibility(View.GONE);
                        } else {
                            btnNext.setVisibility(View.VISIBLE);
                        }
                    } else {
                        lineTop.setVisibility(View.VISIBLE);
                        lineBottom.setVisibility(View.VISIBLE);
                        tvTitle.setVisibility(View.GONE);
                    }
                } else {
                    lineTop.setVisibility(View.VISIBLE);
                    lineBottom.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.GONE);
                }
            }
        }

        if (takePhotoClickListener != null) {
            llTakePhoto.setOnClickListener(takePhotoClickListener);
        }

        if (closeCallback != null){
            View view = holder.findView(R.id.iv_close);
            // A new listener per bind captures this bind's holder and position for the close
            // action.
            view.setOnClickListener(new MovePhotoClickListener(MoveVideoPhotoAdapter.this, bitmapHolder, position));
        }

        if (nextClickListener != null){
            btnNext.setOnClickListener(nextClickListener);
        }
        btnNext.setEnabled(nextEnabled);

        // The tip text is replaced with the string resource only when isBrandedBuild is true;
        // otherwise the layout's own text stays.
        TextView textView = (TextView) holder.findView(R.id.moving_time_lapse_tip);
        if (MyApplication.isBrandedBuild()){
            textView.setText(R.string.moving_time_lapse_tip);
        }
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerHolder baseRecyclerHolder = super.onCreateViewHolder(parent, viewType);
        ImageView view = (ImageView) baseRecyclerHolder.findView(R.id.iv_photo);
        // Runs once per created holder, so the photo view keeps a software layer for all later
        // binds.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        return baseRecyclerHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The id is the holder's hashCode, so two items with equal hashes get the same id.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    /**
     * Every row returns layoutResId, so all rows share one view type and one recycling pool.
     */
    @Override
    public int getItemViewType(int position) {
        return layoutResId;
    }

    public interface MoveVideoPhotoCallback {
        void onClose(BitmapHolder item, int position);
    }
}
