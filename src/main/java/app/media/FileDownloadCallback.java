package app.media;

import com.aldetro.photo.net.FileCallBack;

/**
 * Relays download lifecycle events to the checker's listener (AFISettingActivity's: download
 * started, finished or failed, the file to upgrade with) and state flags.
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
        this.checker.listener.onCheckFailed();
    }

    @Override
    public final void onCompleted() {
        this.checker.listener.onCheckResult(false);
        this.checker.downloaded = true;
        this.checker.listener.onError(this.checker.firmwarePath);
    }

    @Override
    public final void onError() {
        // Only the error path clears downloading. Completion leaves it set and sets downloaded
        // instead.
        this.checker.downloading = false;
        this.checker.listener.onCheckResult(true);
    }
}
