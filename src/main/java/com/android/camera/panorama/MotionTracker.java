/*
 * Estimates how fast the camera is panning: each update pulls a transform matrix from the mosaic,
 * takes entries 2 and 5 as the current x and y position, and turns the absolute change since the
 * previous call into speed averaged over the last three intervals. Speed and position, scaled by a
 * quarter of the frame size, go to the optional listener; reset clears the history and the mosaic
 * so the next update starts over.
 */
package com.android.camera.panorama;

/**
 * Motion tracker
 */
public final class MotionTracker {

    public final Mosaic mosaic = new Mosaic();
    public float lastX, lastY;
    public float motionX, motionY;

    public interface MotionListener {
        void onMotion(float moveX, float moveY, float posX, float posY);
    }

    public boolean enabled = false;

    /**
     * frameTimes is written alternately at slot 0 and 1, and update returns early only when the
     * slot it just wrote equals lastFrameIndex.
     */
    public final long[] frameTimes = new long[2];
    public int frameIndex = 0;

    public long lastTime = 0;
    public int lastFrameIndex = -1;
    public final float[] deltaX = new float[3];
    public final float[] deltaY = new float[3];
    public final float[] deltaTime = new float[3];
    public int historyIndex = 0;
    public float sumDeltaX = 0;
    public float sumDeltaY = 0;
    public float sumDeltaTime = 0;

    public final int width, height;

    public MotionTracker(int width, int height, int unused) {
        this.width = width;
        this.height = height;
    }

    public void update() {
        if (!enabled) {
            return;
        }

        long t = System.currentTimeMillis();
        int index = frameIndex;
        frameTimes[index] = t;
        frameIndex = (index + 1) % 2;
        if (index == lastFrameIndex) {
            return;
        }
        lastFrameIndex = index;

        float[] matrix = mosaic.setSourceImageFromGPU();

        float entry10 = matrix[10];
        float entry9 = matrix[9];
        float cx = matrix[2];
        float cy = matrix[5];
        // The first update after construction or reset only seeds position and time, so motionX
        // and motionY keep their current values, zero after reset.
        if (lastTime == 0) {
            lastX = cx;
            lastY = cy;
            lastTime = t;
        } else {
            // Keep running sums over the last three frames.
            sumDeltaX -= deltaX[historyIndex];
            sumDeltaY -= deltaY[historyIndex];
            sumDeltaTime -= deltaTime[historyIndex];

            deltaX[historyIndex] = Math.abs(cx - lastX);
            deltaY[historyIndex] = Math.abs(cy - lastY);
            deltaTime[historyIndex] = (t - lastTime) / 1000.f;
            sumDeltaX += deltaX[historyIndex];
            sumDeltaY += deltaY[historyIndex];
            sumDeltaTime += deltaTime[historyIndex];

            // Speed in quarter-frames per second: with width 640, width / 4 is 160 by integer
            // division, so 320 pixels over 0.5 s of history gives 4.
            float norm_dx = sumDeltaX / (width / 4) / sumDeltaTime;
            float norm_dy = sumDeltaY / (height / 4) / sumDeltaTime;
            motionX = norm_dx;
            motionY = norm_dy;
            lastX = cx;
            lastY = cy;
            lastTime = t;

            historyIndex = (historyIndex + 1) % 3;
        }

        if (null != this.listener) {
            // Position uses the same quarter-frame units, e.g. lastX 160 with width 640 gives 1.
            this.listener.onMotion(motionX, motionY, lastX * 4/width, lastY * 4/height);
        }
    }

    public void reset() {
        frameIndex = 0;
        lastTime = 0;
        sumDeltaX = 0;
        lastX = 0;
        sumDeltaY = 0;
        lastY = 0;
        sumDeltaTime = 0;
        motionX = 0;
        motionY = 0;
        // -1 matches neither slot, so the first update after reset is not skipped.
        lastFrameIndex = -1;

        for (int i = 0; i < 3; i++) {
            deltaX[i] = 0;
            deltaY[i] = 0;
            deltaTime[i] = 0;
        }

        mosaic.reset();
    }

    public MotionListener listener;
}
