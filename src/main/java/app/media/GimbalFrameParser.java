/*
 * Decodes one incoming gimbal frame at a time into an AttitudeData event and posts it on the
 * EventBus. parseFrame picks a decoder by product code: AppInitializer.decodeFrame for four codes,
 * the plain 0xBB 0x66 header strip otherwise. It stores the result in the static frameData and
 * takes byte 1 as the command. The read helpers all index into that shared frameData, so they give
 * meaningful results only after parseFrame has set it and until the next frame replaces it. In
 * several commands byte 0 is a selector, and values start at byte 2.
 */
package app.media;

import android.app.ActivityManager;
import android.content.Context;

import com.velronor.miniGimbal.SettingActivity;
import com.velronor.miniGimbal.SettingMotorActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

public final class GimbalFrameParser implements BleUuids {

    /**
     * Decoded bytes of the most recent frame, replaced on every parseFrame call (set to null when
     * decoding yields nothing) and read by all three read helpers.
     */
    public static byte[] frameData;

    /**
     * Byte 1 of the latest decoded frame, kept as a signed byte, so 0x80 reads as -128 and matches
     * the negative case labels in parseFrame.
     */
    public static byte command;

    public static final ArrayList pendingFrames = new ArrayList();

    public static boolean verbose = false;
    /**
     * Selector byte 0 of the latest frame whose command reads it (-127, -125, -123, -110); other
     * commands leave the previous value in place.
     */
    public static int mode;

