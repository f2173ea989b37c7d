package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.util.Pools;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes encoded images into mutable bitmaps at the image's sample size; each decode borrows a
 * temp buffer from the pool, so at most the pool's size run at once without allocating one.
 */
public final class PooledBitmapDecoder implements BitmapDecoder {
    public final BitmapPool2 bitmapPool;
    private final Pools.SynchronizedPool<byte[]> tempBuffers;

    public PooledBitmapDecoder(BitmapPool2 bitmapPool, int maxNumThreads, Pools.SynchronizedPool<byte[]> tempBuffers) {
        this.bitmapPool = bitmapPool;
        this.tempBuffers = tempBuffers;
    }

    @Override
    public ResourceReference<Bitmap> decodeImage(EncodedImage encodedImage, Bitmap.Config config) {
        return decode(encodedImage.getInputStream(), encodedImage.sampleSize, config);
    }

    /** Decodes only the first length bytes (a partly loaded progressive JPEG). */
    @Override
    public ResourceReference<Bitmap> decodeSampled(EncodedImage encodedImage, Bitmap.Config config, int length) {
        byte[] head = new byte[length];
        int n = 0;
        try (InputStream in = encodedImage.getInputStream()) {
            for (int r; n < length && (r = in.read(head, n, length - n)) > 0; ) n += r;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return decode(new ByteArrayInputStream(head, 0, n), encodedImage.sampleSize, config);
    }

    private ResourceReference<Bitmap> decode(InputStream in, int sampleSize, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = config;
        options.inMutable = true;
        byte[] temp = tempBuffers.acquire();
        options.inTempStorage = temp != null ? temp : new byte[16384];
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IllegalStateException("BitmapFactory returned null");
            }
            return ResourceReference.wrapWithReleaser(bitmap, Bitmap::recycle);
        } finally {
            tempBuffers.release(options.inTempStorage);
        }
    }
}
