package app.media;

/**
 * The update check's callbacks as the launcher holds them: each is handed on to frame, the timer
 * that checks again later.
 */
public final class CacheConfig implements ProcessCallback {
    public ProcessCallback frame;

    @Override
    public void onCancel() {
        if (frame != null) frame.onCancel();
    }

    @Override
    public void onError(Throwable error) {
        if (frame != null) frame.onError(error);
    }

    @Override
    public void onFinish() {
        if (frame != null) frame.onFinish();
    }

    @Override
    public void onResult(UpdateInfo updateInfo) {
        if (frame != null) frame.onResult(updateInfo);
    }

    @Override
    public void onStart() {
        if (frame != null) frame.onStart();
    }

    @Override
    public void onUpdateInfo(UpdateInfo updateInfo) {
        if (frame != null) frame.onUpdateInfo(updateInfo);
    }
}
