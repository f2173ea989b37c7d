package app.media;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class FirmwareManager {
    public static StateListener doStateCallBack;
    public static DataCallback dataCallback;
    public static FirmwareManager firmwareManager;

    public interface DataCallback {
        void onData(byte[] data);
    }

    public interface StateListener {
    }

    /**
     * Bytes the gimbal sends go into the codec's receive buffer, where the AFI settings screen's
     * protocol thread parses them; what doesn't fit is dropped until the thread consumed the buffer.
     */
    public static void attach(final GimbalPacketCodec codec) {
        dataCallback = new DataCallback() {
            @Override
            public void onData(byte[] data) {
                synchronized (codec) {
                    int count = Math.min(data.length, codec.scratchBuffer.length - codec.bufferOffset);
                    System.arraycopy(data, 0, codec.scratchBuffer, codec.bufferOffset, count);
                    codec.bufferOffset += count;
                }
            }
        };
    }

    /**
     * Maps model 1, 2 or 3 to a bundled firmware path. The FirmwareConfig instance is created even
     * for an unknown model.
     */
    public static void selectFirmware(int i) {
        if (FirmwareConfig.instance == null) {
            FirmwareConfig.instance = new FirmwareConfig();
        }
        String str;
        if (i == 1) {
            str = "velronor/MGS_V1.011_t8_20190318.3vast";
        } else if (i == 2) {
            str = "velronor/MGS_plus_V1.003_t1_20190930.3vast";
        } else if (i == 3) {
            str = "velronor/MT_V1.004_t4_20190807.3vast";
        } else {
            // Unknown model: the firmware path is left unchanged
            return;
        }
        FirmwareConfig.firmwarePath = str;
    }

    /**
     * Lazily creates one shared instance. The null check is not synchronized, so first calls
     * should come from a single thread.
     */
    public static FirmwareManager getInstance(Context context) {
        if (firmwareManager == null) {
            firmwareManager = new FirmwareManager();
            new WeakReference(context);
        }
        return firmwareManager;
    }
}
