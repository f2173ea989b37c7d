package app.media;

/**
 * 云台回报的状态：跟随模式与速度档、各轴是否跟随、工作模式。
 */
public final class GimbalState {
    public int speedLevel;
    public boolean rollFollow;
    public boolean pitchFollow;
    public boolean yawFollow;
    public int followMode;
    public int resetFlag;
    public boolean trackStartPosition;
    public int workModeState;

    public void setWorkModeState(int workModeState) {
        this.workModeState = workModeState;
    }
}
