/*
 * Glide target that applies a loaded image as the background of the wrapped view rather than as
 * its content. Clearing the load does nothing, so the last drawable stays on the view.
 */
package app.media;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BackgroundTarget extends CustomTarget {
    public final View view;

    public BackgroundTarget(final View view) {
        this.view = view;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // The cast assumes the request was built for a Drawable; any other resource type throws
        // ClassCastException here.
        final Drawable drawable = (Drawable) resource;
        view.setBackground(drawable);
    }
}
