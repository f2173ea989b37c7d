package app.media;

/** A picture the camera could not take: the session is free again and says so. */
public class CameraResponse implements CameraDevice2.Result {
    public final CameraSession outer;

    public CameraResponse(CameraSession outer) {
        this.outer = outer;
    }

    @Override
    public void onError() {
        outer.capturing = false;
        outer.showToast(null, com.aldetro.photo.velronorGimbal.R.string.failed_to_take_picture);
    }
}
