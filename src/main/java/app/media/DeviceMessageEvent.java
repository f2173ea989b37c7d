package app.media;

/**
 * 云台动作事件：动作、附带的数值、移动延时摄影的错误。
 */
public final class DeviceMessageEvent {
    public ActionType action;
    public int[] values;
    public TimelapseError error;

    public DeviceMessageEvent() {
    }

    public DeviceMessageEvent(ActionType action) {
        this.action = action;
    }

    public DeviceMessageEvent(ActionType action, int[] values) {
        this.action = action;
        this.values = values;
    }
}
