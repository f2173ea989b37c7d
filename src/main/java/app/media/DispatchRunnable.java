/*
 * Runs one of several small actions picked by taskType, casting target to the type that action
 * needs, so target and code must match or the cast throws. Codes 1, 3 to 7 and 9 have their own
 * actions. Any other code, 2 and 8 included, falls to the default branch, which clears the
 * VideoFragment's draw rectangle.
 */
package app.media;

import android.content.Context;
import android.graphics.SurfaceTexture;

import androidx.appcompat.widget.Toolbar;

import com.aldetro.detector.NanoDet;
import com.aldetro.detector.SimplePose;
import com.aldetro.photo.utils.FaceDetectCnn;
import com.aldetro.svkit.edit.ResourcePrepare;
import com.aldetro.svkit.edit.SvVideoClip;
import com.aldetro.svkit.edit.SvWindow;
import com.aldetro.svplayer.preview.fragment.VideoFragment;
import com.aldetro.svplayer.sticker.fragment.StickerEditorFragment;

public final class DispatchRunnable implements Runnable {

    public final int taskType;
    public final Object target;

    public DispatchRunnable(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 1:
                ResourcePrepare.releaseQuietly(((PlaybackControl)this.target));
                break;
            case 3:
                // Restarts with the application context of the toggle listener's activity, not the
                // activity itself.
                AppIdProvider.restartApp(((Camera2ToggleListener) target).activity.getApplicationContext());
                break;
            case 4:
                StickerEditorFragment stickerEditorFragment = (StickerEditorFragment) target;
                stickerEditorFragment.updateTime(SettingsRegistry.getSettings().getCurrentPosition());
                // Refreshes the editor's time from the current playback position, then queues a
                // CalibrationTask with code 9 on the tracer view after 100 ms.
                stickerEditorFragment.mTracerView.postDelayed(new CalibrationTask(stickerEditorFragment, 9), 100L);
                break;
            case 5:
                SvWindow svWindow = ((SvWindow) target);
                // Replaces the window's surface texture with a new one built on the renderLayer
                // texture name.
                svWindow.surfaceTexture = new SurfaceTexture(svWindow.renderLayer);
                break;
            case 6:
                SvVideoClip.dispatchUpdateBackground((SvVideoClip) target);
                break;
            case 7:
                TrackingDetector trackingDetector = (TrackingDetector) target;
                String modelDir = trackingDetector.getModelDir();
                Context context = trackingDetector.context;
                // NanoDet is loaded first. The pose model load that follows holds the
                // FaceDetectCnn singleton's lock, and its result sets poseEnabled.
                NanoDet.init(context, modelDir, true);
                FaceDetectCnn faceDetectCnn = FaceDetectCnn.getInstance();
                boolean poseLoaded;
                synchronized (faceDetectCnn) {
                    poseLoaded = SimplePose.loadModel(trackingDetector.context, modelDir);
                }
                trackingDetector.poseEnabled = poseLoaded;
                System.currentTimeMillis();
                break;
            case 9:
                ((Toolbar) target).collapseActionView();
                break;
            default:
                ((VideoFragment) target).drawRect.setDrawRect(null, 0);
                break;
        }
    }
}
