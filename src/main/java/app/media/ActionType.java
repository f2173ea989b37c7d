package app.media;

/**
 * 云台按键与回报转成的动作，经 DeviceMessageEvent 发给界面。
 */
public enum ActionType {
    ZoomOut2,
    ZoomIn2,
    StopZoom,
    SwitchCamera,
    ToggleMode,
    TakePictureOrTakeVideo,
    TakePicture,
    PanoramaTakePicture,
    TakeVideo,
    OpenAlbum,
    FollowModeChange,
    MoveTimelapseStart,
    MoveTimelapseError,
    SwitchISO,
    SwitchFlashLight,
    PanoramaStart,
    PanoramaError,
    MoveTimelapseEnd,
    FaceTraceToggle,
    ActionConfirm,
    PanoramaFinish,
    WriteConfigSucceed,
    QuitPanorama,
    SelectTrack,
    OpenMenu,
    McuToBleData,
    DISP,
    SwitchZoom,
    ZoomOut,
    ZoomIn,
    WideAngleMode,
    PrevMenu,
    PanoramaWideAck,
    Panorama360Ack,
    Panorama180Ack,
    NextMenu,
    HandModelChange,
    FocusOut,
    FocusIn,
    CloseMenu,
    CancelTrack,
    PanoramaStopAck,
    PoseReset,
    MoveTimelapseSendPointOK,
    ExitCapture,
    AesCheckoutOK;

    public String getName() {
        return name();
    }

    /** The action stored as ordinal (an effect's parcel); one out of range, such as the -1 of none, gives null. */
    public static ActionType parseActions(int ordinal) {
        ActionType[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
    }
}
