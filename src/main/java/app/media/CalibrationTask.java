package app.media;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.svplayer.capture.view.ShutterView;
import com.aldetro.svplayer.common.video.PlayerTickFragment;
import com.aldetro.svplayer.subtitle.fragment.SubtitleFragment;

/** Runs one of several deferred actions on {@code target}, chosen by {@code kind}. */
public final class CalibrationTask implements Runnable {
    public final Object target;
    public final int kind;

    public CalibrationTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * target must match the type that kind casts to, or run throws ClassCastException. Kinds 2, 4, 9
     * and 15 (sampler stopped, panorama wide start, sticker editor, player surface change) have
     * nothing to run.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                // The next tick refreshes the position.
                ((PlayerTickFragment) this.target).needsUpdate = true;
                return;
            case 8:
                // Keeps the capture ring pulsing: updateRing posts the next one.
                ((ShutterView) this.target).updateRing();
                return;
            case 10:
                // The segment has run its duration, so its recording is stopped.
                VideoRecorder recorder = (VideoRecorder) this.target;
                ((CameraActivity.CameraStartTask) recorder.sizeProvider).activity.stopCapture();
                return;
            case 11:
                // The tracer is laid out now, so the cursor can be put at the playing position.
                ((SubtitleFragment) this.target).updatePlayPosition(SettingsRegistry.getSettings().getCurrentPosition());
                return;
            default:
        }
    }
}
