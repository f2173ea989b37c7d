package app.media;

import android.hardware.Camera;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Delivers captured JPEG data. In bracket mode it gathers bracketCount frames before handing them
 * over as one list.
 */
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
    public final void onPictureTaken(byte[] bArr, Camera camera) {
        CaptureController captureController = this.camera;
        boolean z = captureController.bracketMode;
        CameraDevice2.Callback2 callback2 = this.firstCallback;
        // With bracketing off, or with one frame or fewer, each picture is delivered on its own.
        if (!z || captureController.bracketCount <= 1) {
            ((CameraRequest) callback2).onPictureData(bArr);
        } else {
            ArrayList arrayList = captureController.bracketFrames;
            arrayList.add(bArr);
            if (arrayList.size() < captureController.bracketCount) {
                // The next exposure uses the value indexed by the number of frames collected so
                // far. After the first frame that is bracketValues[1].
                captureController.applyBracketValue(captureController.bracketValues.get(arrayList.size()));
                try {
                    captureController.restartPreview();
                } catch (StopException e) {
                    // A failed preview restart is only logged, and the next shot is still
                    // scheduled.
                    e.printStackTrace();
                }
                // The next shot is scheduled 1000 ms later on the calling thread's Looper. This
                // early return skips onCaptureFinished until the sequence is complete.
                new Handler().postDelayed(new PanoramaSaveTask(captureController, 2, (CameraRequest) callback2, (CameraResponse) this.secondCallback), 1000L);
                return;
            }
            if (arrayList.size() > captureController.bracketCount) {
                arrayList.size();
            }
            // Restores the base bracket value before the frames are delivered.
            captureController.applyBracketValue(captureController.bracketValues.get(0));
            // Reorder the frames so that the first captured frame sits in the middle
            int size = arrayList.size() / 2;
            ArrayList arrayList2 = new ArrayList();
            for (int i = 0; i < size; i++) {
                arrayList2.add((byte[]) arrayList.get(i + 1));
            }
            arrayList2.add((byte[]) arrayList.get(0));
            for (int i2 = size + 1; i2 < arrayList.size(); i2++) {
                arrayList2.add((byte[]) arrayList.get(i2));
            }
            ((CameraRequest) callback2).onPictureDataList(arrayList2);
            // Clearing the list lets the next bracket sequence start from zero frames.
            arrayList.clear();
        }
        ((CameraRequest) callback2).onCaptureFinished();
    }
}
