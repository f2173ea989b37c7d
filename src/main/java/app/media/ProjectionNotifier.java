package app.media;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;

import java.nio.ByteBuffer;

/**
 * Holds the screen's MediaProjection once the user has allowed the capture
 * (GetRecordPermissionActivity, ScreenRecorderService), and the reader the capture takes the
 * screen's frames from.
 */
public final class ProjectionNotifier {
    public static volatile ProjectionNotifier instance;

    public MediaProjection projection;
    public ScreenSize screenSize;
    public ImageReader imageReader;
    public Bitmap bitmap;

    public static ProjectionNotifier getInstance() {
        if (instance == null) {
            synchronized (ProjectionNotifier.class) {
                if (instance == null) {
                    instance = new ProjectionNotifier();
                }
            }
        }
        return instance;
    }

    /** The frame source of a new capture session: the one holding the projection. */
    public static ProjectionNotifier create() {
        return getInstance();
    }

    /** A refusal clears the projection, so the capture reports NO_PERMISSION. */
    public final void onProjectionResult(boolean granted, MediaProjection mediaProjection) {
        projection = granted ? mediaProjection : null;
    }

    /** The latest frame of the screen, or null when none is ready. */
    public final Bitmap captureBitmap() {
        if (imageReader == null) {
            return null;
        }
        Image image = imageReader.acquireLatestImage();
        if (image == null) {
            return null;
        }
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int pixelStride = plane.getPixelStride();
        int rowPadding = plane.getRowStride() - pixelStride * image.getWidth();
        Bitmap frame = Bitmap.createBitmap(image.getWidth() + rowPadding / pixelStride, image.getHeight(),
                Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(buffer);
        image.close();
        bitmap = frame;
        return frame;
    }
}
