package app.media;

import android.graphics.Bitmap;

/**
 * A frame cache told when a frame's bitmap has been rendered.
 */
public interface Clearable {
    void onBitmapReady(Bitmap bitmap);
}
