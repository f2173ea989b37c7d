package app.media;

import android.hardware.Camera;
import android.os.Handler;

import java.util.ArrayList;

/**
 * A CameraDevice2 that takes pictures on requestHandler's thread, one at a time or, in bracket
 * mode, as bracketCount exposures at bracketValues (PictureSequenceCallback gathers them).
 */
public class CaptureController extends CameraDevice2 {
    public Handler requestHandler;
    public CameraDevice2.Callback listener;
    public boolean bracketMode;
    public int bracketCount;
    public final ArrayList<Integer> bracketValues = new ArrayList<>();
    public final ArrayList<byte[]> bracketFrames = new ArrayList<>();

    public CaptureController(int cameraId) {
        super(cameraId);
    }

    /** Queues the shot on requestHandler; ResultDispatcher takes it if a listener is still set. */
    public void dispatchRequest(CameraRequest request, CameraResponse response) {
        requestHandler.post(new ResultDispatcher(this, request, response));
    }

    public void notifyResult(CameraRequest request, CameraResponse response) {
        try {
            camera.takePicture(null, null, new PictureSequenceCallback(this, request, response));
        } catch (RuntimeException e) {
            response.onError();
        }
    }

    public void applyBracketValue(Integer ev) {
        Camera.Parameters p = camera.getParameters();
        p.setExposureCompensation(ev);
        applyParameters(p);
    }

    public void applyParameters(Camera.Parameters p) {
        camera.setParameters(p);
    }

    public void restartPreview() throws StopException {
        try {
            camera.startPreview();
        } catch (RuntimeException e) {
            throw new StopException();
        }
    }
}
