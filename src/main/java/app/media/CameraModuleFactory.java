/*
 * Declares the queries a camera backend must answer: which cameras to list for the requested back
 * and front choices, each camera's facing and wide field of view, and the available ids.
 */
package app.media;

import android.content.Context;

import java.util.List;

public abstract class CameraModuleFactory {

    public abstract List<ScoredItem> getCameraInfos(boolean openBack, boolean openFront);

    public abstract CameraDevice2.Facing getFacing(int cameraId);

    public abstract boolean hasWideFov(int cameraId, Context context);

    public abstract boolean isFrontFacing(int cameraId);

    public abstract int[] getCameraIds();
}
