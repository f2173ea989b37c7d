package app.media;

import com.aldetro.photo.widget.scale.BaseScaleViewMf;

/**
 * This declares no methods of its own. It only holds the given target.
 */
public final class ScaleTargetListener
    implements BaseScaleViewMf.ScaleListener {
  public final CameraControls target;

  public ScaleTargetListener(
      CameraViewController target) {
    this.target = target;
  }
}
