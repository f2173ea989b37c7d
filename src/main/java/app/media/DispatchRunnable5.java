/*
 * Runnable posted to run one deferred action, chosen by kind, on the object given as target. The
 * actions include tearing down a dialog, notifying listeners, starting OTA UI updates, creating or
 * deleting GL textures, setting blur uniforms and opening the camera. The default kind runs a
 * tracking loop. That loop waits on the tracker's frame lock for camera frames, converts and
 * scales them into a reused OpenCV Mat, and hands the Mat to the tracker. When the loop stops, it
 * resets the tracker's state. The GL branches call GLES20 directly, so they need a current GL
 * context on the thread that runs them.
 */
package app.media;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.google.android.renderscript.Toolkit;
import com.velronor.miniGimbal.UpgradeActivity;
import com.aldetro.activity.GimbalControlMTActivity;
import com.aldetro.photo.utils.YuvTool;

import java.util.HashSet;
import java.util.Iterator;


import org.opencv.core.CvType;
import org.opencv.core.Mat;

public final class DispatchRunnable5 implements Runnable {
   public final int kind;
   public final Object target;

   public DispatchRunnable5(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Fixes kind 2, so run takes the Bluetooth listener branch with the given state as target.
    */
   public DispatchRunnable5(BluetoothStateBase state, BluetoothDevice device) {
      this.kind = 2;
      this.target = state;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         // The view is removed and showing is cleared before the dismiss listener runs, so the
         // listener already sees the dialog as closed.
         AlertDialogBuilder builder = (AlertDialogBuilder)this.target;
         builder.container.removeView(builder.dialogView);
         builder.showing = false;
         DismissListener3 dismissListener = builder.dismissListener;
         if(dismissListener != null) {
            dismissListener.onDismiss();
         }
         return;
      case 1:
         ((AlertDialog)((PermissionRequestPool)this.target).target).dismiss();
         return;
      case 2:
         BluetoothStateBase bluetoothState = (BluetoothStateBase)this.target;
         if(bluetoothState.listeners != null) {
            // Iterates over a HashSet copy, so listeners added or removed meanwhile cannot cause a
            // ConcurrentModificationException, and duplicates are visited once.
            Iterator listenerIterator = (new HashSet(bluetoothState.listeners)).iterator();

            while(listenerIterator.hasNext()) {
               ((BluetoothCallback)listenerIterator.next()).getClass();
            }
         }
         return;
      case 3:
         // Reads the OTA listener from a static field; without it, or without OTA params, nothing
         // is posted.
         if(com.jieli.jl_bt_ota.impl.OooO00o.OoooO00 != null) {
            OtaStateListener stateListener = com.jieli.jl_bt_ota.impl.OooO00o.OoooO00;
            ProviderWrapper callbackHolder = stateListener.outer.otaParams;
            if(callbackHolder != null) {
               OtaPresenter presenter = (OtaPresenter) callbackHolder.source.listener;
               UpgradeActivity upgradeActivity = presenter.activity;

               upgradeActivity.getClass();
               // Both runnables go through runOnUiThread in this order, so the activity update
               // runs before the presenter task.
               upgradeActivity.runOnUiThread(new ActivityRunnable(upgradeActivity, false, 2));
               upgradeActivity.runOnUiThread(new TaskRunnable4(presenter, 6));
            }
         }
         return;
      case 4:
         ForwardingHandler2 updateListener = ((UpdateChecker)this.target).listener;
         if(updateListener != null) {
            updateListener.onStart();
         }
         return;
      case 5:
         ((EglEnvironment)this.target).createShareGLContext();
         return;
      case 6:
         ((GimbalControlMTActivity)this.target).mBleCmdSender.broadcastData(CameraCommands.toStartPoint_MovingTimelapse);
         return;
      case 7:
         ((HitchCockSettingPanel)this.target).startingTimeScroll.setCurScale(0);
         return;
      case 8:
         MultiTextureFilter textureFilter = (MultiTextureFilter)this.target;
         // Decodes the resource id at index 3 of extraTextures and uploads it as texture5; the
         // list must hold at least four entries.
         textureFilter.texture5 = GlUtils2.loadTexture(BitmapFactory.decodeResource(textureFilter.context.getResources(), ((Integer)textureFilter.extraTextures.get(3)).intValue()), -1, true);
         return;
      case 9:
         TextureFrameSource frameSource = (TextureFrameSource)this.target;
         int textureId = frameSource.textureId;
         // -1 marks "no texture", and resetting to -1 after deletion keeps a second run from
         // deleting the same id again.
         if(textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            frameSource.textureId = -1;
         }

         frameSource.textureInfo = null;
         return;
      case 10:
         ((ThreadHolder)this.target).thread.start();
         return;
      case 11:
         FilterProgram filterProgram = (FilterProgram)this.target;
         float horizontalStrength = filterProgram.strength;
         // Sets up a two-pass filter: the first pass steps horizontally by strength / outputWidth,
         // and the second steps vertically by strength / outputHeight. Example: strength 2 and
         // width 1080 give about 0.00185 across and 0 down.
         GpuImageFilter horizontalPass = (GpuImageFilter)filterProgram.filters.get(0);
         int horizontalWidthLocation = GLES20.glGetUniformLocation(horizontalPass.program, "texelWidthOffset");
         int horizontalHeightLocation = GLES20.glGetUniformLocation(horizontalPass.program, "texelHeightOffset");
         horizontalPass.setFloat(horizontalWidthLocation, horizontalStrength / filterProgram.outputWidth);
         horizontalPass.setFloat(horizontalHeightLocation, 0.0F);
         GlUtils2.checkGlError();
         float verticalStrength = filterProgram.strength;
         // The vertical pass is set only when a second filter exists; with one filter, only the
         // horizontal offsets are written.
         if(filterProgram.filters.size() > 1) {
            GpuImageFilter verticalPass = (GpuImageFilter)filterProgram.filters.get(1);
            int verticalWidthLocation = GLES20.glGetUniformLocation(verticalPass.program, "texelWidthOffset");
            int verticalHeightLocation = GLES20.glGetUniformLocation(verticalPass.program, "texelHeightOffset");
            verticalPass.setFloat(verticalWidthLocation, 0.0F);
            verticalPass.setFloat(verticalHeightLocation, verticalStrength / filterProgram.outputHeight);
            GlUtils2.checkGlError();
         }
         return;
      case 12:
         ((CameraSession)this.target).openCamera();
         return;
      default:
         TrackingController tracker = (TrackingController)this.target;
         // Runs until the thread is marked stopped or the tracker reports no more work; the
         // cleanup after the loop then clears frames and counters.
         while(tracker.threadStarted && tracker.isFrameProcessingNeeded()) {
            byte[] frame;
            synchronized(tracker.frameLock) {
               // Wait for a frame unless one is queued or cached; with optical stabilization always wait.
               if(tracker.frameData == null && tracker.cachedMat == null || CameraParams.opticalStabilization) {
                  try {
                     tracker.frameLock.wait();
                  } catch (InterruptedException waitInterrupted) {
                     waitInterrupted.printStackTrace();
                  }
               }

               // The frame reference is taken under the lock, so the conversion below works on
               // this frame even if a new one arrives.
               frame = tracker.frameData;
               tracker.pendingFrame = frame;
            }

            // Waking with neither a frame nor a cached Mat skips to the next wait.
            if(frame == null && tracker.cachedMat == null) {
               continue;
            }

            TransferState request = tracker.frameRequest;
            // Frames are processed only when the current request has a non-zero index and count.
            if(request.index != 0 && request.count != 0) {
               long now = System.currentTimeMillis();

               try {
                  // pendingReset arms the rate limiter only on the first processed frame: rate set
                  // to zoomRatio, clock set to now, count set to 0.
                  if(!tracker.pendingReset) {
                     tracker.pendingReset = true;
                     RateLimiter limiter = tracker.config;
                     limiter.permitsPerSecond = tracker.zoomRatio;
                     limiter.lastTime = now;
                     limiter.count = 0;
                  }

                  // A frame is skipped only when the limiter throttles and the tracker is paused
                  // at the same time.
                  if(!tracker.config.shouldThrottle(now) || !tracker.paused) {
                     Object matrixLock = tracker.matrixLock;
                     synchronized(matrixLock) {
                        System.currentTimeMillis();
                        TransferState currentRequest = tracker.frameRequest;
                        // When updateConfiguration returns true, the frame is dropped and the loop
                        // restarts.
                        if(tracker.updateConfiguration(currentRequest.index, currentRequest.count, currentRequest.offset, currentRequest.length, currentRequest.payload, currentRequest.done)) {
                           continue;
                        }

                        // With no image format, conversion is skipped and the previously cached
                        // Mat is processed again.
                        ImageFormat format = tracker.imageFormat;
                        if(format != null) {
                           ImageFormat nv21 = ImageFormat.FMT_NV21;
                           boolean isNv21;
                           if(format == nv21) {
                              isNv21 = true;
                           } else {
                              isNv21 = false;
                           }

                           // Any non-ARGB frame is first turned into RGB by the Toolkit, read as
                           // NV21 when the format is NV21 and as YV12 otherwise.
                           if(format != ImageFormat.FMT_ARGB) {
                              Toolkit toolkit = Toolkit.createNewIns();
                              byte[] yuvFrame = tracker.pendingFrame;
                              int sourceWidth = tracker.lastWidth;
                              int sourceHeight = tracker.lastHeight;
                              Toolkit.OooO00o yuvFormat;
                              if(tracker.imageFormat == nv21) {
                                 yuvFormat = Toolkit.OooO00o.NV21;
                              } else {
                                 yuvFormat = Toolkit.OooO00o.YV12;
                              }

                              tracker.pendingFrame = toolkit.yuvToRgb(yuvFrame, sourceWidth, sourceHeight, yuvFormat);
                           }

                           // Scales from the last input size to the output size; the 0 is passed
                           // through unchanged.
                           byte[] scaled = YuvTool.ARGBScale(tracker.pendingFrame, tracker.lastWidth, tracker.lastHeight, tracker.outputWidth, tracker.outputHeight, 0);
                           tracker.pendingFrame = scaled;
                           // Mirrored NV21 frames are flipped in place. Other mirrored frames are
                           // rotated 270 degrees with width and height swapped, so 640x480 yields
                           // a Mat of 640 rows by 480 columns.
                           if(tracker.mirrored && isNv21) {
                              tracker.pendingFrame = YuvTool.ARGBMirror(scaled, tracker.outputWidth, tracker.outputHeight);
                           }

                           int matWidth = tracker.outputWidth;
                           int matHeight = tracker.outputHeight;
                           if(tracker.mirrored && !isNv21) {
                              tracker.pendingFrame = YuvTool.ARGBRotate(tracker.pendingFrame, matWidth, matHeight, 270);
                              matWidth = tracker.outputHeight;
                              matHeight = tracker.outputWidth;
                           }

                           // The Mat is allocated once, then refilled from offset 0,0 on later
                           // frames.
                           if(tracker.cachedMat == null) {
                              tracker.cachedMat = new Mat(matHeight, matWidth, CvType.CV_8UC4);
                           }

                           tracker.cachedMat.put(0, 0, tracker.pendingFrame);
                        }

                        tracker.updateMatrix(tracker.cachedMat.width(), tracker.cachedMat.height());
                        tracker.processFrame(tracker.cachedMat);
                     }
                  }
               } catch (Exception processingError) {
                  // Ordinary exceptions are printed and the loop goes on; other throwables
                  // propagate and end the thread.
                  processingError.printStackTrace();
               } catch (Throwable fatal) {
                  throw fatal;
               }

               // When frames must be acknowledged, the loop clears frameReady and blocks on
               // trackingLock until it is notified.
               if(tracker.frameWaiting && tracker.threadStarted) {
                  Object trackingLock = tracker.trackingLock;
                  synchronized(trackingLock) {
                     try {
                        tracker.frameReady = false;
                        // Rechecked inside the lock, so a stop set just before the wait does not
                        // leave the thread blocked.
                        if(tracker.threadStarted) {
                           tracker.trackingLock.wait();
                        }
                     } catch (InterruptedException waitInterrupted) {
                        waitInterrupted.printStackTrace();
                     }
                  }
               }
            }
         }

         // Marks the loop stopped and ready, drops frame data and the cached Mat, then resets
         // tracking state.
         tracker.threadStarted = false;
         tracker.frameReady = true;
         tracker.frameData = null;
         tracker.cachedMat = null;
         tracker.resetTrackingState();
         // Removes pending messages with what 1.
         if(tracker.messageHandler.hasMessages(1)) {
            tracker.messageHandler.removeMessages(1);
         }

         if(tracker.gpuProcessor != null) {
            tracker.gpuProcessor.clear();
         }

         tracker.resetFpsCounters();
         tracker.refreshResults();
         return;
      }
   }
}
