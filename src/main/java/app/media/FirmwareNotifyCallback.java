package app.media;

/**
 * The OTA notify characteristic of a FirmwareUploader: once on, the upload can start (AppConfig.startOta
 * needs transferring); each reply the module sends is kept as the uploader's header and acknowledges
 * the command the upload waits on.
 */
public final class FirmwareNotifyCallback extends BleCallback {
    public final FirmwareUploader uploader;

    public FirmwareNotifyCallback(FirmwareUploader uploader) {
        this.uploader = uploader;
    }

    /** The module's replies can be read: the uploader may transfer, and its caller may start. */
    @Override
    public final void onConnected() {
        uploader.transferring = true;
        uploader.callback.onSuccess();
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
