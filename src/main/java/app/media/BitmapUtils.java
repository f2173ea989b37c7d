package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Provides some handy methods for bitmap manipulation.
 */
public final class BitmapUtils
{
    /**
     * Pool of temporary buffers reused as BitmapFactory.Options.inTempStorage.
     */
    public static final Pools.SynchronizedPool<ByteBuffer> bufferPool = new Pools.SynchronizedPool<>(12);

    /**
     * Get image size from InputStream without taking full content into memory.
     *
     * @param stream InputStream with image content
     * @return Null if there's no valid image in stream, pair of [width, height]
     * otherwise
     */
    @Nullable
    public static Pair<Integer, Integer> readImageSize(@NonNull InputStream stream) {
        //noinspection ConstantConditions
        if (stream == null) {
            // The @NonNull annotation is only a lint hint, so null is rejected explicitly at
            // runtime.
            throw new NullPointerException();
        }

        // The pool may be empty; a new 16 KB buffer (0x4000 bytes) is then allocated and offered
        // to the pool afterwards, which keeps at most 12.
        ByteBuffer buffer = bufferPool.acquire();

        if (buffer == null) {
            buffer = ByteBuffer.allocate(0x4000);
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // we do not want to get entire image into memory to read its size, so we are using inJustDecodeBounds option
        options.inJustDecodeBounds = true;

        try {
            options.inTempStorage = buffer.array();
            BitmapFactory.decodeStream(stream, null, options);
        } finally {
            // The buffer goes back to the pool even when decoding throws.
            bufferPool.release(buffer);
        }

        // BitmapFactory leaves outWidth or outHeight at -1 when the stream holds no decodable
        // image, giving null.
        return options.outWidth == -1 || options.outHeight == -1 ? null :
                new Pair<>(options.outWidth, options.outHeight);
    }

    /**
     * For example, ARGB_8888 gives 4 and RGB_565 gives 2; any config not listed throws.
     */
    public static int bytesPerPixel(@NonNull Bitmap.Config config) {
        //noinspection deprecation
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case ARGB_8888:
                return 4;
            default:
                throw new UnsupportedOperationException(
                        "The provided Bitmap.Config is not supported");
        }
    }

}
