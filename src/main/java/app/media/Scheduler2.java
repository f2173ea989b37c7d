package app.media;

/** A RequestHandler target of kind 2 or more: message 51 clears its pending work. */
public interface Scheduler2 {
    void clearPending();
}
