/*
 * Glide target that sets a loaded drawable as a view's background only while the view is still
 * tagged with the expected string.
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
import com.lihang.R;

public final class TaggedViewTarget extends CustomTarget {
    public final View view;
    public final String tag;

    public TaggedViewTarget(View view, String tag) {
        this.view = view;
        this.tag = tag;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        final Drawable drawable = (Drawable) resource;
        int tagId = R.id.action_container;
        // The tag stored under the action_container id is compared with the one captured at
        // construction, so a late load for a view since given another tag is dropped; the view
        // must carry a String tag under that id when the load completes.
        if (((String) view.getTag(tagId)).equals(tag)) {
            view.setBackground(drawable);
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