    // Strips the 0xBB 0x66 header and returns the payload, or null when the header is missing.
    public static byte[] unwrapFrame(byte[] frame) {
        byte[] payload = null;
        ArrayList arrayList = new ArrayList();
        try {
            // The byte literal -69 is 0xBB; masking and recasting leaves the byte unchanged, so
            // this compares the first byte directly.
            if (((byte) (frame[0] & 255)) != -69) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 102 is 0x66, the second header byte.
            if (((byte) (frame[1] & 255)) != 102) {
                return null;
            }
            System.out.println("data:2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (frame == null) {
            return null;
        }
        // Everything after the two header bytes is copied; a frame of exactly two bytes leaves
        // hasPayload false, so the result is null rather than an empty array.
        boolean hasPayload = false;
        for (int i = 2; i < frame.length; i++) {
            arrayList.add(Byte.valueOf(frame[i]));
            hasPayload = true;
        }

        if (hasPayload) {
            payload = new byte[arrayList.size()];
            for (int k = 0; k < arrayList.size(); k++) {
                payload[k] = ((Byte) arrayList.get(k)).byteValue();
            }
        }
        return payload;
    }

    /**
     * Joins two bytes as low + high * 256 and shifts values above 32768 into the negative range.
     * Example: low 0x10, high 0xFF gives 16 + 65280 = 65296, minus 65536 = -240.
     */
    public static float readSignedWord(int lowByteIdx, int highByteIdx) {
        int low = frameData[lowByteIdx] & 0xFF;
        int high = frameData[highByteIdx] & 0xFF;
        float result = low + (high * 256);

        if (result > 32768.0f) {
            result -= 65536.0f;
        }

        System.out.println("ll/DataCheckBase--result " + result);
        return result;
    }

    /**
     * Indexes the shared frameData from the latest parseFrame call; a null frameData or an index
     * past its end throws.
     */
    public static int readUnsignedByte(int index) {
        // Return the byte at the specified index as an integer (mask with 0xFF to avoid sign extension)
        return frameData[index] & 0xFF;
    }

    /**
     * Joins the two bytes into an unsigned value from 0 to 65535 and divides by 182. Example: raw
     * 16380 gives 90.0; raw 49140 gives 270.0, returned as -90.0.
     */
    public static float readAngle(int lowByteIndex, int highByteIndex) {
        int mask = 255;

        // 计算角度值：先获取低8位和高8位字节，然后按特定公式计算浮点角度
        float angle = (float) ((float) ((frameData[lowByteIndex] & mask) | ((frameData[highByteIndex] & mask) << 8)) / 182.0d);

        // 如果角度值超过180度，则调整范围为-180到180
        return angle > 180.0f ? angle - 360.0f : angle;
    }

    /**
     * Decodes one raw frame, fills an AttitudeData according to the command byte and posts it. A
     * decoding exception is printed and ends the call without posting; a null decode result also
     * returns early.
     */
    public static void parseFrame(byte[] data) {
        byte[] decryptedData;
        try {
            // These four product codes route through AppInitializer.decodeFrame, whose CipherState
            // carries the decoded bytes in inputBuffer; any other product uses unwrapFrame.
            if ((DeviceModel.getProductCode() == "PRO2" || DeviceModel.getProductCode() == "MGS2" || DeviceModel.getProductCode() == "PRO3" || DeviceModel.getProductCode() == "PRO4")) {
                CipherState cipherState = AppInitializer.decodeFrame(data);
                decryptedData = (cipherState == null) ? null : cipherState.inputBuffer;
            } else {
                decryptedData = unwrapFrame(data);
            }

            frameData = decryptedData;

            if (frameData != null) {
                // Reading byte 1 inside the try means a decoded frame shorter than two bytes is
                // caught and dropped here.
                command = frameData[1];
            } else {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        AttitudeData attitudeData = new AttitudeData();
        byte cmd = command;

        // Every labelled case sets attitudeData.command; the default case leaves it as
        // AttitudeData was constructed.
        switch (cmd) {
            case -128:
                attitudeData.command = -128;
                // Example: byte 0 = 0x83 (131) is masked to 3, giving 803; the mask drops the high
                // bit, so 0x03 and 0x83 give the same code.
                attitudeData.arg1 = 800 + (readUnsignedByte(0) & 127);
                break;

            case -127:
                attitudeData.command = -127;
                mode = readUnsignedByte(0);
                // Only selectors 1 to 3 set arg1 (811 to 813); any other value leaves arg1 as
                // constructed.
                if (mode == 1) attitudeData.arg1 = 811;
                if (mode == 2) attitudeData.arg1 = 812;
                if (mode == 3) attitudeData.arg1 = 813;
                break;

            case -126:
                attitudeData.command = -126;
                attitudeData.arg1 = 820 + (readUnsignedByte(0) & 127);
                break;

            case -125:
                attitudeData.command = -125;
                mode = readUnsignedByte(0);
                // A selector with the high bit set (129 to 131) is handled like 1 to 3; byte 2
                // carries the axis value, and byte 3 is read only when
                // SettingMotorActivity.isDgsDevice is set.
                if (mode == 1 || mode == 129) {
                    attitudeData.arg1 = 831;
                    attitudeData.axis1Value = readUnsignedByte(2);
                    if (SettingMotorActivity.isDgsDevice) {
                        attitudeData.axis1Extra = readUnsignedByte(3);
                    }
                }
                if (mode == 2 || mode == 130) {
                    attitudeData.arg1 = 832;
                    attitudeData.axis2Value = readUnsignedByte(2);
                    if (SettingMotorActivity.isDgsDevice) {
                        attitudeData.axis2Extra = readUnsignedByte(3);
                    }
                }
                if (mode == 3 || mode == 131) {
                    attitudeData.arg1 = 833;
                    attitudeData.axis3Value = readUnsignedByte(2);
                    if (SettingMotorActivity.isDgsDevice) {
                        attitudeData.axis3Extra = readUnsignedByte(3);
                    }
                }
                break;

            case -124:
                attitudeData.command = -124;
                // Three angles from byte pairs 2-3, 4-5 and 6-7 via readAngle, then status bytes 8
                // and 9, so the frame must hold at least ten bytes.
                attitudeData.angleX = readAngle(2, 3);
                attitudeData.angleY = readAngle(4, 5);
                attitudeData.angleZ = readAngle(6, 7);
                attitudeData.angleStatus = readUnsignedByte(8);
                attitudeData.angleFlags = readUnsignedByte(9);
                break;

            case -123:
                attitudeData.command = -123;
                mode = readUnsignedByte(0);
                if (mode == 1 || mode == 129) {
                    attitudeData.arg1 = 851;
                    attitudeData.modeOneParam1 = readUnsignedByte(2);
                    attitudeData.modeOneParam2 = readUnsignedByte(3);
                    attitudeData.modeOneParam3 = readUnsignedByte(4);
                }
                if (mode == 2 || mode == 130) {
                    attitudeData.arg1 = 852;
                    attitudeData.modeTwoParam1 = readUnsignedByte(2);
                    attitudeData.modeTwoParam2 = readUnsignedByte(3);
                    attitudeData.modeTwoParam3 = readUnsignedByte(4);
                }
                // Selector 128 also picks the third group, which has a fourth value at byte 5 and
                // a fifth at byte 6 only when SettingActivity.chargingSupported is set.
                if (mode == 128 || mode == 3 || mode == 131) {
                    attitudeData.arg1 = 853;
                    attitudeData.modeThreeParam1 = readUnsignedByte(2);
                    attitudeData.modeThreeParam2 = readUnsignedByte(3);
                    attitudeData.modeThreeParam3 = readUnsignedByte(4);
                    attitudeData.modeThreeParam4 = readUnsignedByte(5);
                    if (SettingActivity.chargingSupported) {
                        attitudeData.modeThreeParam5 = readUnsignedByte(6);
                    }
                }
                break;

            case -111:
                attitudeData.command = -111;
                attitudeData.arg1 = 911;
                // Raw signed bytes, not masked, so 0xFF stores -1 here while the printed
                // readUnsignedByte values show 255.
                attitudeData.trackParam1 = frameData[2];
                attitudeData.trackParam2 = frameData[3];
                System.out.println("ll/DataCheckBase--CMD =  arg1 = " + attitudeData.arg1 + "data = \n" + readUnsignedByte(2) + " " + readUnsignedByte(3));
                break;

            case -110:
                attitudeData.command = -110;
                mode = readUnsignedByte(0);
                if (mode == 1 || mode == 129) attitudeData.arg1 = 921;
                if (mode == 2 || mode == 130) attitudeData.arg1 = 922;
                break;

            case -106:
                attitudeData.command = -106;
                Context context = SettingActivity.activeInstance;
                Iterator<ActivityManager.RunningAppProcessInfo> it = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().iterator();
                while (it.hasNext()) {
                    if (it.next().processName.equals(context.getPackageName())) break;
                }
                break;

            case -104:
                attitudeData.command = -104;
                break;

            case -100:
                attitudeData.command = -100; // SET_IMG_SN
                byte[] snBytes = new byte[16];
                // Sixteen serial bytes at indices 2 to 17, so the decoded frame needs at least 18
                // bytes; ISO-8859-1 maps each byte to exactly one character.
                for (int i = 0; i < 16; i++) snBytes[i] = frameData[i + 2];
                byte[] newSnBytes = new byte[16];
                System.arraycopy(snBytes, 0, newSnBytes, 0, 16);
                String snString = null;
                try {
                    snString = new String(newSnBytes, "ISO8859-1");
                } catch (UnsupportedEncodingException unused) {
                }
                attitudeData.text = snString;
                System.out.println("SET_IMG_SN GET DATA finish " + snString);
                break;

            case -32:
                // Byte 2 equal to 0xFF keeps command -32; any other value reports the event as
                // command -17 instead.
                if (readUnsignedByte(2) == 255) {
                    attitudeData.command = -32;
                } else {
                    attitudeData.command = -17;
                }
                break;

            case -29:
                attitudeData.command = -29;
                int flyModeType = readUnsignedByte(0);
                int flyModeOutput = readUnsignedByte(2);
                // Only types 1 to 3 copy the type into arg1 and byte 2 into arg2; other types post
                // the event with both left as constructed.
                if (flyModeType == 1) { attitudeData.arg1 = 1; attitudeData.arg2 = flyModeOutput; }
                if (flyModeType == 2) { attitudeData.arg1 = 2; attitudeData.arg2 = flyModeOutput; }
                if (flyModeType == 3) { attitudeData.arg1 = 3; attitudeData.arg2 = flyModeOutput; }
                break;

            case -28:
                attitudeData.command = -28;
                // The bytes are formatted as unsigned values, so bytes 1, 2, 3 give "1.002.003".
                attitudeData.text = String.format("%d.%03d.%03d", readUnsignedByte(5), readUnsignedByte(6), readUnsignedByte(7));
                break;

            case -15:
                attitudeData.command = -15;
                break;

            case -13:
                attitudeData.command = -13;
                break;

            case 1:
                attitudeData.command = 1;
                break;

            case 2:
                attitudeData.command = 2;
                break;

            case 64:
                // Three signed words from byte pairs 2-3, 4-5 and 6-7; readSignedWord yields whole
                // numbers within float's exact range, so the int cast loses nothing.
                int[] attitudeValues = {(int) readSignedWord(2, 3), (int) readSignedWord(4, 5), (int) readSignedWord(6, 7)};
                attitudeData.attitudeX = attitudeValues[0];
                attitudeData.attitudeY = attitudeValues[1];
                attitudeData.attitudeZ = attitudeValues[2];
                attitudeData.command = 64;
                break;

            case 65:
                // Same layout as command 64, stored in the IMU fields instead.
                int[] imuData2 = {(int) readSignedWord(2, 3), (int) readSignedWord(4, 5), (int) readSignedWord(6, 7)};
                attitudeData.imuX = imuData2[0];
                attitudeData.imuY = imuData2[1];
                attitudeData.imuZ = imuData2[2];
                attitudeData.command = 65;
                break;

            case 48:
                attitudeData.command = 48;
                // Example: byte 0 = 0x82 is masked to 2, giving 302.
                attitudeData.arg1 = 300 + (readUnsignedByte(0) & 127);
                break;

            case 52:
                // Bytes 4 and 5, read unsigned, become arg1 and arg2.
                int w = readUnsignedByte(4);
                int h = readUnsignedByte(5);
                attitudeData.command = 52; // SET_IMG_VERSION
                attitudeData.arg1 = w;
                attitudeData.arg2 = h;
                System.out.println("ll/DataCheckBase----- SET_IMG_VERSION :" + w + " " + h);
                break;

            case 69:
                attitudeData.command = 69;
                int msgNum = readUnsignedByte(2);
                System.out.println("ll/DataCheckBase----- msgNum:" + msgNum);
                // Single-bit values map to fixed codes: 1, 2, 4 and 8 give 450 plus the value,
                // while 16 and 32 give 4510 and 4520; any other value, including 0 or several bits
                // such as 3, gives 4500.
                if (msgNum == 1) attitudeData.arg1 = 451;
                else if (msgNum == 2) attitudeData.arg1 = 452;
                else if (msgNum == 4) attitudeData.arg1 = 454;
                else if (msgNum == 8) attitudeData.arg1 = 458;
                else if (msgNum == 16) attitudeData.arg1 = 4510;
                else if (msgNum == 32) attitudeData.arg1 = 4520;
                else attitudeData.arg1 = 4500;
                break;

            case 72:
                attitudeData.command = 72;
                // arg1 is the raw signed byte 2, followed by three angles from pairs 3-4, 5-6 and
                // 7-8, widened to double.
                attitudeData.arg1 = frameData[2];
                attitudeData.trackAngles = new double[]{readAngle(3, 4), readAngle(5, 6), readAngle(7, 8)};
                break;

            case 73:
                attitudeData.command = 73;
                // Example: byte 0 = 0x05 gives 495.
                attitudeData.arg1 = 490 + (readUnsignedByte(0) & 127);
                break;

            case 74:
                attitudeData.command = 74;
                // Raw signed byte, so 0x80 gives -128.
                attitudeData.arg1 = frameData[2];
                break;

            case 76:
                attitudeData.command = 76;
                break;

            default:
                break;
        }

        // command & 255 is 1 to 255 for any non-zero byte, so this posts every event whose command
        // is non-zero; negative commands such as -128 pass because masking turns them into 128.
        if ((attitudeData.command & 255) > 0) {
            EventBus.getDefault().post(attitudeData);
        }
    }
}
