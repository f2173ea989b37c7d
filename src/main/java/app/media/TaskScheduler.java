/*
 * Holds fields for a command sender, a buffer, vertex data, a firmware updater and a packet
 * receiver. It also offers static helpers that post DeviceMessageEvent objects on the default
 * EventBus.
 */
package app.media;

public final class TaskScheduler {
    public BleCommandSender pipeline;
    public FixedSizeBuffer encoder;
    public float[] vertices;
    public int vertexCount;
    public FirmwareUpdater downloader;
    public long timestamp;
    public PacketReceiver receiver;

    /**
     * Hands what the receiver reads to this scheduler.
     */
    public static final class PacketListener implements app.media.PacketListener {
        public final TaskScheduler scheduler;

        public PacketListener(TaskScheduler scheduler) {
            this.scheduler = scheduler;
        }
    }

    public static void queueDefault(ActionType type) {
        // The result of getName is discarded, and only the posted event carries the type.
        type.getName();
        EventBus.getDefault().post(new DeviceMessageEvent(type));
    }

    public static void queueWithArg(ActionType actionType, int i) {
        actionType.getName();
        // The single int argument is wrapped in a one-element array.
        EventBus.getDefault().post(new DeviceMessageEvent(actionType, new int[]{i}));
    }
}
