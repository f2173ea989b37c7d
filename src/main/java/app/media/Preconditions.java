package app.media;

/**
 * Checks of arguments and state, and the equality and hash helpers value classes build on. An
 * instance is the HTTP client's log of one class (or channel), under its tag.
 */
public final class Preconditions {

    public static final int HASH_SEED = 17;

    /** The log tag when an instance stands for one class's log in the HTTP client. */
    public final String tag;

    public Preconditions(Class<?> owner) {
        this(owner.getName());
    }

    public Preconditions(String tag) {
        this.tag = tag;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Whether an image is big enough when the request gives no size: each side, allowing a third
     * more, must reach the largest bitmap side, 2048.
     */
    public static boolean isImageBigEnough(int width, int height) {
        return (int) (width * 4 / 3f) >= 2048 && (int) (height * 4 / 3f) >= 2048;
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static int hashCode(int seed, int hashcode) {
        return seed * 37 + hashcode;
    }

    public static int hashCode(int seed, Object obj) {
        return hashCode(seed, obj != null ? obj.hashCode() : 0);
    }

    public static int combineHash(int seed, Object obj) {
        return hashCode(seed, obj);
    }

    public static int hash(int seed, Object obj) {
        return hashCode(seed, obj);
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equal(Object a, Object b) {
        return equals(a, b);
    }

    public static boolean objectsEqual(Object a, Object b) {
        return equals(a, b);
    }

    public static boolean isEqual(Object a, Object b) {
        return equals(a, b);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The failed result a continuation resumes with. */
    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /** A coroutine failure nobody waits for goes to the thread's uncaught-exception handler. */
    public static void handleUncaughtException(CoroutineContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
