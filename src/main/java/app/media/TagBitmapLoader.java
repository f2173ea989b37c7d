/*
 * Waits for the view's next layout, then has Glide load the drawable center-cropped to the view's
 * measured size and set it as the view's background. The listener removes itself first, so it runs
 * once per registration.
 */
package app.media;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lihang.R;

public final class TagBitmapLoader implements View.OnLayoutChangeListener
{
  public final View view;
  public final String tag;
  public final Drawable bmpDrawable;

  public TagBitmapLoader(View view, Drawable bmpDrawable, String tag)
  {
    this.view = view;
    this.bmpDrawable = bmpDrawable;
    this.tag = tag;
  }

  @Override
  public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
  {
    view.removeOnLayoutChangeListener(this);
    Glide.with(view)
        .asDrawable()
        .load(bmpDrawable)
        .transform(new CenterCrop())
        .override(view.getMeasuredWidth(), view.getMeasuredHeight())
        .into(new CustomTarget<Drawable>()
        {
          @Override
          public void onLoadCleared(@Nullable Drawable placeholder)
          {
          }

          @Override
          public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition)
          {
            // The background is set only if the view's tag under R.id.action_container still
            // equals the tag given at construction, so a reused view keeps its newer image. With
            // no tag under that id, this throws NullPointerException.
            if (((String) view.getTag(R.id.action_container)).equals(tag))
            {
              view.setBackground(resource);
            }
          }
        });
  }
}
