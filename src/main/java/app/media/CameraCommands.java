/*
 * Holds fixed six-byte command frames for a motorised camera mount and maps the base class's
 * command getters onto them. Most getters return a shared static array; the moving-timelapse
 * duration is the one frame built per call from a number, and the reset command is a separate
 * eight-byte frame. Movement getters take a speed level and pick among four prebuilt arrays. The
 * DeviceType arguments are accepted to satisfy the base signatures but never read, so every device
 * type gets the same bytes.
 */
package app.media;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class CameraCommands extends Base {
    /**
     * These arrays are public, mutable and shared; the getters return them directly, so a caller
     * that writes into a returned array changes what every later call sends.
     */
    public static final byte[] app_connected = {71, 87, 49, 48, 0, 0};
    public static final byte[] app_disconnected = {71, 87, 49, 49, 0, 0};
    public static final byte[] app_quit_panorama = {71, 87, 47, 0, 0, 0};
    public static final byte[] move_stop = {71, 87, 49, 74, 0, 0};
    public static final byte[] zoomIn1 = {71, 87, 49, 99, 0, 48};
    public static final byte[] zoomOut1 = {71, 87, 49, 100, 0, 48};
    public static final byte[] zoomIn2 = {71, 87, 49, 101, 0, 48};
    public static final byte[] zoomOut2 = {71, 87, 49, 102, 0, 48};
    public static final byte[] zoomStop = {71, 87, 49, 103, 0, 48};
    public static final byte[] takePhoto = {71, 87, 49, 97, 0, 48};
    public static final byte[] takeVideo = {71, 87, 49, 98, 0, 48};
    /**
     * The three panorama start frames differ only in their last byte, which selects 180, 360 or
     * wide.
     */
    public static final byte[] panorama_180 = {71, 87, 49, -18, 0, 1};
    public static final byte[] panorama_360 = {71, 87, 49, -18, 0, 2};
    public static final byte[] panorama_wide = {71, 87, 49, -18, 0, 3};
    public static final byte[] move_left_24 = {71, 87, 49, 75, 0, 0};
    /**
     * The 180, 360 and wide go frames hold identical bytes, so sending any of them has the same
     * effect.
     */
    public static final byte[] panorama_180_go = {71, 87, 49, 76, 49, 0};
    public static final byte[] panorama_360_go = {71, 87, 49, 76, 49, 0};
    public static final byte[] panorama_wide_start = {71, 87, 49, 75, 49, 0};
    public static final byte[] panorama_wide_go = {71, 87, 49, 76, 49, 0};
    public static final byte[] take_photo_360_stop = {71, 87, 49, 77, 0, 0};
    public static final byte[] take_photo_360_one = {71, 87, 49, 69, 0, 48};
    public static final byte[] init_MovingTimelapse = {71, 87, 49, 79, 0, 0};
    public static final byte[] setPoint1_MovingTimelapse = {71, 87, 49, 81, 48, 48};
    public static final byte[] setPoint2_MovingTimelapse = {71, 87, 49, 82, 48, 48};
    public static final byte[] toStartPoint_MovingTimelapse = {71, 87, 49, 117, 0, 0};
    public static final byte[] toStartPointAck_MovingTimelapse = {71, 87, 49, 118, 0, 0};
    /**
     * Within each direction the four levels differ only in the fifth byte, which runs 2 to 5 for
     * levels 1 to 4; the fourth byte selects the direction.
     */
    public static final byte[] moveDown1 = {71, 87, 49, 71, 2, 1};
    public static final byte[] moveDown2 = {71, 87, 49, 71, 3, 1};
    public static final byte[] moveDown3 = {71, 87, 49, 71, 4, 1};
    public static final byte[] moveDown4 = {71, 87, 49, 71, 5, 1};
    public static final byte[] moveTop1 = {71, 87, 49, 70, 2, 1};
    public static final byte[] moveTop2 = {71, 87, 49, 70, 3, 1};
    public static final byte[] moveTop3 = {71, 87, 49, 70, 4, 1};
    public static final byte[] moveTop4 = {71, 87, 49, 70, 5, 1};
    public static final byte[] moveLeft1 = {71, 87, 49, 73, 2, 1};
    public static final byte[] moveLeft2 = {71, 87, 49, 73, 3, 1};
    public static final byte[] moveLeft3 = {71, 87, 49, 73, 4, 1};
    public static final byte[] moveLeft4 = {71, 87, 49, 73, 5, 1};
    public static final byte[] moveRight1 = {71, 87, 49, 72, 2, 1};
    public static final byte[] moveRight2 = {71, 87, 49, 72, 3, 1};
    public static final byte[] moveRight3 = {71, 87, 49, 72, 4, 1};
    public static final byte[] moveRight4 = {71, 87, 49, 72, 5, 1};

    /**
     * Builds a six-byte frame of four fixed bytes followed by the duration as a big-endian 16-bit
     * count of whole seconds. Integer division truncates, so 1999 ms becomes 1 second; 90500 ms
     * gives 90, sent as 0x00 0x5A. The short cast keeps only the low 16 bits, so durations above
     * 65535 seconds wrap.
     */
    public static byte[] movingTimelapseTime(int i) {
        ByteBuffer allocate = ByteBuffer.allocate(6);
        allocate.order(ByteOrder.BIG_ENDIAN);
        allocate.put((byte) 71);
        allocate.put((byte) 87);
        allocate.put((byte) 49);
        allocate.put((byte) 119);
        // duration in seconds
        allocate.putShort((short) (i / 1000));
        return allocate.array();
    }

    @Override
    public byte[] getAppConnected() {
        return app_connected;
    }

    @Override
    public byte[] getAppDisConnected() {
        return app_disconnected;
    }

    /**
     * The device type is ignored; all types get the same frame.
     */
    @Override
    public byte[] getInitMovingTimelapse(DeviceType deviceType) {
        return init_MovingTimelapse;
    }

    @Override
    public byte[] getMoveDown(int i) {
        // Only levels 1 to 4 map to a frame; any other level, including 0 or negatives, returns
        // null, so callers must check before sending.
        if (i == 1) {
            return moveDown1;
        }
        if (i == 2) {
            return moveDown2;
        }
        if (i == 3) {
            return moveDown3;
        }
        if (i != 4) {
            return null;
        }
        return moveDown4;
    }

    @Override
    public byte[] getMoveLeft(int i) {
        if (i == 1) {
            return moveLeft1;
        }
        if (i == 2) {
            return moveLeft2;
        }
        if (i == 3) {
            return moveLeft3;
        }
        if (i != 4) {
            return null;
        }
        return moveLeft4;
    }

    @Override
    public byte[] getMoveRight(int i) {
        if (i == 1) {
            return moveRight1;
        }
        if (i == 2) {
            return moveRight2;
        }
        if (i == 3) {
            return moveRight3;
        }
        if (i != 4) {
            return null;
        }
        return moveRight4;
    }

    @Override
    public byte[] getMoveStop() {
        return move_stop;
    }

    @Override
    public byte[] getMoveTop(int i) {
        if (i == 1) {
            return moveTop1;
        }
        if (i == 2) {
            return moveTop2;
        }
        if (i == 3) {
            return moveTop3;
        }
        if (i != 4) {
            return null;
        }
        return moveTop4;
    }

    @Override
    public byte[] getMovingTimelapseTime(DeviceType deviceType, int i) {
        return movingTimelapseTime(i);
    }

    @Override
    public byte[] getPano180Start() {
        return panorama_180;
    }

    /**
     * Unlike the other commands this returns a fresh eight-byte array on every call with its own
     * leading bytes, so callers may modify it freely.
     */
    @Override
    public byte[] getPtzReset(DeviceType deviceType) {
        return new byte[]{-86, 85, 6, 0, 0, 71, 77, -1};
    }

    @Override
    public byte[] getSetPoint1MovingTimelapse(DeviceType deviceType) {
        return setPoint1_MovingTimelapse;
    }

    @Override
    public byte[] getSetPoint2MovingTimelapse(DeviceType deviceType) {
        return setPoint2_MovingTimelapse;
    }

    @Override
    public byte[] getTakePhoto() {
        return takePhoto;
    }

    @Override
    public byte[] getTakePhoto360One() {
        return take_photo_360_one;
    }

    @Override
    public byte[] getTakePhoto360Start2() {
        return panorama_360;
    }

    @Override
    public byte[] getTakePhoto360Start3() {
        return panorama_wide;
    }

    /**
     * Reuses the move_left_24 frame rather than a dedicated 360 start frame.
     */
    @Override
    public byte[] getTakePhoto360Start4() {
        return move_left_24;
    }

    @Override
    public byte[] getTakePhoto360Stop() {
        return take_photo_360_stop;
    }

    @Override
    public byte[] getTakeVideo() {
        return takeVideo;
    }

    @Override
    public byte[] getToStartPointAckMovingTimelapse(DeviceType deviceType) {
        return toStartPointAck_MovingTimelapse;
    }

    @Override
    public byte[] getToStartPointMovingTimelapse(DeviceType deviceType) {
        return toStartPoint_MovingTimelapse;
    }
}
