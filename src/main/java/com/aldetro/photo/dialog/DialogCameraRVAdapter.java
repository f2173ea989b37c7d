/*
 * Binds Slot items into rows that have a label, a right-hand check image and a clickable
 * container. The check is shown only when model.config concatenated with model.label equals the
 * fixed key "0null". The label view is hidden when the label is empty. The container is always
 * made visible and forwards clicks to onItemClickListener.
 */
package com.aldetro.photo.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.photo.adapter.BaseRecyclerAdapter;
import com.aldetro.photo.adapter.BaseRecyclerHolder;
import com.aldetro.photo.velronorGimbal.R;

import java.util.List;

import app.media.ClearLogClickListener;
import app.media.Slot;

public class DialogCameraRVAdapter extends BaseRecyclerAdapter {
    public ClickListener onItemClickListener;

    /**
     * Calls super and then always throws NullPointerException, so instances must be built with the
     * (List, int) constructor.
     */
    public DialogCameraRVAdapter() {
        super(null, 0);
        throw new NullPointerException();
    }

    public DialogCameraRVAdapter(List mData, int layoutId) {
        super(mData, layoutId);
    }

    @Override
    public final void bindItem(BaseRecyclerHolder holder, Object t, int position) {
        Slot model = (Slot) t;
        View llClick = holder.findView(R.id.ll_click);
        TextView tv_left = (TextView) holder.findView(R.id.tv_left);
        ImageView iv_right = (ImageView) holder.findView(R.id.iv_right);
        String selectedKey = "0null";
        if (TextUtils.isEmpty(selectedKey)) {
            iv_right.setVisibility(View.GONE);
        } else if (selectedKey.equals(model.config + model.label)) {
            iv_right.setVisibility(View.VISIBLE);
        } else {
            iv_right.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the label view.
        if (TextUtils.isEmpty(model.label)) {
            tv_left.setVisibility(View.GONE);
        } else {
            tv_left.setText(model.label);
            tv_left.setVisibility(View.VISIBLE);
        }
        // TextUtils.isEmpty(null) returns true, so every row takes the visible, clickable branch.
        if (TextUtils.isEmpty(null)) {
            llClick.setVisibility(View.VISIBLE);
            // onItemClickListener must be set before a row is tapped, or the lambda throws
            // NullPointerException.
            llClick.setOnClickListener(v -> onItemClickListener.onItemClick());
        } else {
            llClick.setVisibility(View.GONE);
        }
    }
    /**
     * The callback receives neither the position nor the Slot, so the listener cannot tell which
     * row was tapped.
     */
    public interface ClickListener {
        void onItemClick();
    }

}
