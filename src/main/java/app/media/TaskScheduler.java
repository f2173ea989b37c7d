package app.media;

public final class TaskScheduler {
    public BleCommandSender pipeline;
    public FixedSizeBuffer encoder;
    public float[] vertices;
    public int vertexCount;
    public FirmwareUpdater downloader;
    public long timestamp;

    /**
     * Both helpers post straight away to the default EventBus. queueWithArg wraps its int in a
     * one-element array.
     */
    public static void queueDefault(ActionType type) {
        type.getName();
        EventBus.getDefault().post(new DeviceMessageEvent(type));
    }

    public static void queueWithArg(ActionType actionType, int i) {
        actionType.getName();
        EventBus.getDefault().post(new DeviceMessageEvent(actionType, new int[]{i}));
    }
}
