/*
 * Scale view scroll listener that keeps the camera controller passed at construction as its
 * target.
 */
package app.media;

import com.aldetro.photo.widget.scale.BaseScaleView;

public final class ScaleTargetListener
    implements BaseScaleView.OnScrollListener {
  public final CameraControls target;

  public ScaleTargetListener(
      CameraViewController target) {
    this.target = target;
  }
}
