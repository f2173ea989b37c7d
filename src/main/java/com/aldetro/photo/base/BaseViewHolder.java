package com.aldetro.photo.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Subclasses can create it only through the protected no-argument constructor.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected BaseViewHolder() {
        super(null);
    }
}
