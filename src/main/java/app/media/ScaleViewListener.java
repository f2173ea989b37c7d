/*
 * Keeps the CameraControls scope for a BaseScaleView scroll listener and overrides no listener
 * methods here.
 */
package app.media;

import com.aldetro.photo.widget.scale.BaseScaleView;

/**
 * 缩放控件的监听器
 */
public final class ScaleViewListener implements BaseScaleView.OnScrollListener {
    public final CameraControls scope;

    public ScaleViewListener(CameraControls scope) { this.scope = scope; }
}
