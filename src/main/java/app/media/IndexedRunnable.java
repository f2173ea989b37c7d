package app.media;

/**
 * A task on a save's progress handler, chosen by kind. 11: the audio has written its last frame, so its share of
 * the progress is complete.
 */
public final class IndexedRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public IndexedRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 11) {
            ((TimelineSaveProgress) target).smoothedProgress = 100;
        }
    }
}
