package com.aldetro.photo.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Subclasses can create it only through the protected constructor, with their item view.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected BaseViewHolder(View itemView) {
        super(itemView);
    }
}
