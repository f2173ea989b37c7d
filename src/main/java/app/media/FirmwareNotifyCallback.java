package app.media;

/**
 * The OTA notify characteristic of a FirmwareUploader: each reply the module sends is kept as the
 * uploader's header and acknowledges the command the upload waits on.
 */
public final class FirmwareNotifyCallback extends BleCallback {
    public final FirmwareUploader uploader;

    public FirmwareNotifyCallback(FirmwareUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onDataReceived(byte[] value) {
        uploader.header = value;
        uploader.ackState = 1;
    }

    @Override
    public final void onFailure(ApiError error) {
    }
}
