package app.media;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lihang.R;

/**
 * One-shot listener that waits for layout so that loading uses the view's measured size.
 */
public final class GlideLayoutListener implements View.OnLayoutChangeListener {

    // Instance fields
    public final View view;
    public final String expectedTag;                  // Tag string to compare with view's tag
    public final Drawable drawable;                   // Drawable to load into the view

    public GlideLayoutListener(View view, Drawable drawable, String expectedTag) {
        this.view = view;
        this.drawable = drawable;
        this.expectedTag = expectedTag;
    }

    // onLayoutChange method - the actual listener callback
    @Override
    public void onLayoutChange(
        View view,
        int left,     // unused
        int top,      // unused
        int right,    // unused
        int bottom,   // unused
        int oldLeft,  // unused
        int oldTop,   // unused
        int oldRight, // unused
        int oldBottom // unused
    ) {
        // Remove this listener
        this.view.removeOnLayoutChangeListener(this);

        // Get measured width and height
        int width = this.view.getMeasuredWidth();
        // The listener is removed first, so later layouts never start another load.
        int height = this.view.getMeasuredHeight();

        // Load drawable via Glide and override size
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.view)
            .load(drawable)
            .override(width, height);

        // Use CustomTarget to handle resource
        requestBuilder.into(new CustomTarget<Drawable>() {
            // setBackground needs API 16.
            @Override
            @RequiresApi(api = 16)
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                // Check if view's tag matches expectedTag
                Object tag = GlideLayoutListener.this.view.getTag(R.id.action_container);
                // By the time loading finishes, the view must carry a String tag under this id.
                String tagStr = (String) tag;
                // If the view was given another tag while loading, the result is dropped and
                // another request's background is not overwritten.
                if (tagStr.equals(expectedTag)) {
                    GlideLayoutListener.this.view.setBackground(drawable);
                }
            }

            // Clearing the request leaves the current background in place.
            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {
            }
        });
    }
}
