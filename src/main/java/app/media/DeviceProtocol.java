package app.media;

import android.content.Context;
import android.widget.Toast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 云台蓝牙帧的编解码。A frame is FF FF, a frame index (extended frames only), the length
 * (payload + 2), the frame kind, the payload and a CRC-8 (polynomial 0x8D, as ByteStringUtils.crc8)
 * over every byte after FF FF. GimbalModelRegistry.frameMarker is such a frame: kind 8, index 0,
 * no payload. Kinds the code reads: 2 device info (4-byte channel + 6-byte address), 4 data,
 * 7 signature, 9 busy.
 */
public final class DeviceProtocol {
    // 下一个扩展帧的序号
    public static int sendIndex;
    // 设备提示用的 Toast，一条替换上一条；退出时 BaseMainActivity 取消它们
    public static Toast toast;
    public static Toast rotateToast;
    // 一个实例是 ByteStringUtils.parseAngles 读出的姿态回报（度）：三轴角度，长帧另有六个值
    public float angleX;
    public float angleY;
    public float angleZ;
    public float valueAt6;
    public float valueAt8;
    public float valueAt10;
    public float valueAt12;
    public float valueAt14;
    public float valueAt16;

    public static void showToastResource(int resId, Context context) {
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        toast.setText(resId);
        toast.show();
    }

    // 文字提示（横屏页面也用它），同样一条替换上一条
    public static void showRotatedToast(Context context, String text) {
        if (rotateToast == null) {
            rotateToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        rotateToast.setText(text);
        rotateToast.show();
    }

    public static byte[] buildFrame(byte kind, byte[] payload, boolean indexed) {
        int head = indexed ? 3 : 2;
        byte[] frame = new byte[head + payload.length + 3];
        frame[0] = -1;
        frame[1] = -1;
        if (indexed) {
            frame[2] = (byte) sendIndex;
            // 0xFF is never an index, so a third FF still reads as header
            sendIndex = (sendIndex + 1) % 255;
        }
        frame[head] = (byte) (payload.length + 2);
        frame[head + 1] = kind;
        System.arraycopy(payload, 0, frame, head + 2, payload.length);
        frame[frame.length - 1] = crc8(frame, 2, frame.length - 1);
        return frame;
    }

    /**
     * 把一条指令（0x55 开头的数据包）装进数据帧（类型 4）。
     */
    public static byte[] encodeMessage(byte[] message) {
        return buildFrame((byte) 4, message, true);
    }

    /**
     * The tracked subject's offset from the frame centre for a pro type 4 gimbal (MoveController),
     * as a 0x55 command in the data frame's layout: 55 02, group 12, command 35, the parameter
     * length twice (4), x and y little-endian, the sum of the bytes after 55 (as
     * ByteStringUtils.appendChecksum).
     */
    public static byte[] buildSizeFrame(int x, int y) {
        ByteBuffer buffer = ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 85).put((byte) 2).put((byte) 12).put((byte) 35).put((byte) 4).put((byte) 4);
        buffer.putShort((short) x).putShort((short) y);
        byte sum = 0;
        for (int i = 1; i < 10; i++) {
            sum += buffer.get(i);
        }
        return buffer.put(sum).array();
    }

    /** The same command with a zero offset: the subject is centred, so the gimbal holds still. */
    public static byte[] buildPingFrame() {
        return buildSizeFrame(0, 0);
    }

    /**
     * Feeds received bytes to the frame parser and returns the first frame they complete, or null.
     * The parser state (BleContext) outlives the call, so a frame split over several notifications
     * is joined. A frame whose CRC does not
     * match, or whose length is below 2, is dropped and the parser waits for the next FF FF.
     */
    public static FramePacket parseFrame(byte[] data, boolean indexed) {
        if (data == null) {
            return null;
        }
        for (byte value : data) {
            FramePacket packet = Parser.feed(value, indexed);
            if (packet != null) {
                return packet;
            }
        }
        return null;
    }

    public static void resetParser() {
        sendIndex = 0;
        BleContext.frameIndex = -1;
        BleContext.frameLength = 0;
        BleContext.bufferPos = 0;
        BleContext.waitingHeader = true;
        BleContext.escaping = false;
    }

    /**
     * Reads one command out of a data frame's payload: 55, 0B or 02, a sequence byte, the command,
     * the parameter length twice, the parameters and a checksum (the byte sum of all before it).
     * Anything shorter, with another start or a wrong sum gives null.
     */
    public static VersionPacket parseVersionFrame(byte[] data) {
        if (data == null || data.length < 7 || data[0] != 85 || (data[1] != 11 && data[1] != 2)) {
            return null;
        }
        int length = data[5] & 0xff;
        if (data.length < length + 7) {
            return null;
        }
        byte sum = 0;
        for (int i = 0; i < length + 6; i++) {
            sum += data[i];
        }
        if (sum != data[length + 6]) {
            return null;
        }
        VersionPacket packet = new VersionPacket();
        packet.kind = data[3];
        packet.payload = new byte[length];
        System.arraycopy(data, 6, packet.payload, 0, length);
        return packet;
    }

    public static byte crc8(byte[] data, int from, int to) {
        int crc = 0;
        for (int i = from; i < to; i++) {
            crc ^= data[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x8d) & 0xff : (crc << 1) & 0xff;
            }
        }
        return (byte) crc;
    }

    /**
     * One byte at a time: FF FF starts a frame (escaping marks the first FF; more FFs still belong
     * to the header), then the index (extended frames), the length, and length more bytes (kind,
     * payload, CRC).
     */
    static final class Parser {
        static FramePacket feed(byte value, boolean indexed) {
            if (BleContext.waitingHeader) {
                boolean second = BleContext.escaping && value == -1;
                BleContext.escaping = value == -1;
                if (second) {
                    BleContext.waitingHeader = false;
                    BleContext.escaping = false;
                    BleContext.frameIndex = indexed ? -1 : 0;
                    BleContext.frameLength = 0;
                    BleContext.bufferPos = 0;
                }
                return null;
            }
            if (BleContext.bufferPos == 0 && BleContext.frameLength == 0 && value == -1) {
                return null;
            }
            if (BleContext.frameIndex < 0) {
                BleContext.frameIndex = value & 0xff;
                return null;
            }
            if (BleContext.frameLength == 0) {
                BleContext.frameLength = value & 0xff;
                if (BleContext.frameLength < 2 || BleContext.frameLength > BleContext.frameBuffer.length - 2) {
                    BleContext.waitingHeader = true;
                    return null;
                }
                BleContext.frameBuffer[0] = (byte) BleContext.frameIndex;
                BleContext.frameBuffer[1] = value;
                BleContext.bufferPos = 2;
                return null;
            }
            BleContext.frameBuffer[BleContext.bufferPos++] = value;
            if (BleContext.bufferPos < BleContext.frameLength + 2) {
                return null;
            }
            BleContext.waitingHeader = true;
            return check(BleContext.frameBuffer, BleContext.bufferPos);
        }
    }

    // buffer holds index (0 for plain frames), length, kind, payload, crc
    static FramePacket check(byte[] buffer, int end) {
        if (crc8(buffer, 0, end - 1) != buffer[end - 1]) {
            return null;
        }
        FramePacket packet = new FramePacket();
        packet.index = buffer[0];
        packet.kind = buffer[2];
        packet.payload = new byte[(buffer[1] & 0xff) - 2];
        System.arraycopy(buffer, 3, packet.payload, 0, packet.payload.length);
        return packet;
    }

    public static byte[] getUtf8Bytes(String str) {
        return str.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
