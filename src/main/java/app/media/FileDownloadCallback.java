package app.media;

import com.aldetro.photo.net.FileCallBack;

/**
 * Relays download lifecycle events to the checker's dialog and state flags.
 */
public final class FileDownloadCallback extends FileCallBack {
    public final FirmwareUpdateChecker checker;

    public FileDownloadCallback(FirmwareUpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void progress(long progress, long total) {
    }

    @Override
    public final void onStart() {
        this.checker.dialog.onDownloadStart();
    }

    @Override
    public final void onCompleted() {
        this.checker.dialog.setFailed(false);
        this.checker.downloaded = true;
        this.checker.dialog.onDownloaded(this.checker.downloadFile);
    }

    @Override
    public final void onError() {
        // Only the error path clears downloading. Completion leaves it set and sets downloaded
        // instead.
        this.checker.downloading = false;
        this.checker.dialog.setFailed(true);
        this.checker.dialog.getClass();
    }
}
