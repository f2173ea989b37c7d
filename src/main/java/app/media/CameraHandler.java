/*
 * Handler for the camera screen: a message whose what is 1 hides the controller's zoom/focus bar,
 * and every message then reaches the base Handler.
 */
package app.media;

import android.os.Handler;
import android.os.Message;

public final class CameraHandler extends Handler {
   public final CameraUiController controller;

   public CameraHandler(CameraUiController controller) {
      this.controller = controller;
   }

   @Override
   public final void handleMessage(Message message) {
      if (message.what == 1) {
         this.controller.zoomFocusLayout.hibeZoomFcousBar();
      }

      super.handleMessage(message);
   }
}
