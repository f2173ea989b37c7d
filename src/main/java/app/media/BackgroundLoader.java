/*
 * Acts as a one-shot layout listener that loads a drawable through Glide once the view has been
 * laid out. The image is center-cropped and given rounded corners at the view's measured size,
 * then set as the view's background. When the image arrives, the tag captured at construction is
 * compared with the view's tag stored under R.id.action_container. The background is applied only
 * if that tag has not changed since the request.
 */
package app.media;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lihang.R;

public final class BackgroundLoader implements View.OnLayoutChangeListener {

    public final View view;
    public final Drawable drawable;
    public final float radius;
    public final String tag;

    public BackgroundLoader(View view, Drawable drawable, float rounding, String tag) {
        this.view = view;
        this.drawable = drawable;
        this.radius = rounding;
        this.tag = tag;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Unregistering first makes the load run once; without it every later layout pass would
        // start another Glide request.
        view.removeOnLayoutChangeListener(this);

        // The radius is truncated to whole pixels, so 7.8 becomes 7. The measured width and height
        // are valid here because a layout pass has just happened.
        Glide.with(view)
                .load(drawable)
                .transform(new CenterCrop(), new RoundedCorners((int) radius))
                .override(view.getMeasuredWidth(), view.getMeasuredHeight())
                .into(new CustomTarget() {

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        String tag1 = (String) view.getTag(R.id.action_container);
                        // If the view's tag was replaced after this request started, the loaded
                        // image is dropped and the current background stays.
                        if (tag1.equals(tag)) {
                            view.setBackground((Drawable) resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }
}
