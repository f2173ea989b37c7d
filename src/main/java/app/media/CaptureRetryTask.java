/*
 * Runnable that gates a single still capture on a CameraEngine behind the capture limiter. While
 * tryAcquire returns true it reposts itself on the engine's handler every 100 ms. Once tryAcquire
 * returns false, preview stops and the request stored under requestKey is captured. If the device
 * or the session is null, the task ends without reposting.
 */
package app.media;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CaptureRequest;

public final class CaptureRetryTask implements Runnable {
   public final CameraEngine.ControllerOwner holder;

   public CaptureRetryTask(CameraEngine.ControllerOwner holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      CameraEngine.ControllerOwner owner = this.holder;
      CameraEngine engine = owner.outer;
      if(engine.cameraDevice != null && engine.captureSession != null) {
         CameraDevice2.Callback2 callback = engine.previewResult;
         int flashCount;
         if(engine.flashControl != null) {
            flashCount = 1;
         } else {
            flashCount = 0;
         }

         CaptureLimiter limiter = ((AppSettings)((CameraRequest)callback).outer.settings).captureLimiter;
         // Permits asked: 7 when a flash control exists (1 × 6 + 1), otherwise 1.
         boolean retryLater = limiter.tryAcquire((flashCount > 0 ? flashCount * 6 : 0) + 1);
         CameraEngine current = owner.outer;
         if(retryLater) {
            current.handler.postDelayed(this, 100L);
         } else {
            current.stopPreview();

            try {
               current.captureSession.capture((CaptureRequest)current.requestMap.get(current.requestKey), current.captureCallback, current.handler);
            } catch (CameraAccessException e) {
               e.printStackTrace();
               current.captureBusy = false;
               current.pendingCapture = false;
               current.previewResult = null;
               if(current.pendingResult != null) {
                  current.pendingResult.complete();
                  current.pendingResult = null;
               }
            }
         }
      }

   }
}
