/*
 * Keeps the camera screen's controls in step with recording, connection and camera state, on top
 * of the view fields CameraViewController shares. The constructor looks up extra controls in the
 * activity, and camera state is read through activityRef.get().cameraController. Recording changes
 * run through updateCaptureButtons, which enables, disables, hides or shows each control.
 * loadPreferences copies focus, zoom, ISO, EV and white balance from the session into the seek
 * bars and the parameter popup. Connection callbacks update the status icon after the base class
 * has reacted, and popups are dismissed together and re-rotated after each view rotation.
 */
package app.media;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraVelronorActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.CameraFaceView;
import com.aldetro.photo.view.CameraVideoView;
import com.aldetro.photo.view.VelronorCameraParameterView;
import com.aldetro.photo.view.LiveView;
import com.aldetro.photo.view.MicView;
import com.aldetro.photo.view.VerticalSeekBar;
import com.aldetro.photo.view.ZoomFocusLayout;

import java.util.ArrayList;
import java.util.List;

public final class CameraUiController extends CameraViewController {
   /** The Velronor screen's wireless-mic (Sabinetek) button; null on layouts without it. */
   public View sabinetekView;
   /** The Velronor screen's button that clears the debug info text (debug_info). */
   public View clearLogButton;

   /**
    * Each lookup gives null when the current layout lacks that id, so the methods below null-check
    * the fields they touch.
    */
   public CameraUiController(CameraActivity activity) {
      super(activity);
      zoomButton = activityRef.get().findViewById(R.id.iv_zoom);
      menuIcon = activityRef.get().findViewById(R.id.iv_menu);
      timerIcon = activityRef.get().findViewById(R.id.iv_timer);
      hdrButton = activityRef.get().findViewById(R.id.iv_hdr);
      panelView = activityRef.get().findViewById(R.id.ll_panel);
      lockIcon = activityRef.get().findViewById(R.id.iv_lock);
      hintIcon = activityRef.get().findViewById(R.id.iv_hint);
   }

   /** Velronor-only controls; null on layouts without them. */
   public View zoomButton;
   /**
    * Set INVISIBLE (4) while recording and VISIBLE (0) otherwise, unless keepIcons is set.
    */
   public ImageView menuIcon;
   /**
    * Shown when not recording; while recording it is hidden only in video mode with keepFilter
    * false.
    */
   public View timerIcon;
   public View hdrButton;
   public View panelView;
   public ImageView lockIcon;
   public View hintIcon;

   @Override
   public final void dismissPopups(boolean animate) {
      // The base dismisses its own popups first; each view below is closed only while it is
      // showing, so a second call finds nothing to close here.
      super.dismissPopups(animate);
      CameraFaceView faceView = this.faceView;
      if (faceView != null && faceView.isShowing()) {
         this.faceView.dismiss();
      }

      CameraVideoView videoView = this.videoView;
      if (videoView != null && videoView.isShowing()) {
         this.videoView.dismiss();
      }

      VelronorCameraParameterView parameterView = this.cameraParameterView;
      if (parameterView != null && parameterView.isShowing()) {
         this.cameraParameterView.dismiss();
      }

      MicView micView = this.micView;
      if (micView != null && micView.isShowing()) {
         this.micView.dismiss();
      }

      ZoomFocusLayout zoomFocusLayout = this.zoomFocusLayout;
      // The zoom/focus layout is not dismissed; only its top part is set to GONE (8).
      if (zoomFocusLayout != null && zoomFocusLayout.isShowing()) {
         this.zoomFocusLayout.setTopVisibility(8);
      }
   }

   @Override
   public final void hideAllPopups() {
      // Always takes the path without animation.
      this.dismissPopups(false);
   }

   public final void onPreviewStarted() {
   }

   /**
    * Simulates two taps, the follow icon first and then the face view's take button; followIcon
    * and faceView must both be non-null, as neither is checked.
    */
   public final void takeFaceTrackPhoto() {
      this.followIcon.performClick();
      this.faceView.iv_face_track_take.performClick();
   }

   /**
    * Start and stop both fire the same two taps, whatever the flag holds.
    */
   public final void onCaptureStarted(boolean started) {
      this.takeFaceTrackPhoto();
   }

   public final void onCaptureStopped() {
      this.takeFaceTrackPhoto();
   }

   @Override
   public final void applyViewRotation(float x, float y) {
      // After the base rotation, updateRotation turns the mic controls again and re-animates any
      // face or video popup that is showing.
      super.applyViewRotation(x, y);
      this.updateRotation();
   }

