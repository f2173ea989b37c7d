package app.media;

/**
 * 云台信息有更新（电量等）；value 为空时只表示信息变了。
 */
public final class DeviceInfoEvent {
    public CopyableValue2 value;

    public DeviceInfoEvent() {
    }

    public DeviceInfoEvent(CopyableValue2 value) {
        this.value = value;
    }
}
