package app.media;

import com.aldetro.activity.camera.CameraActivity;

/**
 * The camera screen a permission request is made for.
 */
public final class PermissionCallback {
    public CameraActivity owner;
}
