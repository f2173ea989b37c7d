package app.media;

import java.io.File;

/**
 * Hands a downloaded firmware file to its FirmwareUploader, which starts the upload (message 2),
 * or reports the failed download (message 3).
 */
public final class UploaderCallback {
    public final FirmwareUploader uploader;
    public final int kind;

    public UploaderCallback(FirmwareUploader uploader, int kind) {
        this.uploader = uploader;
        this.kind = kind;
    }

    public final void onDownloaded(File file) {
        uploader.file = file;
        uploader.handler.sendEmptyMessage(2);
    }

    public final void onFailed() {
        uploader.handler.sendEmptyMessage(3);
    }
}
