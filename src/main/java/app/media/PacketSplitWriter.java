package app.media;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.LinkedList;

/**
 * Writes data longer than BleHub.splitWriteNum as a queue of packets on its own thread, the next
 * one after the last one's result (sendNextOnSuccess) or after interval ms.
 */
public final class PacketSplitWriter {
    public HandlerThread handlerThread;
    public Handler handler;
    public BleConnection connection;
    public String serviceUuid;
    public String writeUuid;
    public boolean sendNextOnSuccess;
    public long interval;
    public PacketHandler callback;
    public LinkedList<byte[]> dataQueue;
    public int totalCount;

    public final void start() {
        write();
    }

    /**
     * Writes the next packet; the callback hears the data once every packet went out.
     */
    public final void write() {
        byte[] data = dataQueue.poll();
        if (data == null) {
            handlerThread.quit();
            return;
        }
        GattWriter writer = connection.newWriter();
        writer.findCharacteristic(serviceUuid, writeUuid);
        // the callback's own key and handler fields hide this writer's, hence PacketSplitWriter.this
        writer.writeData(data, new PacketHandler() {
            @Override
            public void handleData(byte[] written) {
                if (dataQueue.isEmpty()) {
                    callback.handleData(written);
                }
                if (sendNextOnSuccess) {
                    PacketSplitWriter.this.handler.sendEmptyMessageDelayed(2, interval);
                }
            }

            @Override
            public void handleMessage(ApiError error) {
                callback.handleMessage(new ErrorCodeException("exception occur while writing: " + error.getDescription()));
                if (sendNextOnSuccess) {
                    PacketSplitWriter.this.handler.sendEmptyMessageDelayed(2, interval);
                }
            }
        }, writeUuid);
        if (!sendNextOnSuccess) {
            handler.sendEmptyMessageDelayed(2, interval);
        }
    }
}
