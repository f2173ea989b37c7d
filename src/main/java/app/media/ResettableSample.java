/*
 * Abstract base holding a fixed scale plus a count and timestamp that reset() sets back to zero.
 */
package app.media;

public abstract class ResettableSample {


    public final float scale;
    public int count;
    public long timestamp;

    public ResettableSample(float scale) {
        super();
        this.scale = scale;
        this.reset();
    }

    public void reset() {
        this.timestamp = 0L;
        this.count = 0;
    }
}
