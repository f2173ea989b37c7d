/*
 * Switches the camera screen into a capture mode, carrying the requested preview and recording
 * flags. Video modes set up recording, on top of the video pipeline or after starting capture when
 * it is off. Photo modes first switch out of video when the video setting is on. After that it
 * either fires the shutter at once or opens the UI that belongs to the new mode.
 */
package app.media;

import android.os.Handler;
import android.os.Message;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.view.story.CameraStoryView;

import java.util.List;

public final class ModeChangeTask implements Runnable {
    public final CaptureMode mode;
    public final boolean showPreview;
    public final boolean startRecording;
    public final CameraActivity activity;

    public ModeChangeTask(CameraActivity cameraActivity, CaptureMode captureMode, boolean startRecording, boolean showPreview) {
        this.activity = cameraActivity;
        this.mode = captureMode;
        this.startRecording = startRecording;
        this.showPreview = showPreview;
    }

    @Override
    public final void run() {
        int i = CameraActivity.defaultQuality;
        CameraActivity cameraActivity = this.activity;
        cameraActivity.getClass();
        CaptureMode captureMode = this.mode;
        boolean isVideo = captureMode.isVideo();
        Handler handler = cameraActivity.uiHandler;
        boolean startRecording = this.startRecording;
        if (isVideo) {
            CaptureMode captureMode2 = CaptureMode.SlowMotion;
            // Only slow motion runs the stabilization step before the video pipeline is prepared.
            if (captureMode == captureMode2) {
                cameraActivity.handleVideoStabilization();
            }
            if (cameraActivity.cameraController.settings.videoMode) {
                cameraActivity.prepareVideoRecording(true, this.showPreview);
            } else {
                cameraActivity.prepareVideoRecording(false, false);
                cameraActivity.startCapture();
                // With the video setting off, slow motion returns here, so handleShutter is never
                // called for it. A start request reaches the UI handler only as the isStart flag
                // in message 5.
                if (captureMode.equals(captureMode2)) {
                    Message message = new Message();
                    message.what = 5;
                    if (startRecording) {
                        message.getData().putBoolean("isStart", true);
                    }
                    handler.sendMessage(message);
                    return;
                }
            }
        } else {
            // For a non-video mode the camera may still be in video, so it is switched out first.
            // When recording was requested, message 6 is posted and handleShutter below also runs.
            if (cameraActivity.cameraController.settings.videoMode) {
                cameraActivity.clickedSwitchVideo(null);
                if (startRecording) {
                    Message message2 = new Message();
                    message2.what = 6;
                    message2.getData().putBoolean("isStart", true);
                    handler.sendMessage(message2);
                }
            }
        }
        if (startRecording) {
            cameraActivity.handleShutter(false);
            return;
        }
        // Only SamrtShoot, VLOG and panorama modes reach updateModeViews; any other mode returns
        // without refreshing the mode views.
        if (captureMode == CaptureMode.SamrtShoot) {
            cameraActivity.cameraUi.showSmartShoot();
            VideoRecorder videoRecorder = cameraActivity.faceDetectHelper;
            List<VideoSegment> list = videoRecorder.segments;
            if (list != null && list.size() != 0) {
                VideoSegment videoSegment = videoRecorder.segments.get(0);
                videoSegment.getClass();
            }
        } else if (captureMode == CaptureMode.VLOG) {
            CameraStoryView cameraStoryView = cameraActivity.cameraUi.storyView;
            if (cameraStoryView != null) {
                cameraStoryView.show();
            }
        } else if (!captureMode.isPano()) {
            return;
        }
        cameraActivity.updateModeViews();
    }
}
