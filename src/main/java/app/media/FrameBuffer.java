/*
 * Holds the bitmaps, pixel buffer, refresh timer and sync objects of one rendered frame, and
 * release tears these down in a fixed order.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.ConditionVariable;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.Timer;

/**
 * 帧缓冲区
 */
public final class FrameBuffer {
    public TextureFrameSource renderer;
    /**
     * 绘制用的 Bitmap
     */
    public Bitmap frameBitmap;
    public ByteBuffer pixelBuffer;
    public Object lock;
    public ConditionVariable readyFlag;
    public Timer refreshTimer;
    public Bitmap secondBitmap;
    public Canvas frameCanvas;
    public int frameWidth;
    public int frameHeight;
    public View targetView;

    /**
     * 释放资源
     */
    public final void release() {
        // Opening the flag first lets any thread blocked on it go on instead of waiting on a frame
        // that is being torn down.
        readyFlag.open();
        Timer timer = refreshTimer;
        if (timer != null) {
            timer.cancel();
            refreshTimer = null;
        }

        renderer.render();
        synchronized (lock) {
            pixelBuffer = null;
        }

        // The null checks on the timer and bitmap make a second release skip them, but the flag,
        // render and the buffer reset run again.
        Bitmap bitmap = frameBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            frameBitmap = null;
        }
    }
}
