package app.media;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One opened camera (android.hardware.Camera): preview texture, zoom, exposure, focus areas and the
 * facing and sensor orientation the preview's transforms read.
 */
public class CameraDevice2 {
    public interface Callback {
    }

    public interface Callback2 {
        void onPictureData(byte[] data);
    }

    public interface Result {
        void onError();
    }

    public interface OnValueChangedListener {
        void onValueChanged(boolean value);
    }

    public enum Facing { FACING_BACK, FACING_FRONT, FACING_EXTERNAL, FACING_UNKNOWN }

    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class FocusArea {
        public final Rect rect;
        public final int weight;

        public FocusArea(Rect rect, int weight) {
            this.rect = rect;
            this.weight = weight;
        }
    }

    public static class FaceRect {
        public final int score;
        public final RectF rect;
        public final List<RectF> points;
        public final Rect screenRect = new Rect();
        public boolean hasPose;

        public FaceRect(int score, RectF rect, List<RectF> points) {
            this.score = score;
            this.rect = rect;
            this.points = points;
        }
    }

    public final int cameraId;
    public final Camera camera;
    public final Camera.CameraInfo info = new Camera.CameraInfo();

    public CameraDevice2(int cameraId) {
        this.cameraId = cameraId;
        this.camera = Camera.open(cameraId);
        Camera.getCameraInfo(cameraId, info);
    }

    public Facing getFacing() {
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? Facing.FACING_FRONT : Facing.FACING_BACK;
    }

    public int getSensorOrientation() {
        return info.orientation;
    }

    public String getWhiteBalanceMode() {
        return camera.getParameters().getWhiteBalance();
    }

    public int getCurrentEv() {
        return camera.getParameters().getExposureCompensation();
    }

    /** The camera could not take the texture: a StopException, as CaptureController.restartPreview throws. */
    public void setPreviewTexture(SurfaceTexture texture) throws StopException {
        try {
            camera.setPreviewTexture(texture);
        } catch (IOException e) {
            throw new StopException();
        }
    }

    /** Zoom as a ratio (1.0 = none): the nearest of the camera's zoom ratios. */
    public void setZoom(float zoom) {
        Camera.Parameters p = camera.getParameters();
        if (!p.isZoomSupported()) {
            return;
        }
        List<Integer> ratios = p.getZoomRatios();
        int index = 0;
        for (int i = 0; i < ratios.size(); i++) {
            if (ratios.get(i) <= zoom * 100) {
                index = i;
            }
        }
        p.setZoom(index);
        camera.setParameters(p);
    }

    /** Focus and metering areas (camera coordinates -1000..1000); false when the camera takes none. */
    public boolean setFocusAreas(List<FocusArea> areas) {
        Camera.Parameters p = camera.getParameters();
        List<Camera.Area> list = new ArrayList<>();
        for (FocusArea a : areas) {
            list.add(new Camera.Area(a.rect, a.weight));
        }
        if (p.getMaxNumMeteringAreas() > 0) {
            p.setMeteringAreas(list);
        }
        boolean focus = p.getMaxNumFocusAreas() > 0;
        if (focus) {
            p.setFocusAreas(list);
        }
        camera.setParameters(p);
        return focus;
    }

    public void release() {
        camera.release();
    }
}
