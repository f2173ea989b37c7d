package app.media;

/**
 * A JobHandle that is told when its parent Job is cancelled.
 */
public interface ResultListener3 extends JobHandle {

    void onCancelled(Job job);
}
