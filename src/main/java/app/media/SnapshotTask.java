/*
 * Timer task that captures a view as a bitmap and feeds its pixels to a renderer. The timer thread
 * closes the ready flag, posts the drawing to the view's thread, then blocks until that post
 * stores the bitmap and reopens the flag. Pixels are copied into a shared buffer under the owner's
 * lock and submitted with a row stride. When no bitmap could be made, the renderer is only asked
 * to render.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.TimerTask;

public final class SnapshotTask extends TimerTask {
    public final FrameBuffer owner;

    public SnapshotTask(FrameBuffer frameBuffer) {
        this.owner = frameBuffer;
    }

    @Override
    public final void run() {
        // Closing the flag and clearing the last bitmap before posting makes block wait for this
        // round's result, not a stale one.
        this.owner.readyFlag.close();
        this.owner.secondBitmap = null;
        this.owner.targetView.post(new Runnable() {
            @Override
            public final void run() {
                Bitmap bitmap;
                SnapshotTask snapshotTask = SnapshotTask.this;
                View view = snapshotTask.owner.targetView;
                FrameBuffer frameBuffer = snapshotTask.owner;
                frameBuffer.getClass();
                // A missing or zero-sized view yields no bitmap, which leads to the plain render
                // call at the end.
                if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                    bitmap = null;
                } else {
                    if (frameBuffer.frameBitmap == null || frameBuffer.frameBitmap.isRecycled()) {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        // If a target frame size is set, a zero side is derived from the view's
                        // aspect ratio. For example, frameHeight 360 on a 1080x1920 view gives
                        // frameWidth 360*1080/1920 = 202. With neither side set, the view size is
                        // used.
                        if (!(frameBuffer.frameWidth <= 0 && frameBuffer.frameHeight <= 0)) {
                            if (frameBuffer.frameWidth == 0) {
                                frameBuffer.frameWidth = (frameBuffer.frameHeight * width) / height;
                            }
                            if (frameBuffer.frameHeight == 0) {
                                frameBuffer.frameHeight = (frameBuffer.frameWidth * height) / width;
                            }
                            width = frameBuffer.frameWidth;
                            height = frameBuffer.frameHeight;
                        }
                        // The canvas is scaled so that drawing the whole view fills the bitmap.
                        // The bitmap and canvas are reused until the bitmap is recycled.
                        float scaleX = ((float) width) / ((float) view.getWidth());
                        float scaleY = ((float) height) / ((float) view.getHeight());
                        frameBuffer.frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        frameBuffer.frameCanvas = new Canvas(frameBuffer.frameBitmap);
                        frameBuffer.frameCanvas.scale(scaleX, scaleY);
                    }
                    frameBuffer.frameBitmap.eraseColor(Color.TRANSPARENT);
                    view.draw(frameBuffer.frameCanvas);
                    bitmap = frameBuffer.frameBitmap;
                }
                snapshotTask.owner.secondBitmap = bitmap;
                snapshotTask.owner.readyFlag.open();
            }
        });
        this.owner.readyFlag.block();
        Bitmap bitmap = this.owner.secondBitmap;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            synchronized (this.owner.lock) {
                if (this.owner.pixelBuffer == null) {
                    // Sized at four bytes per ARGB_8888 pixel, and allocated only when no buffer
                    // exists yet.
                    this.owner.pixelBuffer = ByteBuffer.allocate((width * 4) * height);
                }
                ((Buffer) this.owner.pixelBuffer).clear();
                // Clear, copy, then flip leaves position at 0 and the limit at the number of
                // copied bytes for the renderer.
                bitmap.copyPixelsToBuffer(this.owner.pixelBuffer);
                ((Buffer) this.owner.pixelBuffer).flip();
                // The first argument is the row stride in bytes, width times four.
                this.owner.renderer.submitFrame(width * 4, width, height, this.owner.pixelBuffer);
            }
            return;
        }
        this.owner.renderer.render();
    }
}
