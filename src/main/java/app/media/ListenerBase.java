package app.media;

/**
 * Base of the image pipeline's consumers. Status bit 1 marks the last result; after it, or after a
 * failure, further results and failures are dropped.
 */
public abstract class ListenerBase<T> implements TaskCallback<T> {
    public boolean isFinished;

    public static boolean isLast(int status) {
        return (status & 1) == 1;
    }

    public static boolean isIntermediate(int status) {
        return !isLast(status);
    }

    public static boolean hasFlag(int status, int flag) {
        return (status & flag) == flag;
    }

    public abstract void onNewResult(int status, Object result);

    public abstract void onError(Throwable t);

    @Override
    public final synchronized void onSuccess(int status, Object result) {
        if (isFinished) {
            return;
        }
        isFinished = isLast(status);
        onNewResult(status, result);
    }

    @Override
    public final synchronized void onFailure(Throwable t) {
        if (isFinished) {
            return;
        }
        isFinished = true;
        onError(t);
    }
}
