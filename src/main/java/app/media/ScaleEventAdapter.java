package app.media;

import com.aldetro.photo.widget.scale.BaseScaleView;

public final class ScaleEventAdapter implements BaseScaleView.OnScrollListener {
   public final CameraControls listener;

   /**
    * Stores the controller and keeps no other state.
    */
   public ScaleEventAdapter(CameraControls listener) {
      this.listener = listener;
   }
}
