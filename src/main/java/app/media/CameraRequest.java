package app.media;

import com.aldetro.activity.camera.CameraActivity;

import java.util.List;

/**
 * A picture the session asked the camera for: the JPEG (or a bracket's JPEGs) goes to the
 * session's save folder, then the preview is restarted.
 */
public class CameraRequest implements CameraDevice2.Callback2 {
    public final CameraSession outer;
    public final CameraActivity.FilePathCallback callback;

    public CameraRequest(CameraSession outer, CameraActivity.FilePathCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onPictureData(byte[] data) {
        String path = outer.saveJpeg(data);
        if (path != null && callback != null) {
            callback.onResult(path);
        }
    }

    public void onPictureDataList(List<byte[]> images) {
        for (byte[] data : images) {
            onPictureData(data);
        }
    }

    public void onCaptureFinished() {
        outer.capturing = false;
        outer.previewStarted = false;
        outer.startPreview();
    }
}
