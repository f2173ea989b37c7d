/*
 * Glide target that sets a loaded drawable as the background of the given view. The resource is
 * cast to Drawable, so a non-Drawable resource throws ClassCastException. onLoadCleared does
 * nothing, so the view keeps its last background after a clear.
 */
package app.media;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ViewBackgroundTarget extends CustomTarget {

    public final View view;

    public ViewBackgroundTarget(View view) {
        this.view = view;
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable drawable) {
    }

    @Override
    @RequiresApi(api = 16)
    public final void onResourceReady(@NonNull Object obj, @Nullable Transition transition) {
        this.view.setBackground((Drawable) obj);
    }
}
