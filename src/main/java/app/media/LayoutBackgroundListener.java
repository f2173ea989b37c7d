/*
 * A one-shot layout listener that loads a drawable with Glide, applies a rounded-corners
 * transformation sized to the view, and sets the result as the view's background. The result is
 * applied only if the view's tag under R.id.action_container still equals the tag given at
 * construction.
 */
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

public final class LayoutBackgroundListener implements View.OnLayoutChangeListener {
    public final Drawable drawable;

    /**
     * Compared with the view's R.id.action_container tag when the image arrives.
     */
    public final String tag;

    public final View view;

    public final RoundedCornersTransformation transform;

    public LayoutBackgroundListener(View view, Drawable drawable, RoundedCornersTransformation transformation, String tag) {
        this.view = view;
        this.drawable = drawable;
        this.transform = transformation;
        this.tag = tag;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final View targetView = this.view;
        // Removing itself first means later layouts start no further loads. By this point the view
        // has been measured, so Glide can be told the measured width and height as the override
        // size.
        targetView.removeOnLayoutChangeListener(this);

        ((RequestBuilder) ((RequestBuilder) Glide.with(targetView).load(drawable).transform(this.transform)).override(targetView.getMeasuredWidth(), targetView.getMeasuredHeight())).into(new CustomTarget() {
            @Override
            public final void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @RequiresApi(api = 16)
            @Override
            public final void onResourceReady(@NonNull Object drawableObj, @Nullable Transition transition) {
                // If a newer load has retagged the view in the meantime, this result is ignored
                // and the current background is kept.
                Drawable drawable = (Drawable) drawableObj;
                // Only apply the background if the view still expects this request
                if (((String) LayoutBackgroundListener.this.view.getTag(R.id.action_container)).equals(LayoutBackgroundListener.this.tag)) {
                    LayoutBackgroundListener.this.view.setBackground(drawable);
                }
            }
        });
    }
}
