/*
 * Forwards camera control callbacks to the CameraActivity passed to the constructor, which is the
 * only state the class keeps. Most callbacks are single delegations. A few pick between two
 * activity methods by their flag or mode, and onLiveSettingsClicked picks by whether the session
 * is streaming. onOptionToggled works on the session's LiveStreamer itself: it sets the overlay
 * alpha on both the input and output video filters and, when enabled, writes overlay slot 2 into
 * the publish controller's buffer mixer.
 */
package app.media;

import android.graphics.RectF;

import com.ksyun.media.streamer.filter.imgbuf.ImgPreProcessWrap;
import com.aldetro.activity.camera.CameraActivity;

public final class CameraControlCallbacks implements CameraControls.CameraCallback {
   public final CameraActivity activity;

   public CameraControlCallbacks(CameraActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onOptionToggled(boolean enabled) {
      // With no streamer in the session the toggle does nothing, on the disable path as well.
      LiveStreamer liveStreamer = this.activity.cameraController.session.streamer;
      if(liveStreamer != null) {
         if(!enabled) {
            // Disabling hides the overlay in slot 2 again by clearing its alpha.
            liveStreamer.videoFilterIn.setOverlayAlpha(0.0F);
            liveStreamer.videoFilterOut.setOverlayAlpha(0.0F);
            return;
         }

         // max(0, 1) is 1 and min(1, 1) is 1, so level is 1.0 and the overlay is shown fully
         // opaque on both filters.
         float level = Math.min(Math.max(0.0F, 1.0F), 1.0F);
         liveStreamer.videoFilterIn.setOverlayAlpha(level);
         liveStreamer.videoFilterOut.setOverlayAlpha(level);
         com.ksyun.media.streamer.filter.imgbuf.OooO00o mixer = liveStreamer.publishController.bufferMixer;
         // The edges are fractions, scaled below by the mixer's OooOO0O value for left and width
         // and by its OooOO0o value for top and height.
         RectF rect = new RectF(0.03F, 0.01F, 0.38F, 0.01F);
         mixer.OooO0oo[2] = rect;
         int x = (int)(rect.left * mixer.OooOO0O);
         int y = (int)(rect.top * mixer.OooOO0o);
         // Dividing by 2 and multiplying by 2 rounds the pixel size down to an even number; if
         // 0.35 × OooOO0O truncates to 447, width becomes 446.
         int width = (int)(rect.width() * mixer.OooOO0O) / 2 * 2;
         int height = (int)(rect.height() * mixer.OooOO0o) / 2 * 2;
         ImgPreProcessWrap.ImgBufMixerConfig config = new ImgPreProcessWrap.ImgBufMixerConfig();
         config.OooO00o = x;
         config.OooO0O0 = y;
         config.OooO0OO = width;
         config.OooO0Oo = height;
         // Slot 2 now holds both the fractional rect in OooO0oo and the pixel config in OooO;
         // OooOO0 is set true only after both are written.
         mixer.OooO[2] = config;
         mixer.OooOO0 = true;
      }

   }

   @Override
   public final void onBodyTrackingChanged(boolean enabled) {
      CameraActivity activity = this.activity;
      if(enabled) {
         activity.startBodyTracking();
      } else {
         // Disabling body tracking goes through stopObjectTracking(false), the same call
         // onBleInactive makes.
         activity.stopObjectTracking(false);
      }

   }

   @Override
   public final void onShutter() {
      this.activity.handleShutter(true);
   }

   @Override
   public final void onCameraAction() {
      this.activity.toggleCameraMode();
   }

   @Override
   public final void onBeautifyRatiosChanged(int first, int second, int third) {
      this.activity.setBeautifyRatios(first, second, third);
   }

   @Override
   public final void onSwitchChanged(boolean enabled) {
      this.activity.cameraController.session.setFilterEnabled(enabled);
   }

   @Override
   public final void onBeautyFilterSelected(int mode) {
      CameraActivity activity = this.activity;
      boolean active;
      // Any positive mode turns the beauty filter on; zero or a negative mode turns it off, the
      // same as onBeautyFilterOff.
      if(mode > 0) {
         active = true;
      } else {
         active = false;
      }

      activity.applyBeautyFilter(active);
   }

   @Override
   public final void onGestureChanged(boolean enabled) {
      this.activity.setGestureControl(enabled);
   }

   @Override
   public final void onBeautyFilterOff() {
      this.activity.applyBeautyFilter(false);
   }

   @Override
   public final void onProjectionAudioChanged(boolean enabled) {
      this.activity.setProjectionAudioEnabled(enabled);
   }

   @Override
   public final void onConnect() {
      CameraActivity activity = this.activity;
      // Bluetooth is checked and connected before the preview UI is updated.
      activity.checkBluetoothAndConnect(true);
      activity.updatePreviewUi();
      KeyState keyState = activity.cameraController.keyState;
      // The key state is only read here; nothing is changed on it.
      if(keyState != null) {
         keyState.getClass();
      }

   }

   @Override
   public final void onBluetoothOff() {
      this.activity.checkBluetoothAndConnect(false);
   }

   @Override
   public final void onBleInactive() {
      this.activity.stopObjectTracking(false);
   }

   @Override
   public final void onTrackingStopped() {
      this.activity.resume();
   }

   @Override
   public final void onLiveSettingsClicked() {
      CameraActivity activity = this.activity;
      // While the session is streaming the features panel opens; otherwise the RTMP settings are
      // shown.
      if(activity.cameraController.session.isStreaming()) {
         activity.cameraFeatures.show();
      } else {
         activity.showRtmpSettings();
      }

   }

   @Override
   public final void onFilterSelected(String name, ExposureUi.CameraSizeInfo sizeInfo) {
      this.activity.setFilter(name, sizeInfo);
   }

   @Override
   public final void onObjectStart() {
      this.activity.startObjectTracking();
   }

   @Override
   public final void onPreviewRefresh() {
      CameraActivity activity = this.activity;
      activity.refreshPreview();
      // The left menu is hidden after every preview refresh.
      activity.cameraUi.setLeftMenuVisible(false);
   }

   @Override
   public final void onFaceTrackingChanged(boolean enabled, boolean useFront) {
      CameraActivity activity = this.activity;
      // Disabling face tracking calls toggleCameraMode, the same call onCameraAction makes;
      // useFront is used only when enabling.
      if(enabled) {
         activity.startFaceTracking(useFront);
      } else {
         activity.toggleCameraMode();
      }

   }

   @Override
   public final void onStampText(String text) {
      this.activity.showStampText(text);
   }
}
