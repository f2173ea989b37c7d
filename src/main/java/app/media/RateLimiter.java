package app.media;

public final class RateLimiter {
    public long lastTime;
    public int count;
    public float permitsPerSecond;

    // Throttles calls that come ahead of the permitted rate; a long gap starts a new window
    public final boolean shouldThrottle(long time) {
        // With permitsPerSecond 10 and count 3 this is 300 ms; a gap over 400 ms resets the
        // window.
        long expectedElapsed = (long) ((float) (this.count * 1000) / this.permitsPerSecond);
        if (time - this.lastTime > expectedElapsed + (1000.0f / this.permitsPerSecond)) {
            this.count = 0;
            expectedElapsed = 0L;
            this.lastTime = time;
        }
        // The 15 ms slack lets calls slightly early still pass.
        if (time - this.lastTime < expectedElapsed - 15) {
            return true;
        } else {
            this.count++;
            return false;
        }
    }
}