   /**
    * Connecting shows the BLE icon unlinked and ConnectFail changes nothing here. Success tints
    * the status icon with the app colour and dismisses the live view. Disconnect clears the tint
    * and shows the live view again.
    */
   @Override
   public final void onConnectStateChanged(ConnectState2 state) {
      // The base class reacts to the state before the icon and live view are changed here.
      super.onConnectStateChanged(state);
      if (state == ConnectState2.Connecting) {
         this.updateBleIcon(false);
      } else if (state != ConnectState2.ConnectFail) {
         if (state == ConnectState2.ConnectSuccessful) {
            this.scanBleIcon.setVisibility(View.VISIBLE);
            LiveView liveView = this.liveView;
            if (liveView != null) {
               liveView.dismiss();
            }

            ImageView icon = this.scanBleIcon;
            Object activity = this.activityRef.get();
            icon.setColorFilter(ContextCompat.getColor((Context) activity, R.color.app_basis));
         } else if (state == ConnectState2.ConnectDisconnect) {
            this.scanBleIcon.setVisibility(View.VISIBLE);
            this.scanBleIcon.setColorFilter(0);
            LiveView liveView = this.liveView;
            if (liveView != null) {
               liveView.show();
            }
         }
      }
   }

   @Override
   public final void updateCaptureButtons(boolean recording, boolean keepFilter, boolean keepIcons) {
      // enabled is simply !recording; e.g. recording = true disables the home, gallery, setting,
      // zoom and HDR controls, and the filter control unless keepFilter is set.
      boolean enabled = recording ^ true;
      this.homeIcon.setEnabled(enabled);
      this.galleryIcon.setEnabled(enabled);
      View view = this.settingNew2Icon;
      if (view != null) {
         view.setEnabled(enabled);
      }

      View otherView = this.zoomButton;
      if (otherView != null) {
         otherView.setEnabled(enabled);
      }

      // keepFilter leaves the filter icon's enabled state untouched, and it also stops the timer
      // from being hidden in video mode.
      if (!keepFilter) {
         otherView = this.filterIcon;
         if (otherView != null) {
            otherView.setEnabled(enabled);
         }
      }

      // keepIcons leaves the visibility of the menu and BLE icons unchanged; otherwise both go
      // INVISIBLE (4) while recording and VISIBLE (0) when idle.
      if (!keepIcons) {
         ImageView icon = this.menuIcon;
         if (icon != null) {
            char visibility;
            if (recording) {
               visibility = 4;
            } else {
               visibility = 0;
            }

            icon.setVisibility(visibility);
         }

         otherView = this.scanBleIcon;
         if (otherView != null) {
            byte visibility;
            if (recording) {
               visibility = 4;
            } else {
               visibility = 0;
            }

            otherView.setVisibility(visibility);
         }
      }

      // While recording, the timer keeps whatever visibility it had unless video mode is on and
      // keepFilter is false; stopping always shows it.
      otherView = this.timerIcon;
      if (otherView != null) {
         if (recording) {
            if (this.activityRef.get().cameraController.settings.videoMode && !keepFilter) {
               this.timerIcon.setVisibility(View.INVISIBLE);
            }
         } else {
            otherView.setVisibility(View.VISIBLE);
         }
      }

      otherView = this.effectIcon;
      if (otherView != null) {
         byte visibility;
         if (recording) {
            visibility = 4;
         } else {
            visibility = 0;
         }

         otherView.setVisibility(visibility);
      }

      view = this.hdrButton;
      if (view != null) {
         view.setEnabled(enabled);
      }

      // With raw enabled, the beauty icon's visibility is not touched at all.
      if (!CameraParams.rawEnabled) {
         view = this.beautyIcon;
         if (view != null) {
            byte visibility;
            if (recording) {
               visibility = 4;
            } else {
               visibility = 0;
            }

            view.setVisibility(visibility);
         }
      }

      view = this.panelView;
      if (view != null) {
         byte visibility;
         if (recording) {
            visibility = 4;
         } else {
            visibility = 0;
         }

         view.setVisibility(visibility);
      }

      view = this.magicIndicator;
      if (view != null) {
         byte visibility;
         if (recording) {
            visibility = 4;
         } else {
            visibility = 0;
         }

         view.setVisibility(visibility);
      }

      // Unlike the other controls, the take-photo button is shown (0) during recording and removed
      // from layout (GONE, 8) when idle, and only when the settings report auto support.
      if (this.activityRef.get().cameraController.settings.isAutoSupported()) {
         view = this.takePhotoButton;
         if (view != null) {
            byte visibility;
            if (recording) {
               visibility = 0;
            } else {
               visibility = 8;
            }

            view.setVisibility(visibility);
         }
      }

      // As with the beauty icon, raw mode leaves this setting icon's visibility alone.
      if (!CameraParams.rawEnabled) {
         view = this.settingNew2Icon;
         if (view != null) {
            byte visibility;
            if (recording) {
               visibility = 4;
            } else {
               visibility = 0;
            }

            view.setVisibility(visibility);
         }
      }

      // In video mode the take-photo toggle repeats under an extra application-level condition; it
      // writes the same value as the earlier toggle, so the earlier one decides the result when
      // that condition fails.
      if (this.activityRef.get().cameraController.settings.videoMode) {
         if (this.activityRef.get().cameraController.settings.isAutoSupported() && !MyApplication.instance.isAsusGimbal()) {
            view = this.takePhotoButton;
            if (view != null) {
               byte visibility;
               if (recording) {
                  visibility = 0;
               } else {
                  visibility = 8;
               }

               view.setVisibility(visibility);
            }
         }

         if (this.activityRef.get().captureMode != CaptureMode.SamrtShoot && recording && !keepFilter
            && this.activityRef.get().captureMode != CaptureMode.RecordVideo) {
            CaptureMode currentMode = this.activityRef.get().captureMode;
         }
      }

      // takeIcon is not null-checked; idle restores the photo icon and calls resetSettingsState,
      // and recording shows the stop icon.
      ImageView captureButton = this.takeIcon;
      if (!recording) {
         captureButton.setImageResource(R.mipmap.ic_camera_capture_photo_normal);
         this.resetSettingsState();
      } else {
         captureButton.setImageResource(R.mipmap.ic_camera_record_stop);
      }

      // The photo/video switch is hidden while recording; once idle it comes back only in
      // RecordVideo, TakePicture or TimeLapse mode and keeps its current visibility in any other
      // mode.
      captureButton = this.photoVideoIcon;
      if (captureButton != null) {
         if (recording) {
            captureButton.setVisibility(View.INVISIBLE);
         } else if (this.activityRef.get().captureMode == CaptureMode.RecordVideo
            || this.activityRef.get().captureMode == CaptureMode.TakePicture
            || this.activityRef.get().captureMode == CaptureMode.TimeLapse) {
            this.photoVideoIcon.setVisibility(View.VISIBLE);
         }
      }
   }

