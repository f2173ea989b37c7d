/*
 * Runnable that writes one frame's pixel buffer to disk as a full-quality JPEG under the
 * renderer's save directory. Each run increments the renderer's shared frameStep counter and puts
 * it in the file name, so successive runs on one renderer produce numbered files. An IOException
 * is printed and swallowed, and the output stream is closed in the finally block.
 */
package app.media;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class PanoramaTileSaver implements Runnable {
    public final int height;
    public final ByteBuffer pixels;
    public final com.android.camera3dpanorama.PanoramaGlRenderer owner;
    public final int width;

    public PanoramaTileSaver(com.android.camera3dpanorama.PanoramaGlRenderer owner, ByteBuffer pixels, int width, int height) {
        this.owner = owner;
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }

    @Override // java.lang.Runnable
    public final void run() {
        com.android.camera3dpanorama.PanoramaGlRenderer renderer = owner;
        // Incremented before the path is built, so this file carries the new value.
        renderer.frameStep++;
        String str = renderer.saveDir;
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(renderer.fileName);
        sb.append("/");
        sb.append(renderer.frameStep);
        sb.append("_");
        sb.append(width);
        sb.append("x");
        String path = LogFormat.appendSuffix(sb, ".3dp", height);
        // Swaps width and height and scales each by three quarters with integer division, so a
        // 1920 by 1080 frame gives a bitmap 810 wide and 1440 tall.
        int bitmapWidth = (height * 3) / 4;
        int bitmapHeight = (width * 3) / 4;
        OutputStream bufferedOutputStream = null;
        try {
            try {
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(path));
                Bitmap createBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                // For ARGB_8888 the buffer must hold at least bitmapWidth * bitmapHeight * 4 bytes
                // from its position, or this throws.
                createBitmap.copyPixelsFromBuffer(pixels);
                // Compresses as JPEG at quality 100 into the buffered file stream.
                createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                createBitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            // Still null if opening the file failed, and then there is nothing to close.
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }


}
