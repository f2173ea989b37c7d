package app.media;

/**
 * What a camera lens is for; the lens list names an unlabelled camera by it.
 */
public enum CameraRole {
    camera_front_wide, camera_front_telephoto, camera_back_main, camera_back_wide, camera_back_macro, camera_back_telephoto
}
