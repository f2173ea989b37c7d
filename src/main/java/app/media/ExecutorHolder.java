package app.media;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared background executor (one thread), made with the class.
 */
public final class ExecutorHolder {
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public static ExecutorHolder instance = new ExecutorHolder();
}
