/*
 * Base stage whose defaults report unavailable and make flush and reset no-ops.
 */
package app.media;

public class PipelineStage2 {

    public int state;
    public long timestamp;

    public boolean isAvailable() {
        return false;
    }

    public void flush() {
    }

    public void reset() {
    }
}
