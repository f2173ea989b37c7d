package app.media;

/**
 * A JobHandle that is told when its Job is ready.
 */
public interface ResultListener3 extends JobHandle {

    void onJobReady(Job job);
}
