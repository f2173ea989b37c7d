/*
 * Receives the JPEG data for each shot and passes it to the request callback. With bracketing on
 * and more than one frame requested, each shot is stored and the next exposure step is scheduled.
 * The stored frames are handed over as one reordered list only once the full count has arrived.
 */
package app.media;

import android.hardware.Camera;
import android.os.Handler;

import java.util.ArrayList;

public final class PictureSequenceCallback implements Camera.PictureCallback {
    public final CaptureController camera;
    public final CameraDevice2.Callback2 firstCallback;
    public final CameraDevice2.Result secondCallback;

    public PictureSequenceCallback(CaptureController captureController, CameraRequest callback2, CameraResponse result) {
        this.camera = captureController;
        this.firstCallback = callback2;
        this.secondCallback = result;
    }

    @Override
    public final void onPictureTaken(byte[] jpegData, Camera camera) {
        CaptureController captureController = this.camera;
        CameraDevice2.Callback2 callback2 = this.firstCallback;
        // A single delivery path runs when bracketing is off or the count is 0 or 1, and
        // onCaptureFinished follows right after the data.
        if (!captureController.bracketMode || captureController.bracketCount <= 1) {
            ((CameraRequest) callback2).onPictureData(jpegData);
        } else {
            ArrayList frames = captureController.bracketFrames;
            frames.add(jpegData);
            if (frames.size() < captureController.bracketCount) {
                // The next bracket value is picked by how many frames are already stored: after
                // the first frame, index 1 is applied.
                captureController.applyBracketValue(captureController.bracketValues.get(frames.size()));
                try {
                    // A StopException while restarting the preview is only printed, and the next
                    // capture is still scheduled.
                    captureController.restartPreview();
                } catch (StopException e) {
                    e.printStackTrace();
                }
                // Posts the next capture one second later on a Handler bound to the current
                // thread's Looper. The return skips onCaptureFinished until the last frame
                // arrives.
                new Handler().postDelayed(new PanoramaSaveTask(captureController, 2, (CameraRequest) callback2, (CameraResponse) this.secondCallback), 1000L);
                return;
            }
            if (frames.size() > captureController.bracketCount) {
                frames.size();
            }
            captureController.applyBracketValue(captureController.bracketValues.get(0));
            // Reorder the frames so that the first captured frame sits in the middle
            int half = frames.size() / 2;
            ArrayList orderedFrames = new ArrayList();
            for (int i = 0; i < half; i++) {
                orderedFrames.add((byte[]) frames.get(i + 1));
            }
            orderedFrames.add((byte[]) frames.get(0));
            for (int i = half + 1; i < frames.size(); i++) {
                orderedFrames.add((byte[]) frames.get(i));
            }
            ((CameraRequest) callback2).onPictureDataList(orderedFrames);
            // The shared list is emptied after delivery, so the next bracketed burst starts
            // counting from zero.
            frames.clear();
        }
        ((CameraRequest) callback2).onCaptureFinished();
    }
}
