package app.media;

import java.io.File;

/**
 * Receives the firmware download of AppConfig.startOta on the main thread and hands the file, or
 * the failure, to its UploaderCallback.
 */
public final class DownloadObserver implements Subscriber<File> {
    public final UploaderCallback callback;

    public DownloadObserver(UploaderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable s) {
    }

    @Override
    public void onNext(File file) {
        callback.onDownloaded(file);
    }

    @Override
    public void onError(Throwable ex) {
        callback.onFailed();
    }

    @Override
    public void onComplete() {
    }
}
