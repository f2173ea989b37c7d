package app.media;

/**
 * The camera function panel's entries (video, time-lapse, panorama, tracking, long exposure ...);
 * a panel item stores one by its ordinal.
 */
public enum DialogItemType {
    DIALOG_VIDEO, DIALOG_VIDEO_NONE, DIALOG_VIDEO_SLOW, DIALOG_SLOW_MOTION, DIALOG_MOVE_VIDEO,
    DIALOG_TIME_LAPSE, DIALOG_TIME_LAPSE_NONE, DIALOG_TIME_LAPSE_MOVE, DIALOG_Hitch_Cock,
    DIALOG_TAKE_FACE, DIALOG_TAKE_TRACK, DIALOG_FACE_TRACK_TAKE, DIALOG_FACE_TRACK_NO_TAKE,
    DIALOG_long_exposure, DIALOG_long_exposure_lighten, DIALOG_long_exposure_overlay,
    DIALOG_ALL_PANORAMA, DIALOG_ALL_180, DIALOG_ALL_300, DIALOG_ALL_330, DIALOG_ALL_360, DIALOG_ALL_3x3, DIALOG_ALL_3x5,
    Filter, DIALOG_CONTINUOUS, DIALOG_INCEPTION, DIALOG_ALL_3x9, DIALOG_ALL_NONE
}
