package app.media;

import com.aldetro.activity.camera.CameraVelronorActivity;

import java.io.File;

/**
 * After the recorded video and audio were merged into one file: the saving message closes and,
 * when the merge succeeded, the file is handed to the media scanner so the gallery shows it.
 */
public final class ConvertResultRunnable implements Runnable {
    public final CameraVelronorActivity activity;
    public final boolean success;
    public final String outputPath;

    public ConvertResultRunnable(CameraVelronorActivity activity, boolean success, String outputPath) {
        this.activity = activity;
        this.success = success;
        this.outputPath = outputPath;
    }

    @Override
    public final void run() {
        activity.loadingDialog.dismiss();
        if (success) {
            ImageUtils2.scanFile(activity, new File(outputPath));
        }
    }
}
