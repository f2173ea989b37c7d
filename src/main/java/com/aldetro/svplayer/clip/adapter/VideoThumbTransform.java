/*
 * Glide bitmap transformation that hands each decoded frame back unchanged, so its effect is on
 * caching: it adds a fixed string to the disk cache key, and the holder serves only to reach a
 * Context.
 */
package com.aldetro.svplayer.clip.adapter;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class VideoThumbTransform extends BitmapTransformation {

    public final MediaAdapter.MediaViewHolder holder;

    public VideoThumbTransform(MediaAdapter.MediaViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                                     int outWidth, int outHeight) {
        return toTransform;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        try {
            // Key bytes are the package name plus "RotateTransform", identical for every instance
            // whatever holder it was built with; if this throws, nothing is added.
            messageDigest.update((holder.itemView.getContext().getPackageName()
                    + "RotateTransform").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
