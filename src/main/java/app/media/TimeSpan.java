/*
 * Keeps a start–end range for playback, and setRange stores its length. canSeek accepts positions
 * inside the range, both ends included.
 */
package app.media;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class TimeSpan implements PlaybackControl {
    /**
     * Starts at −3. No method here changes it.
     */
    public final AtomicInteger state = new AtomicInteger(-3);
    public long startTime = 0;
    public long endTime = 0;
    public long duration = 0;

    @Override
    public long getDuration() {
        return this.endTime;
    }

    @Override
    public long getPosition() {
        return this.startTime;
    }

    @Override
    public boolean canSeek(long position) {
        // With a range of 100–500, positions 100 and 500 pass and 501 fails. If start is above
        // end, every position fails.
        return this.startTime <= position && position <= this.endTime;
    }

    public void setRange(long start, long end) {
        this.startTime = start;
        this.endTime = end;
        this.duration = end - start;
    }
}
