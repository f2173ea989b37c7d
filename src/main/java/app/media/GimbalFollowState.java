package app.media;

/**
 * The gimbal's follow report (CameraParams.deviceInfo): its type, the action state (1 started,
 * 4 stopped), whether it stands in portrait (1) and whether a run is in progress (1).
 */
public final class GimbalFollowState {
    public int type;
    public int state;
    public int portraitMode;
    public int runtime;
    public FollowMode followMode;

    public FollowMode getFollowMode() {
        return followMode;
    }
}
