package com.android.camera.panorama;

/**
 * The camera can't be used for the preview: a device policy disables it.
 */
public class CameraPreviewException extends Exception {
}
