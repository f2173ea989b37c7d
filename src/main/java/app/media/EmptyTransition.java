package app.media;

public final class EmptyTransition {
    /**
     * Single shared instance. The class adds nothing of its own.
     */
    public static final EmptyTransition instance = new EmptyTransition();
}
