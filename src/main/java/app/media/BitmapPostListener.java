/*
 * Shows a delivered bitmap in the publish activity's thumbnail view, making the view visible
 * first.
 */
package app.media;

import android.graphics.Bitmap;
import android.view.View;

import com.aldetro.svplayer.PublishActivity;

public final class BitmapPostListener implements ResultListener<Bitmap> {
    public final PublishActivity activity;

    public BitmapPostListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Bitmap bitmap) {
        // View.post queues the update on the UI thread, so onResult works from any calling thread.
        this.activity.thumbView.post(new Runnable() {
            @Override
            public final void run() {
                BitmapPostListener.this.activity.thumbView.setVisibility(View.VISIBLE);
                BitmapPostListener.this.activity.thumbView.setImageBitmap(bitmap);
            }
        });
    }
}
