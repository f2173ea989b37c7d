/*
 * Translates CameraViewController.ShootListener callbacks into calls on one CameraAldetroActivity
 * and its helpers (faceDetectHelper, eventBus, cameraUi, bluetoothHelper, uiHandler). Some
 * callbacks also write activity fields directly before the activity acts on them, such as
 * burstCount, elapsedMillis, lapseMillis and eventBus.sensor. onPhotoSaved checks several
 * conditions in turn before starting calibration, and can hand off to onPositionChanged, which
 * queues a delayed runnable on uiHandler.
 */
package app.media;

import com.aldetro.activity.camera.CameraAldetroActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class AldetroTarget implements CameraViewController.ShootListener {

  public final CameraAldetroActivity activity;

  public AldetroTarget(CameraAldetroActivity activity){
    this.activity = activity;
  }

  @Override public void onPreviewStopped() {
    activity.stopPreview();
  }

  @Override public void setFlashEnabled(boolean enabled) {

  }

  @Override public void setHdrEnabled(boolean enabled) {
    // Only disabling resets faceDetectHelper; enabling leaves it untouched.
    if(!enabled){
      activity.faceDetectHelper.reset();
    }
  }

  @Override public void onFilterSelected(MediaGroupInfo cameraFormat) {
    activity.faceDetectHelper.setSourceInfo(cameraFormat);
  }

  @Override public void onTimeLapseStart() {
    activity.startCapture();
    activity.eventBus.reset();
  }

  @Override public void onPanoramaStart() {
    activity.startCapture();
    if(activity.cameraCallback!=null){
      activity.cameraUi.applyMaxPositions();
    }
    // The runnable with code 17 runs 200 ms later, so handleShutter(true) on the next line always
    // executes first.
    activity.uiHandler.postDelayed(new ActionRunnable(this, 17), 200L);
    activity.handleShutter(true);
  }

  @Override public void onRecordStart() {
    activity.faceDetectHelper.finishRecording();
  }

  @Override public void onSwitchCamera() {
    activity.cameraUi.switchCameraAndReconnect();
  }

  @Override public boolean onSizeSelected(CaptureMode mode, String size) {
    return activity.switchShootMode(mode, size);
  }

  @Override public void onRecordStop() {
    // Pending message 10 is removed so it cannot fire after recording stops; onCameraIdle runs
    // whether or not calibration is in progress.
    activity.uiHandler.removeMessages(10);
    if(!activity.eventBus.calibrating){
      activity.bluetoothHelper.sendStateOff();
      activity.refreshControls();
    }
    activity.onCameraIdle();

  }

  @Override public void onCaptureFinished() {
    activity.stopCapture();
    activity.eventBus.reset();
  }

  @Override public boolean onMediaChanged(PanelEvent panelEvent) {
    return false;
  }

  @Override public void onLevelChanged(int level) {
    activity.faceDetectHelper.setLevel(level);
  }

  @Override public void onZoomChanged(int zoom) {
    activity.burstCount = zoom;
    // A zoom of 0 resets capture state; any other value marks a pending stop, and also shows the
    // zoom bar when tracking is off.
    if(zoom==(0)){
      activity.resetCaptureState();
    }else{
      if(!activity.trackingController.tracking){
        activity.cameraUi.showZoomBar();
      }
      activity.setPendingStop();
    }
  }

  @Override public void onExposureChanged(int value) {
    activity.faceDetectHelper.currentIndex = value;
  }

  @Override public void onModeChanged(PanoramaMode panoramaMode) {
    activity.onStateChanged(panoramaMode);
  }

  @Override public void onDurationChanged(long startTime, long endTime) {
    activity.elapsedMillis = startTime;
    activity.lapseMillis = endTime;
    DeviceType type = activity.cameraCallback;

    // The flag is true only when cameraCallback is non-null and equals MGS; calling equals on the
    // non-null value means a null cameraCallback yields false instead of throwing.
    activity.scheduleTimeLapse(startTime, endTime, type != null && type.equals(DeviceType.MGS));
  }

  @Override public void onPhotoSaved(DisplayMode mode, long startTime, long endTime,int count) {
    // The mode is stored before any check, so it is kept even when the start is rejected below.
    activity.eventBus.sensor = mode;
    if(mode!=DisplayMode.Static){

      if(!AppConfig.getInstance().scanFlag){
        activity.showTip(R.string.toast_please_link);
        return;
      }

      //竖屏状态下无法操作
      if(CameraParams.deviceInfo!=null&&CameraParams.deviceInfo.portraitMode==1){
        activity.showTip(R.string.use_horizontal);
        return;
      }

      //如果没有点位的话，则直接进入停止
      if(mode==DisplayMode.Leftright||mode==DisplayMode.Rightleft){
        // With no points at all, left/right modes go straight to onPositionChanged(0) instead of
        // showing the tip. With 1 point the next check shows no_point, and with 3 points
        // calibration starts with endTime.
        if(activity.eventBus.points.size()==0){
          onPositionChanged(0);
          return;
        }
      }
      //点位少于两个时不能开始
      if(activity.eventBus.points.size()<2){
        activity.showTip(R.string.no_point);
        return;
      }
      activity.elapsedMillis = startTime;
      activity.lapseMillis = endTime;
      activity.eventBus.startCalibration(endTime);
    }else if(activity.captureMode == CaptureMode.SamrtShoot){
      activity.showTip(R.string.no_point);
    }else{
      activity.scheduleTimeLapse(startTime, endTime, false);
    }
  }

  @Override public void onPositionChanged(int position) {
    // Capture is stopped before the link check, so it stops even when the method then returns
    // early.
    activity.stopCapture();
    if(!AppConfig.getInstance().scanFlag){
      activity.showTip(R.string.toast_please_link);
      return;
    }
    activity.eventBus.reset();
    // Position 0 posts the runnable with code 16 after 200 ms; any other position sends the off
    // state at once.
    if(position==(0)){
      activity.uiHandler.postDelayed(new DispatchRunnable4(this, 16), 200);
    }else{
      activity.bluetoothHelper.sendStateOff();
    }
  }

  @Override public void onPreviewStarted() {
    activity.onCameraIdle();
  }

  @Override public void onCropGuideChanged(String rotate) {
    activity.showStampText(rotate);
  }

  @Override public void setMuted(boolean enable) {

  }
}
