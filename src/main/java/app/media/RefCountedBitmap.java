package app.media;

import android.graphics.Bitmap;

import androidx.core.util.Pools;

import java.nio.ByteBuffer;

/**
 * Holds a Bitmap through a ResourceReference. After close both are null and the size queries
 * return 0.
 */
public final class RefCountedBitmap extends CloseableImage {

    // null once closed
    public volatile Bitmap bitmap;
    public ResourceReference<Bitmap> closeableReference;
    public final Flag imageInfo;
    /**
     * Rotation in degrees; at 90 or 270 width and height are swapped.
     */
    public final int rotationAngle;

    /**
     * @param bitmap      the Bitmap to be wrapped
     * @param resourceReleaser releaser for the bitmap
     * @param imageInfo   image info returned by {@link #getSourceType()}
     */
    public RefCountedBitmap(Bitmap bitmap, ValueList<Bitmap> resourceReleaser, Flag imageInfo) {
        this.bitmap = bitmap;
        // A null releaser fails here with NullPointerException before any reference is created.
        resourceReleaser.getClass();
        // The reference owns the bitmap, and closing it hands the bitmap to resourceReleaser.
        closeableReference = ResourceReference.wrapWithReleaser(this.bitmap,resourceReleaser);
        this.imageInfo = imageInfo;
        this.rotationAngle = 0;
    }

    /**
     * @param ref         reference to the Bitmap; a clone of it is held
     * @param imageInfo   image info returned by {@link #getSourceType()}
     * @param rotationAngle rotation angle of the image
     */
    public RefCountedBitmap(ResourceReference<Bitmap> ref, Flag imageInfo, int rotationAngle) {
        ResourceReference<Bitmap> mRef;
        // Locks the source so the validity check and the clone happen together with respect to
        // other holders of it.
        synchronized (ref) {
            if (ref.isValid()) {
                mRef = ref.clone();
            } else {
                mRef = null;
            }
        }
        // An invalid source leaves mRef null, so construction fails here with
        // NullPointerException.
        mRef.getClass();
        closeableReference = mRef;
        this.bitmap = closeableReference.get();
        this.imageInfo = imageInfo;
        this.rotationAngle = rotationAngle;
    }

    @Override
    public synchronized boolean isClosed() {
        return closeableReference == null;
    }

    @Override
    public Flag getSourceType() {
        return imageInfo;
    }

    @Override
    public int getByteCount() {
        int bytesPerPixel;
        Bitmap bmp = bitmap;
        Pools.SynchronizedPool<ByteBuffer>  bufferPool = BitmapUtils.bufferPool;
        if (bmp == null) {
            bytesPerPixel = 0;
        } else {
            try {
                bytesPerPixel = bmp.getAllocationByteCount();
            } catch (NullPointerException npe) {
                bytesPerPixel = bmp.getByteCount();
            }
        }
        return bytesPerPixel;
    }

    @Override
    public int getWidth() {
        // At 90 or 270 degrees the bitmap's height is the reported width. For example, a 640x480
        // bitmap at 90 reports width 480.
        return (rotationAngle == 90 || rotationAngle == 270) ?
                (bitmap == null ? 0 : bitmap.getHeight()) :
                (bitmap == null ? 0 : bitmap.getWidth());
    }

    @Override
    public int getHeight() {
        return (rotationAngle == 90 || rotationAngle == 270) ?
                (bitmap == null ? 0 : bitmap.getWidth()) :
                (bitmap == null ? 0 : bitmap.getHeight());
    }

    @Override
    public void close() {
        ResourceReference<Bitmap> oldRef;
        // Both fields are cleared under the lock so isClosed() sees a consistent state. The old
        // reference is closed outside the lock, and only once, because later calls find it null.
        synchronized (this) {
            oldRef = closeableReference;
            closeableReference = null;
            bitmap = null;
        }
        if (oldRef != null) {
            oldRef.close();
        }
    }
}