   @Override
   public final void updatePanoramaCaptureButtons(DeviceType deviceType, boolean hidden) {
      // Panorama capture reuses the recording layout: hidden acts as the recording flag,
      // keepFilter is true so the filter icon is left alone, and keepIcons is false so the menu
      // and BLE icons follow hidden.
      this.updateCaptureButtons(hidden, true, false);
      // The battery, follow and indicator views are not null-checked, unlike the lock icon.
      this.batteryLayout.setVisibility(hidden ? 4 : 0);
      this.followIcon.setVisibility(hidden ? 4 : 0);
      this.magicIndicator.setVisibility(hidden ? 4 : 0);
      ImageView lockIcon = this.lockIcon;
      if (lockIcon != null) {
         lockIcon.setVisibility(hidden ? 4 : 0);
      }
   }

   public final void hideZoomFocus() {
      // The same top-part hide as in dismissPopups, but without checking isShowing or null.
      this.zoomFocusLayout.setTopVisibility(8);
   }

   public final void setMicListener(CameraVelronorActivity.MicSettingsListener listener) {
      // micView must already exist here; the listener is attached before the two init calls read
      // the mic states.
      this.micView.setMicSettingsChooseListener(listener);
      this.micView.initMicUseState();
      this.micView.initUsePhoneMicState();
   }

   public final void setConnectedState(boolean visible) {
      // With visible true nothing on this screen changes; the mic popup and the audio icon are
      // touched only when visible is false.
      if (visible) {
         ConnectionManager.getInstance();
      } else {
         if (this.micView.isShowing()) {
            this.micView.dismiss();
         }

         ImageView audioIcon = this.audioIcon;
         if (audioIcon != null) {
            // This branch runs only for visible == false, so the icon is always set GONE (8).
            audioIcon.setVisibility(visible ? 0 : 8);
         }
      }
   }

   public final void setVolume(int volume) {
      MicView micView = this.micView;
      // Skipped without notice when the mic popup was never created.
      if (micView != null) {
         micView.setSystemVolume(volume);
      }
   }

