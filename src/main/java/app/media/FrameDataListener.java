/*
 * Passes camera preview frames to the session's tracking controller only when the session has a
 * preview config, is not released, is opened, is not switching, has preview callbacks on and is
 * not in capture mode 2. A frame that passes is queued under the session's frameLock with the
 * preview size, sensor orientation, facing, format and mirror flag.
 */
package app.media;

public final class FrameDataListener implements PreviewSource.FrameListener {
   public final CameraSession controller;

   public FrameDataListener(CameraSession controller) {
      this.controller = controller;
   }

   @Override
   public final void onPreviewFrame(byte[] data, ImageFormat format) {
      CameraSession session = this.controller;
      if (session.previewConfig != null) {
         session = this.controller;
         if (!session.isReleased()) {
            session = this.controller;
            if (session.previewCallbackEnabled) {
               session = this.controller;
               if (session.openState == CameraSession.CameraOpenState.CAMERAOPENSTATE_OPENED) {
                  session = this.controller;
                  if (!session.isSwitching()) {
                     session = this.controller;
                     if (session.captureMode != 2) {
                        session = this.controller;
                        // While not recording, a frame is dropped unless the configured frame rate
                        // is at least 60. While recording, every frame that passed the earlier
                        // checks is queued.
                        if (!session.isRecording()) {
                           session = this.controller;
                           if (session.previewConfig.videoFrameRate < 60) {
                              return;
                           }
                        }

                        session = this.controller;
                        Object lock = session.frameLock;
                        // The session fields are read inside frameLock, so queueFrame gets values
                        // that no other block holding the same lock can change mid-read.
                        synchronized(lock) {
                           System.currentTimeMillis();
                           CameraSession current = this.controller;
                           current.trackingController.queueFrame(data, current.previewWidth, current.previewHeight, current.sensorOrientation, current.cameraFacing, format, current.mirrored);
                        }
                     }
                  }
               }
            }
         }
      }

   }
}
