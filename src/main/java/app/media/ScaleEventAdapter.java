package app.media;

import com.aldetro.photo.widget.scale.BaseScaleViewEV;

public final class ScaleEventAdapter implements BaseScaleViewEV.OnScaleListener {
   public final ScaleHandler listener;

   /**
    * Stores the controller under its ScaleHandler type and keeps no other state.
    */
   public ScaleEventAdapter(CameraControls listener) {
      this.listener = listener;
   }
}
