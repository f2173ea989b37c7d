package app.media;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;

/**
 * Where the image pipeline hands work off to a background thread: the executor that runs it and
 * the queue that holds it meanwhile.
 */
public final class HandoffQueue {
    public ExecutorService executor;
    public ArrayDeque<Runnable> queue;
}
