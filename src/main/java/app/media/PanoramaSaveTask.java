/*
 * Runs one of three UI or dispatch steps chosen by kind, casting its Object fields to match. Kind
 * 1 scans the saved panorama, updates the tip, hides the left menu, shows the loading dialog and
 * posts kind 0 with the same arguments 300 ms later. Kind 0 shows the success tip, scans again,
 * dismisses the dialog and shows the output file in the photo view. Any other kind forwards a
 * request and response to a CaptureController.
 */
package app.media;

import android.net.Uri;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraActivity.CameraActivityHost;
import com.aldetro.photo.velronorGimbal.R;

import java.io.File;

public final class PanoramaSaveTask implements Runnable {

    public final int kind;
    public final Object owner;
    public final Object file;
    public final Object output;

    public PanoramaSaveTask(Object owner, int kind, Object file, Object output) {
        this.kind = kind;
        this.owner = owner;
        this.file = file;
        this.output = output;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CameraActivity activity = ((CameraActivityHost) this.owner).activity;
                activity.showTip(R.string.panorama_synthesis_succeed);
                ImageUtils2.scanFile(activity.getApplicationContext(), (File) this.file);
                activity.loadingDialog.dismiss();
                activity.dataHelper.show();
                // The output path is kept as the label and parsed into the Uri shown below.
                activity.dataHelper.label = ((File) this.output).getPath();
                activity.dataHelper.photoView.setImageURI(Uri.parse(activity.dataHelper.label));
                return;
            case 1:
                CameraActivityHost listener = (CameraActivityHost) this.owner;
                CameraActivity act = listener.activity;
                File file = (File) this.file;
                File out = (File) this.output;
                ImageUtils2.scanFile(act.getApplicationContext(), file);
                act.cameraUi.setPanoramaTipText(act.getString(R.string.panorama_synthesis_succeed));
                act.cameraUi.setLeftMenuVisible(false);
                act.showLoadingDialog();
                // The follow-up reuses the same owner, file and output on the UI handler.
                act.uiHandler.postDelayed(new PanoramaSaveTask(listener, 0, file, out), 300L);
                return;
            default:
                CaptureController controller = (CaptureController) this.owner;
                // Without a request handler the request and response are dropped.
                if (controller.requestHandler != null) {
                    controller.dispatchRequest((CameraRequest) this.file, (CameraResponse) this.output);
                }
        }
    }
}
