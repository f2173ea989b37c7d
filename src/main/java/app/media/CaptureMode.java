package app.media;

/**
 * The camera screen's shooting modes (CameraParams, the mode bar, the gimbal's mode key).
 * Video modes record a file; the panorama modes are shot by the gimbal's sweep. VLOG is the story
 * mode and records through its own clips, so it counts as neither.
 */
public enum CaptureMode {
    TakePicture, FaceTakePicture, Continuous, RecordVideo, RecordVideoMove, SlowMotion, TimeLapse, TimeLapseMove,
    HitchCock, Inception, LongExposureOverlay, LongExposureLighten, SamrtShoot, VLOG, Live,
    Pano180, Pano330, Pano300, Pano360, Pano3X3, Pano3X5, Pano3X9, PanoPerson;

    public boolean isVideo() {
        switch (this) {
            case RecordVideo:
            case RecordVideoMove:
            case SlowMotion:
            case TimeLapse:
            case TimeLapseMove:
            case HitchCock:
            case Inception:
            case SamrtShoot:
            case Live:
                return true;
            default:
                return false;
        }
    }

    public boolean isPano() {
        return name().startsWith("Pano");
    }
}
