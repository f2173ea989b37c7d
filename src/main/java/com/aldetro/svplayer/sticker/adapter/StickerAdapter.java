/*
 * Binds sticker entries for a selector list by hiding each row's caption and showing only the
 * sticker's first image, loaded through Glide.
 */
package com.aldetro.svplayer.sticker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svplayer.common.view.BaseSelectorAdapter;

import java.util.List;

import com.bumptech.glide.Glide;

public class StickerAdapter extends BaseSelectorAdapter {

    public StickerAdapter(Context context) {
        super(context);
    }

    @Override
    public final void bindText(Object object, TextView textView) {
        final StickerEntity entity = (StickerEntity) object;
        // The caption is always hidden, so the entity's fields are never read here.
        textView.setVisibility(View.GONE);
    }

    @Override
    public final void bindImage(Object object, ImageView imageView) {
        StickerEntity entity = (StickerEntity) object;
        List<String> strings = entity.getStickers();
        if (strings != null) {
            // Only the first URL of the sticker's list is displayed; a null list leaves the image
            // view untouched.
            Glide.with(imageView).load(strings.get(0)).into(imageView);
        }
    }
}
