package app.media;

import com.aldetro.photo.widget.scale.BaseScaleViewWT;

/**
 * 缩放控件的监听器
 */
public final class ScaleViewListener implements BaseScaleViewWT.ScaleListener {
    public final CameraControls scope;

    /**
     * Declares no methods, so every listener callback comes from the interface's defaults.
     */
    public ScaleViewListener(CameraPanelController scope) { this.scope = scope; }
}
