/*
 * Builds the control frames for a camera and its pan/tilt head. Each single-frame getter calls
 * DeviceProtocol.buildFrame with leading byte 3, flag false and a BinaryConstants payload. It
 * picks one payload when deviceType equals DeviceType.AFI_V5_New and another for every other type.
 * The list getters return a BinaryConstants list field itself, with no device-type branch and no
 * copy, so any change a caller makes to that list is seen by later callers. The four direction
 * getters return null for a type outside 1 to 4, so callers must check before sending.
 */
package app.media;

import java.util.List;

/**
 * 摄像头控制指令集合
 */
public final class CameraCommandSet extends Base {

    /**
     * deviceType must not be null, because equals is called on it; AFI_V5_New gets payload
     * emptyBytes2, any other type emptyBytes1.
     */
    @Override
    public byte[] getAppConnected(DeviceType deviceType) {
        if (deviceType.equals(DeviceType.AFI_V5_New)) {
            return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes2, false);
        } else {
            return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes1, false);
        }
    }

    /**
     * Same branch as getAppConnected with its own pair: emptyBytes4 for AFI_V5_New, emptyBytes3
     * otherwise.
     */
    @Override
    public byte[] getAppDisConnected(DeviceType deviceType) {
        if (deviceType.equals(DeviceType.AFI_V5_New)) {
            return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes4, false);
        } else {
            return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes3, false);
        }
    }

    /**
     * ptz向下方向的控制指令
     *
     * @param type 类型，取值1到4，其他值返回null
     */
    @Override
    public byte[] getMoveDown(int type, DeviceType deviceType) {
        // The switch runs before deviceType is touched, so a type outside 1 to 4 returns null even
        // for a null deviceType. Types 1 to 4 map to emptyBytes23 to 26 on AFI_V5_New and to
        // emptyBytes19 to 22 otherwise; for example, type 3 on any other device yields
        // emptyBytes21.
        switch (type) {
            case 1:
                if (deviceType.equals(DeviceType.AFI_V5_New)) {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes23, false);
                } else {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes19, false);
                }
            case 2:
                if (deviceType.equals(DeviceType.AFI_V5_New)) {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes24, false);
                } else {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes20, false);
                }
            case 3:
                if (deviceType.equals(DeviceType.AFI_V5_New)) {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes25, false);
                } else {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes21, false);
                }
            case 4:
                if (deviceType.equals(DeviceType.AFI_V5_New)) {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes26, false);
                } else {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes22, false);
                }
            default:
                return null;
        }
    }

    /**
     * ptz向左方向的控制指令
     *
     * @param type 类型，取值1到4，其他值返回null
     */
    @Override
    public byte[] getMoveLeft(int type, DeviceType deviceType) {
        // Same layout as getMoveDown: types 1 to 4 use emptyBytes39 to 42 on AFI_V5_New and
        // emptyBytes35 to 38 otherwise, so type 1 on AFI_V5_New yields emptyBytes39.
        switch (type) {
            case 1:
                if (deviceType.equals(DeviceType.AFI_V5_New)) {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes39, false);
                } else {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes35, false);
                }
            case 2:
                if (deviceType.equals(DeviceType.AFI_V5_New)) {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes40, false);
                } else {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes36, false);
                }
            case 3:
                if (deviceType.equals(DeviceType.AFI_V5_New)) {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes41, false);
                } else {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes37, false);
                }
            case 4:
                if (deviceType.equals(DeviceType.AFI_V5_New)) {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes42, false);
                } else {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes38, false);
                }
            default:
                return null;
        }
    }

    /**
     * ptz向右方向的控制指令
     *
     * @param type 类型，取值1到4，其他值返回null
     */
    @Override
    public byte[] getMoveRight(int type, DeviceType deviceType) {
        // Types 1 to 4 use emptyBytes31 to 34 on AFI_V5_New and emptyBytes27 to 30 otherwise; type
        // 4 on another device yields emptyBytes30.
        switch (type) {
            case 1:
                if (deviceType.equals(DeviceType.AFI_V5_New)) {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes31, false);
                } else {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes27, false);
                }
            case 2:
                if (deviceType.equals(DeviceType.AFI_V5_New)) {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes32, false);
                } else {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes28, false);
                }
            case 3:
                if (deviceType.equals(DeviceType.AFI_V5_New)) {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes33, false);
                } else {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes29, false);
                }
            case 4:
                if (deviceType.equals(DeviceType.AFI_V5_New)) {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes34, false);
                } else {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes30, false);
                }
            default:
                return null;
        }
    }

    /**
     * 停止PTZ水平或者上下转动的指令
     */
    @Override
    public byte[] getMoveStop(DeviceType deviceType) {
        // Takes no type, so one stop frame serves every direction and type: emptyBytes8 on
        // AFI_V5_New, emptyBytes7 otherwise.
        if (deviceType.equals(DeviceType.AFI_V5_New)) {
            return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes8, false);
        } else {
            return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes7, false);
        }
    }

    /**
     * PTZ向上转动
     *
     * @param type 类型，取值1到4，其他值返回null
     */
    @Override
    public byte[] getMoveTop(int type, DeviceType deviceType) {
        // Types 1 to 4 use emptyBytes15 to 18 on AFI_V5_New and emptyBytes11 to 14 otherwise; type
        // 2 on AFI_V5_New yields emptyBytes16, and any other type value returns null.
        switch (type) {
            case 1:
                if (deviceType.equals(DeviceType.AFI_V5_New)) {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes15, false);
                } else {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes11, false);
                }
            case 2:
                if (deviceType.equals(DeviceType.AFI_V5_New)) {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes16, false);
                } else {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes12, false);
                }
            case 3:
                if (deviceType.equals(DeviceType.AFI_V5_New)) {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes17, false);
                } else {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes13, false);
                }
            case 4:
                if (deviceType.equals(DeviceType.AFI_V5_New)) {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes18, false);
                } else {
                    return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes14, false);
                }
            default:
                return null;
        }
    }

    /**
     * 180全景开始的指令
     */
    @Override
    public byte[] getPano180Start(DeviceType deviceType) {
        // emptyBytes10 on AFI_V5_New, emptyBytes9 otherwise.
        if (deviceType.equals(DeviceType.AFI_V5_New)) {
            return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes10, false);
        } else {
            return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes9, false);
        }
    }

    /**
     * 全景步骤的指令列表
     */
    @Override
    public List<byte[]> getPanoramaStepList() {
        // Unlike the single-frame getters, this takes no device type and builds no frame: the
        // stored list emptyByteLists8 is returned as is.
        return BinaryConstants.emptyByteLists8;
    }

    /**
     * ptz云台复位
     *
     * @param deviceType 当前设备类型
     */
    @Override
    public byte[] getPtzReset(DeviceType deviceType) {
        // Here AFI_V5_New gets the lower-numbered emptyBytes5 and other types get emptyBytes6, the
        // reverse of the pairing in the other getters, so the constants cannot be assigned by
        // index pattern alone.
        if (deviceType.equals(DeviceType.AFI_V5_New)) {
            return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes5, false);
        } else {
            return DeviceProtocol.buildFrame((byte) 3, BinaryConstants.emptyBytes6, false);
        }
    }

    /**
     * 拍照的指令列表
     */
    @Override
    public List<byte[]> getTakePhotoList() {
        // Returns emptyByteLists1 itself for every device type.
        return BinaryConstants.emptyByteLists1;
    }

    /**
     * 录制视频的指令列表
     */
    @Override
    public List<byte[]> getTakeVideoList() {
        // Returns emptyByteLists2 itself; the stored arrays are not passed through buildFrame
        // here.
        return BinaryConstants.emptyByteLists2;
    }

    /**
     * Each zoom getter returns a fixed list: stop uses emptyByteLists7, the two zoom-in getters 3
     * and 5, the two zoom-out getters 4 and 6.
     */
    @Override
    public List<byte[]> getZoom2StopList() {
        return BinaryConstants.emptyByteLists7;
    }

    @Override
    public List<byte[]> getZoomIn2List() {
        return BinaryConstants.emptyByteLists5;
    }

    @Override
    public List<byte[]> getZoomInList() {
        return BinaryConstants.emptyByteLists3;
    }

    @Override
    public List<byte[]> getZoomOut2List() {
        return BinaryConstants.emptyByteLists6;
    }

    @Override
    public List<byte[]> getZoomOutList() {
        return BinaryConstants.emptyByteLists4;
    }
}