   public final void updateRotation() {
      // The audio icon turns together with the mic popup, and only when the popup exists; both use
      // the shared touchX and touchY values.
      if (this.micView != null) {
         applyRotation(this.touchX, this.touchY, this.audioIcon);
         applyRotation(this.touchX, this.touchY, this.micView);
      }

      CameraFaceView faceView = this.faceView;
      // Popups that are not showing are not animated.
      if (faceView != null && faceView.isShowing()) {
         this.faceView.startRotateProAnimation(this.touchX, this.touchY);
      }

      CameraVideoView videoView = this.videoView;
      if (videoView != null && videoView.isShowing()) {
         this.videoView.startRotateProAnimation(this.touchX, this.touchY);
      }
   }

   @Override
   public final void updateRotatedLayouts() {
      super.updateRotatedLayouts();
      // Wrap-content params (-2) that place the setting icon to the right of the left preview
      // layout (addRule verb 1 is RIGHT_OF).
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
      params.addRule(1, this.leftPreviewLayout.getId());
      int orientation = this.layoutOrientation;
      Context context = this.appContext;
      // Orientation 0 uses 20 dp left and top margins; any other orientation uses 5 dp left and 40
      // dp top.
      if (orientation == 0) {
         params.setMargins(
            ScreenUtils2.dpToPx(context, 20.0F),
            ScreenUtils2.dpToPx(context, 20.0F),
            0,
            0
         );
      } else {
         params.setMargins(
            ScreenUtils2.dpToPx(context, 5.0F),
            ScreenUtils2.dpToPx(context, 40.0F),
            0,
            0
         );
      }

      // The orientation value is used directly as the rotation in degrees.
      this.settingIcon.setRotation((float) this.layoutOrientation);
      this.settingIcon.setLayoutParams(params);
   }

