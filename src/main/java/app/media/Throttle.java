/*
 * Keeps a timestamp that is set on the first call and then moves only after more than 1000 ms have
 * passed.
 */
package app.media;

public final class Throttle {
    public long lastTime = 0L;

    public final void updateThrottle() {
        long now = System.currentTimeMillis();
        if (this.lastTime == 0L) {
            this.lastTime = now;
        }

        if (now - this.lastTime > 1000L) {
            this.lastTime = now;
        }
    }
}
