/*
 * Coordinates SurfaceTexture frame arrival with GL drawing. onFrameAvailable sets frameAvailable
 * under frameLock and wakes waiters. awaitAndUpdateTexture blocks until that flag is set, consumes
 * it, then latches the frame with updateTexImage. drawPendingFrame draws once per pendingFrame
 * request and resizes the two filters to the frame size.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;

import com.aldetro.svkit.basic.entity.BaseEffectEntity;

import java.nio.FloatBuffer;

public class TextureFrameRenderer implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Half-open interval: with start 1000 and duration 500 the entity is active from 1000 to 1499
     * and inactive at 1500. A null entity is never active.
     */
    public static boolean isEntityActiveAt(BaseEffectEntity entity, long timeMs) {
        if (entity == null) return false;
        return timeMs >= entity.getStartTime()
                && timeMs < entity.getStartTime() + entity.getDurationTime();
    }

    public final Context context;
    public int oesTextureId = -1;
    public int textureId;
    public int frameWidth;
    public int frameHeight;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureCoordBuffer;
    public GlImageFilter primaryListener;
    public GlImageFilter secondaryListener;
    public int framebufferId;
    public int outputTextureId = -1;
    public boolean pendingFrame = false;
    public final Object drawLock = new Object();
    public boolean frameDrawn = false;
    public final float[] transformMatrix = new float[16];
    public long lastPtsUs = 0;
    public long baseTimeMs = 0;
    public int frameIndex = 0;
    public boolean released = false;
    public final Object frameLock = new Object();
    public boolean frameAvailable = false;
    public Bitmap overlayBitmap;
    public FrameDrawer drawer;

    public TextureFrameRenderer(Context context) {
        this.context = context;
        Matrix.setIdentityM(transformMatrix, 0);
    }

    public void drawScene() {
        throw null;
    }

    public final void drawPendingFrame() {
        // The unlocked read is a fast exit, and the check repeats under drawLock so that only one
        // thread draws a given request.
        if (!pendingFrame) return;
        synchronized (drawLock) {
            if (!pendingFrame) return;
            pendingFrame = false;
            frameDrawn = true;
            drawScene();
            if (primaryListener != null) {
                // Only the primary filter gets a framebuffer set up; the secondary receives the
                // size alone.
                primaryListener.setRenderSize(frameWidth, frameHeight);
                primaryListener.initFramebuffer(frameWidth, frameHeight);
            }
            if (secondaryListener != null) {
                secondaryListener.setRenderSize(frameWidth, frameHeight);
            }
        }
    }

    public final void awaitAndUpdateTexture(SurfaceTexture surfaceTexture) {
        synchronized (frameLock) {
            // Waits in one-second slices. Each slice without a frame prints a timeout trace and
            // loops again, and an interrupt is printed and ignored, so the method returns only
            // after a frame arrives.
            while (!frameAvailable) {
                try {
                    frameLock.wait(1000L);
                    if (!frameAvailable) {
                        new RuntimeException("Surface frame wait timed out").printStackTrace();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Consuming the flag makes the next call wait for a new frame.
            frameAvailable = false;
        }
        // Runs after frameLock is released, so onFrameAvailable is not blocked while the texture
        // updates.
        surfaceTexture.updateTexImage();
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (frameLock) {
            // A second arrival before the first is consumed only prints a trace. The flag stays
            // true, so the two arrivals satisfy a single wait.
            if (frameAvailable) {
                new RuntimeException("mFrameAvailable already set, frame could be dropped").printStackTrace();
            }
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }
}