   @Override
   public final void loadPreferences() {
      // The base loads first; this override then refreshes the two seek bars and the parameter
      // popup from the current session.
      super.loadPreferences();
      int maxValue = this.activityRef.get().cameraController.session.maxValue;
      int isoProgress;
      // With no session or no open device, the focus progress falls back to 0 and the zoom ratio
      // to 0.0.
      if (this.activityRef.get().cameraController.session == null
         || this.activityRef.get().cameraController.session.cameraDevice == null) {
         isoProgress = 0;
      } else {
         isoProgress = this.activityRef.get().cameraController.session.getFocusProgress();
      }

      float zoomRatio;
      if (this.activityRef.get().cameraController.session == null
         || this.activityRef.get().cameraController.session.cameraDevice == null) {
         zoomRatio = 0.0F;
      } else {
         zoomRatio = this.activityRef.get().cameraController.session.getZoomFactor();
      }

      int zoomProgress = this.activityRef.get().zoomToProgress(zoomRatio);
      // The first bar gets the session's maxValue range and focus progress; the second gets the
      // zoom ratio as converted by the activity.
      this.verticalSeekBar.setMax(maxValue);
      this.verticalSeekBar.setVerticalSeekBarProgress(isoProgress);
      this.verticalSeekBarSecond.setVerticalSeekBarProgress(zoomProgress);
      CameraSession host = this.activityRef.get().cameraController.session;
      if (host != null) {
         List isoValues;
         if (host.manualIsoEnabled) {
            int isoMin = host.minIso;
            int isoMax = host.maxIso;
            // Manual ISO builds the list "auto", the minimum, each standard step strictly between
            // min and max, then the maximum; e.g. min 100 and max 3200 give auto, 100, 200, 400,
            // 800, 1600, 3200, and equal min and max add the same value twice.
            ArrayList values = new ArrayList();
            isoValues = values;
            values.add("auto");
            int[] steps = new int[]{50, 100, 200, 400, 800, 1600, 3200, 6400};
            values.add(isoMin + "");

            for (int index = 0; index < 8; index++) {
               int step = steps[index];
               if (step > isoMin && step < isoMax) {
                  values.add(step + "");
               }
            }

            values.add(isoMax + "");
         } else {
            // Otherwise the session's own list is used as it stands; the null check below covers a
            // missing list.
            isoValues = host.isoList;
         }

         // E.g. a stored "125" absent from a list that holds "m" is shown as "m", while "auto" and
         // listed values pass through unchanged.
         String current = this.activityRef.get().cameraController.settings.getIsoSetting();
         // An unlisted manual value is shown as "m" when the list offers it.
         String selected = current != null && !current.equals("auto") && isoValues != null && isoValues.contains("m") && !isoValues.contains(current)
            ? "m"
            : current;

         int evMin = host.minEv;
         int evMax = host.maxEv;
         int currentIndex;
         // The current EV comes from the device, or 0 when there is none.
         if (host.cameraDevice == null) {
            currentIndex = 0;
         } else {
            currentIndex = host.cameraDevice.getCurrentEv();
         }

         boolean autoMode;
         // autoMode mirrors exposureLockSupported and lockSupported mirrors exposureLocked; both
         // go to setData unchanged.
         if (host.exposureLockSupported) {
            autoMode = true;
         } else {
            autoMode = false;
         }

         boolean lockSupported = host.exposureLocked;
         List<String> wbList = host.whiteBalanceList;
         int wbIndex;
         ArrayList<String> wbLabels;
         // Each white-balance mode becomes a display label, and the index is the saved
         // preference's position in the raw list, or 0 when the saved mode is not listed; an empty
         // or missing list sends -1 and null labels.
         if (wbList != null && wbList.size() > 0) {
            wbLabels = new ArrayList<>();

            for (String mode : wbList) {
               wbLabels.add(this.activityRef.get().cameraController.displayNames.displayName(mode));
            }

            int found = wbList.indexOf(this.activityRef.get().cameraController.settings.preferences.getString("preference_white_balance", "auto"));
            wbIndex = found == -1 ? 0 : found;
         } else {
            wbIndex = -1;
            wbLabels = null;
         }

         this.cameraParameterView.setData(isoValues, selected, evMin, evMax, currentIndex, autoMode, lockSupported, wbLabels, wbList, wbIndex);
      }

      host = this.activityRef.get().cameraController.session;
      if (host != null) {
         CameraDevice2 state = host.cameraDevice;
         if (state != null) {
            // Focus-distance support enables the second bar with a 0..1000 range; without it the
            // bar is disabled and the zoom/focus layout is told that focus is unsupported.
            if (this.activityRef.get().cameraController.session.supportsFocusDistance()) {
               this.zoomFocusLayout.setSupportsFocus(true);
               this.verticalSeekBarSecond.setEnabled(true);
               ProgressBar zoomBar = this.verticalSeekBarSecond;
               // The ratio currentZoom / maxZoom feeds the curve below: 0 gives 0, 1 gives 1000,
               // and 0.1 gives log(10.9) / log(100) * 1000 + 0.5 = 519 after truncation.
               double maxZoom = host.minFocusDistance;
               double currentZoom = host.getFocusDistance();
               zoomBar.setMax(1000);
               // Logarithmic mapping of the zoom onto 0..1000.
               int progress = (int) (Math.log(currentZoom / maxZoom * 99.0 + 1.0) / Math.log(100.0) * 1000.0 + 0.5);
               // Clamped to 0..1000, so a ratio above 1 still gives 1000 and no value goes below
               // 0.
               zoomBar.setProgress(progress >= 0 ? (progress > 1000 ? 1000 : progress) : 0);
               // The same bar then receives the zoom-based progress through
               // setVerticalSeekBarProgress, using 0.0 when no device is open.
               VerticalSeekBar seekBar = this.verticalSeekBarSecond;
               CameraActivity activity = this.activityRef.get();
               CameraSession currentHost = activity.cameraController.session;
               float currentRatio;
               if (currentHost != null && currentHost.cameraDevice != null) {
                  currentRatio = currentHost.getZoomFactor();
               } else {
                  currentRatio = 0.0F;
               }

               seekBar.setVerticalSeekBarProgress(activity.zoomToProgress(currentRatio));
            } else {
               this.zoomFocusLayout.setSupportsFocus(false);
               this.verticalSeekBarSecond.setEnabled(false);
            }
         }
      }
   }

   /**
    * The follow icon is reset before the base toggles object tracking, and only while no target
    * is followed.
    */
   @Override
   public final void handleTracking() {
      if (!this.activityRef.get().trackingController.tracking) {
         this.resetFollowIcon();
      }

      super.handleTracking();
   }

   @Override
   public final void resetFollowIcon() {
      // The face popup's tracking UI is cancelled only if the popup exists; the follow icon always
      // gets its idle image.
      CameraFaceView faceView = this.faceView;
      if (faceView != null) {
         faceView.cancelFaceUI();
      }

      this.followIcon.setImageResource(R.mipmap.allproj_selfie_01_hover);
   }
}
