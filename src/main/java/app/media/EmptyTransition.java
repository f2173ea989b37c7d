package app.media;

public final class EmptyTransition extends NotchWindowHelper2 {
    /**
     * Single shared instance. The class adds nothing to NotchWindowHelper2.
     */
    public static final EmptyTransition instance = new EmptyTransition();
}
