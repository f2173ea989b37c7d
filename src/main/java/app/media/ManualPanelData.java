package app.media;

/**
 * CameraActivity.focusView: the manual (pro) panel is handed the live preview's values and the texture view's and
 * screen's sizes before it shows (CameraPreviewTask, CameraSettingView, ACPlay's DISP key), to place its focus
 * point on the preview.
 */
public final class ManualPanelData {
    public Object previewInfo;
    public Object previewState;
    public Object orientation;
    public android.util.Size textureviewSize;
    public android.util.Size screenSize;

    public void initData(Object previewInfo, Object previewState, Object orientation,
            android.util.Size textureviewSize, android.util.Size screenSize) {
        this.previewInfo = previewInfo;
        this.previewState = previewState;
        this.orientation = orientation;
        this.textureviewSize = textureviewSize;
        this.screenSize = screenSize;
    }
}
