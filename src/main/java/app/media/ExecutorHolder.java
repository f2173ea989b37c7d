package app.media;

import java.util.concurrent.ExecutorService;

/**
 * Nothing in this class assigns either field, so both start as null.
 */
public final class ExecutorHolder {
    public ExecutorService executor;
    public static ExecutorHolder instance;
}
