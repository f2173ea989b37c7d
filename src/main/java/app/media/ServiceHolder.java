package app.media;

import android.media.ImageReader;
import android.os.Handler;

/**
 * Takes the images an ImageReader hands ImageAvailableHandler; a failure is reported on handler
 * (DispatchRunnable2, kind 8). How an image is handled is up to the subclass: none is in the tree.
 */
public abstract class ServiceHolder {
    public Handler handler;

    public abstract void handleImage(ImageReader reader) throws Exception;
}
