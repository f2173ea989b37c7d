package app.media;

/**
 * The contexts tasks run in: CACHED (mode 0) is the one of tasks that don't block.
 */
public final class SchedulerConfig {
    public static final IntHolder2 CACHED = new IntHolder2(0);
}
