/*
 * Selector adapter whose text and image binding both do nothing, built with a null context and
 * constructible only by subclasses or classes in this package.
 */
package com.aldetro.svplayer.subtitle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.svplayer.common.view.BaseSelectorAdapter;

public class SubtitleTextAdapter extends BaseSelectorAdapter {

    protected SubtitleTextAdapter() {
        super(null);
    }

    @Override
    public final void bindText(Object object, TextView textView) {

    }

    @Override
    public final void bindImage(Object object, ImageView imageView) {

    }
}
