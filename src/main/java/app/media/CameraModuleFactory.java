package app.media;

import android.content.Context;

import java.util.List;

/**
 * Camera backend access. Every per-camera query takes the same integer id.
 */
public abstract class CameraModuleFactory {

    public abstract List<ScoredItem> listCameras(boolean openBack, boolean openFront);

    public abstract CameraInfo getCameraInfo(int cameraId);

    public abstract boolean openCamera(int cameraId, Context context);

    public abstract boolean hasFlash(int cameraId);

    public abstract int[] getSizes();
}
