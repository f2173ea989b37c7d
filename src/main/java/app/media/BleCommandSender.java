/*
 * Turns gimbal and camera commands into byte packets and hands each one to a BLE service through a
 * local broadcast, with every sender ending in broadcastData. Most senders first check that a
 * device data store exists and that AppConfig's scanFlag is set. Many then branch on getProType()
 * or on the class of the device's protocol object. Some packets are built by hand in a
 * little-endian ByteBuffer and passed through ByteStringUtils.appendChecksum. The encoded bytes
 * then go through DeviceProtocol.encodeMessage, while others come ready-made from the protocol
 * object. The preset tables and currentPresets are public state that callers read or fill in, and
 * sendPresetAt indexes into currentPresets.
 */
package app.media;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aldetro.photo.base.MyApplication;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds command packets for the connected device and hands them to the BLE service. Most senders
 * do nothing unless AppConfig reports scanFlag, and many also require a particular getProType()
 * value.
 */
public final class BleCommandSender {
    public final Context context;
    /**
     * Raw list of Short[] presets that sendPresetAt indexes into. It is null until a caller
     * assigns it, and while it is null sendPresetAt sends nothing.
     */
    public ArrayList currentPresets;
    /**
     * Monitor held by broadcastData so that packets from different threads are broadcast one at a
     * time.
     */
    public final Object lock = new Object();
    /**
     * Each table entry is a three-element Short[] whose first element is 0 in every row. In
     * panAngles the third element steps from 50 down to -50 by 25, giving five rows.
     */
    public final ArrayList<Short[]> panAngles;
    /**
     * Nine rows whose third element runs from 100 down to -100 in steps of 25, with the second
     * element fixed at 0.
     */
    public final ArrayList<Short[]> panSpeeds;
    /**
     * Nine rows pairing a second element of -20, 0 or 20 with a third element of 25, 0 or -25. The
     * middle group runs -25, 0, 25 while the outer groups run 25, 0, -25.
     */
    public final ArrayList<Short[]> tiltAngles;
    /**
     * Fifteen rows: five third-element values from 50 to -50 for each second element of -20, 0 and
     * 20. The middle group is listed in ascending order.
     */
    public final ArrayList<Short[]> tiltSpeeds;
    /**
     * Twenty-seven rows: all nine third-element values from 100 to -100 for each of the three
     * second-element values -20, 0 and 20.
     */
    public final ArrayList<Short[]> zoomSpeeds;

    public BleCommandSender(Context context) {
        // Boxed constants are shared by every row of the five tables, so the same Short objects
        // appear many times.
        Short S0 = (short) 0;
        Short S50 = (short) 50;
        Short S25 = (short) 25;
        Short SN25 = (short) -25;
        Short SN50 = (short) -50;
        Short S100 = (short) 100;
        Short S75 = (short) 75;
        Short SN75 = (short) -75;
        Short SN100 = (short) -100;
        Short S20 = (short) 20;
        Short SN20 = (short) -20;
        // Arrays.asList gives a fixed-size list, so each table is copied into an ArrayList that
        // callers may grow or shrink.
        List<Short[]> shArrAsList = Arrays.asList(new Short[][]{new Short[]{S0, S0, S50}, new Short[]{S0, S0, S25}, new Short[]{S0, S0, S0}, new Short[]{S0, S0, SN25}, new Short[]{S0, S0, SN50}});
        this.panAngles = new ArrayList<>(shArrAsList);
        List<Short[]> shArrAsList2 = Arrays.asList(new Short[][]{new Short[]{S0, S0, S100}, new Short[]{S0, S0, S75}, new Short[]{S0, S0, S50}, new Short[]{S0, S0, S25}, new Short[]{S0, S0, S0}, new Short[]{S0, S0, SN25}, new Short[]{S0, S0, SN50}, new Short[]{S0, S0, SN75}, new Short[]{S0, S0, SN100}});
        this.panSpeeds = new ArrayList<>(shArrAsList2);
        List<Short[]> shArrAsList3 = Arrays.asList(new Short[][]{new Short[]{S0, SN20, S25}, new Short[]{S0, SN20, S0}, new Short[]{S0, SN20, SN25}, new Short[]{S0, S0, SN25}, new Short[]{S0, S0, S0}, new Short[]{S0, S0, S25}, new Short[]{S0, S20, S25}, new Short[]{S0, S20, S0}, new Short[]{S0, S20, SN25}});
        this.tiltAngles = new ArrayList<>(shArrAsList3);
        List<Short[]> shArrAsList4 = Arrays.asList(new Short[][]{new Short[]{S0, SN20, S50}, new Short[]{S0, SN20, S25}, new Short[]{S0, SN20, S0}, new Short[]{S0, SN20, SN25}, new Short[]{S0, SN20, SN50}, new Short[]{S0, S0, SN50}, new Short[]{S0, S0, SN25}, new Short[]{S0, S0, S0}, new Short[]{S0, S0, S25}, new Short[]{S0, S0, S50}, new Short[]{S0, S20, S50}, new Short[]{S0, S20, S25}, new Short[]{S0, S20, S0}, new Short[]{S0, S20, SN25}, new Short[]{S0, S20, SN50}});
        this.tiltSpeeds = new ArrayList<>(shArrAsList4);
        List<Short[]> shArrAsList5 = Arrays.asList(new Short[][]{new Short[]{S0, SN20, S100}, new Short[]{S0, SN20, S75}, new Short[]{S0, SN20, S50}, new Short[]{S0, SN20, S25}, new Short[]{S0, SN20, S0}, new Short[]{S0, SN20, SN25}, new Short[]{S0, SN20, SN50}, new Short[]{S0, SN20, SN75}, new Short[]{S0, SN20, SN100}, new Short[]{S0, S0, SN100}, new Short[]{S0, S0, SN75}, new Short[]{S0, S0, SN50}, new Short[]{S0, S0, SN25}, new Short[]{S0, S0, S0}, new Short[]{S0, S0, S25}, new Short[]{S0, S0, S50}, new Short[]{S0, S0, S75}, new Short[]{S0, S0, S100}, new Short[]{S0, S20, S100}, new Short[]{S0, S20, S75}, new Short[]{S0, S20, S50}, new Short[]{S0, S20, S25}, new Short[]{S0, S20, S0}, new Short[]{S0, S20, SN25}, new Short[]{S0, S20, SN50}, new Short[]{S0, S20, SN75}, new Short[]{S0, S20, SN100}});
        this.zoomSpeeds = new ArrayList<>(shArrAsList5);
        this.context = context;
    }

    // Hands the packet to the BLE service through a local broadcast.
    public final void broadcastData(byte[] data) {
        // Exceptions thrown by sendBroadcast are caught here, so a failed send never reaches the
        // caller and nothing reports it.
        synchronized (this.lock) {
            Intent intent = new Intent("ACTION_SEND_DATA_TO_BLE");
            intent.putExtra("EXTRA_SEND_DATA_TO_BLE", data);
            try {
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    /**
     * Adds no logic of its own, because sendPtzReset repeats the same data-store and scanFlag
     * checks.
     */
    public final void resetPtz() {
        if (MyApplication.instance.dataStore != null && AppConfig.getInstance().scanFlag) {
            sendPtzReset();
        }
    }

    public final void sendModeRequest() {
        // Sends only for protocol type 2, and the mode byte passed is 64. Compare sendMode2, which
        // passes -128.
        if (MyApplication.instance.dataStore != null && AppConfig.getInstance().scanFlag && MyApplication.instance.dataStore.getProType() == 2) {
            broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.buildModeCommand((byte) 64)));
        }
    }

    public final void sendDisconnect() {
        if (MyApplication.instance.dataStore == null) {
            return;
        }
        if (!AppConfig.getInstance().scanFlag) {
            return;
        }
        Base protocol = MyApplication.instance.dataStore.getProtocol();
        // Protocol type 2 exits without sending any disconnect packet, even when scanFlag is set.
        if (MyApplication.instance.dataStore.getProType() == 2) {
            return;
        }
        // CameraCommandSet builds the packet from device state and sends it once. Other protocols
        // send the same packet twice, 200 ms apart.
        if (protocol instanceof CameraCommandSet) {
            broadcastData(protocol.getAppDisConnected(MyApplication.instance.dataStore));
            return;
        }
        broadcastData(protocol.getAppDisConnected());
        try {
            // Blocks the calling thread for about 200 ms. If the sleep is interrupted, the stack
            // trace is printed and the second packet is still sent.
            Thread.sleep(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        broadcastData(protocol.getAppDisConnected());
    }

    /**
     * Type 2 sends a trajectory-state packet and type 9 sends a flag packet, both with true. Any
     * other type sends nothing.
     */
    public final void sendStateOn() {
        if (!AppConfig.getInstance().scanFlag) {
            return;
        }
        if (MyApplication.instance.dataStore.getProType() == 2) {
            broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.buildTrajectoryStateCommand(true)));
        } else if (MyApplication.instance.dataStore.getProType() == 9) {
            broadcastData(DeviceProtocol.encodeMessage(HexUtil.buildFlagPacket(true)));
        }
    }

    /**
     * Mirror of sendStateOn with false. sendPresetAt also calls it when sending a preset fails.
     */
    public final void sendStateOff() {
        if (!AppConfig.getInstance().scanFlag) {
            return;
        }
        if (MyApplication.instance.dataStore.getProType() == 2) {
            broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.buildTrajectoryStateCommand(false)));
        } else if (MyApplication.instance.dataStore.getProType() == 9) {
            broadcastData(DeviceProtocol.encodeMessage(HexUtil.buildFlagPacket(false)));
        }
    }

    /**
     * Sends whatever the device or flag state is, with no scanFlag or type check. The fixed six
     * bytes end in two zeros and are passed through appendChecksum before encoding.
     */
    public final void sendSettingsQuery() {
        ByteBuffer putShort = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        putShort.put((byte) 85);
        putShort.put((byte) 2);
        putShort.put((byte) 11);
        putShort.put((byte) 81);
        putShort.put((byte) 0);
        putShort.put((byte) 0);
        broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.appendChecksum(putShort)));
    }

    public final void sendPro9Command() {
        if (!AppConfig.getInstance().scanFlag) {
            return;
        }
        // The packet is sent only when the type is 9.
        if (MyApplication.instance.dataStore.getProType() != 2 && MyApplication.instance.dataStore.getProType() == 9) {
            ByteBuffer putShort = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
            putShort.put((byte) -86);
            putShort.put((byte) 85);
            // The short 2 is written as two bytes, so the buffer fills exactly: 2 + 2 + 1 + 1 = 6
            // bytes.
            putShort.put(HexUtil.shortToBytes(Short.valueOf((short) 2)));
            putShort.put((byte) 35);
            putShort.put((byte) 2);

            // The raw array is encoded without passing through appendChecksum, unlike the
            // 85-prefixed packets.
            broadcastData(DeviceProtocol.encodeMessage(putShort.array()));
        }
    }

    public final void sendMode2() {
        if (MyApplication.instance.dataStore != null && AppConfig.getInstance().scanFlag && MyApplication.instance.dataStore.getProType() == 2) {
            broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.buildModeCommand((byte) -128)));
        }
    }

    public final void sendTimelapseInit() {
        if (MyApplication.instance.dataStore != null && AppConfig.getInstance().scanFlag) {
            broadcastData(MyApplication.instance.dataStore.getProtocol().getInitMovingTimelapse(MyApplication.instance.dataStore));
        }
    }

    /**
     * Builds seven bytes whose last byte is the flag. For example, enabled=false gives 85, 2, 12,
     * 18, 1, 1, 0 before the checksum.
     */
    public final void sendEnableFlag(boolean enabled) {
        if (MyApplication.instance.dataStore != null && AppConfig.getInstance().scanFlag && MyApplication.instance.dataStore.getProType() == 2) {
            ByteBuffer putShort = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN);
            putShort.put((byte) 85);
            putShort.put((byte) 2);
            putShort.put((byte) 12);
            putShort.put((byte) 18);
            putShort.put((byte) 1);
            putShort.put((byte) 1);
            putShort.put((byte) (enabled ? 1 : 0));

            broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.appendChecksum(putShort)));
        }
    }

    public final void sendPanoStart() {
        if (MyApplication.instance.dataStore != null && AppConfig.getInstance().scanFlag) {
            Base protocol = MyApplication.instance.dataStore.getProtocol();
            // Dispatch order: CameraCommandSet or ExtendedProtocol comes first, then
            // CameraCommands, then any other protocol.
            if ((protocol instanceof CameraCommandSet) || (protocol instanceof ExtendedProtocol)) {
                // For type 2 a fixed ten-byte packet is built here. Other types ask the protocol
                // object for getPano180Start with the data store.
                if (MyApplication.instance.dataStore.getProType() == 2) {
                    ByteBuffer putShort = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN);
                    putShort.put((byte) 85);
                    putShort.put((byte) 2);
                    putShort.put((byte) 11);
                    putShort.put((byte) 33);
                    putShort.put((byte) 4);
                    putShort.put((byte) 4);
                    putShort.put((byte) 2);
                    putShort.put((byte) 1);
                    putShort.put((byte) 15);
                    putShort.put((byte) 80);
                    broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.appendChecksum(putShort)));
                    return;
                }
                broadcastData(MyApplication.instance.dataStore.getProtocol().getPano180Start(MyApplication.instance.dataStore));
                return;
            } else if (MyApplication.instance.dataStore.getProtocol() instanceof CameraCommands) {
                // CameraCommands uses the 360 start packet rather than the 180 one.
                broadcastData(MyApplication.instance.dataStore.getProtocol().getTakePhoto360Start2());
                return;
            } else {
                broadcastData(MyApplication.instance.dataStore.getProtocol().getPano180Start());
                return;
            }
        }
    }

    /**
     * Six fixed bytes with command byte 16, sent for any protocol type once scanFlag is set.
     */
    public final void sendStop() {
        if (MyApplication.instance.dataStore != null && AppConfig.getInstance().scanFlag) {
            ByteBuffer putShort = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
            putShort.put((byte) 85);
            putShort.put((byte) 2);
            putShort.put((byte) 11);
            putShort.put((byte) 16);
            putShort.put((byte) 0);
            putShort.put((byte) 0);
            broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.appendChecksum(putShort)));
        }
    }

    /**
     * Writes the header and then the same byte six times. For example, true gives 85, 2, 11, 73,
     * 6, 6, 1, 1, 1, 1, 1, 1 before the checksum.
     */
    public final void sendSetAllFlags(boolean enabled) {
        if (AppConfig.getInstance().scanFlag && MyApplication.instance.dataStore.getProType() == 2) {
            ByteBuffer putShort = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
            putShort.put((byte) 85);
            putShort.put((byte) 2);
            putShort.put((byte) 11);
            putShort.put((byte) 73);
            putShort.put((byte) 6);
            putShort.put((byte) 6);
            byte b = enabled ? (byte)1 : (byte)0;
            putShort.put(b);
            putShort.put(b);
            putShort.put(b);
            putShort.put(b);
            putShort.put(b);
            putShort.put(b);
            broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.appendChecksum(putShort)));
        }
    }

    public final void sendPtzReset() {
        if (MyApplication.instance.dataStore != null && AppConfig.getInstance().scanFlag) {
            Base protocol = MyApplication.instance.dataStore.getProtocol();
            if ((protocol instanceof CameraCommandSet) || (protocol instanceof ExtendedProtocol)) {
                // Type 2 uses MyApplication.useDirectReset to choose between a seven-byte packet
                // ending in 0 and an angle command built from three zeros.
                if (MyApplication.instance.dataStore.getProType() == 2) {
                    if (MyApplication.instance.useDirectReset()) {
                        ByteBuffer putShort = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN);
                        putShort.put((byte) 85);
                        putShort.put((byte) 2);
                        putShort.put((byte) 11);
                        putShort.put((byte) 48);
                        putShort.put((byte) 1);
                        putShort.put((byte) 1);
                        putShort.put((byte) 0);
                        broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.appendChecksum(putShort)));
                        return;
                    }
                    Short S0 = (short) 0;
                    broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.buildAngleCommand(new Short[]{S0, S0, S0})));
                    return;
                } else if (MyApplication.instance.dataStore.getProType() != 4) {
                    if (MyApplication.instance.dataStore.getProType() == 9) {
                        Short S02 = (short) 0;
                        broadcastData(DeviceProtocol.encodeMessage(HexUtil.buildTrackPacket(new Short[]{S02, S02, S02})));
                        return;
                    }
                    broadcastData(MyApplication.instance.dataStore.getProtocol().getPtzReset(MyApplication.instance.dataStore));
                    return;
                } else {
                    return;
                }
            } else if (!(MyApplication.instance.dataStore.getProtocol() instanceof CameraCommands)) {
                return;
            } else {
                broadcastData(MyApplication.instance.dataStore.getProtocol().getPtzReset(MyApplication.instance.dataStore));
            }
        }
    }

    /**
     * There is no scanFlag check here. An index outside currentPresets, or an element that is not
     * a Short[], throws inside the try; the handler then prints the trace and sends the state-off
     * packet.
     */
    public final void sendPresetAt(int index) {
        try {
            List sh = this.currentPresets;
            if (sh == null) {
                return;
            }
            Short[] preset = (Short[]) sh.get(index);
            DeviceType device = MyApplication.instance.dataStore;
            // The same preset is encoded as an angle command for type 2 or as a track packet for
            // type 9. Any other type sends nothing and raises no error.
            if (device.getProType() == 2) {
                broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.buildAngleCommand(preset)));
            } else if (device.getProType() == 9) {
                broadcastData(DeviceProtocol.encodeMessage(HexUtil.buildTrackPacket(preset)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendStateOff();
        }
    }

    /**
     * Returns true only when a packet was broadcast. It returns false when scanFlag is clear, when
     * the type is neither 2 nor 9, or when building or sending throws.
     */
    public final boolean sendPresetList(long sequenceChangeId, ArrayList<Short[]> panAnglesList) {
        try {
            if (!AppConfig.getInstance().scanFlag) {
                return false;
            }
            if (MyApplication.instance.dataStore.getProType() == 2) {
                // The long ID is narrowed by keeping its low 32 bits, so 4294967297L becomes 1 and
                // 2147483648L becomes -2147483648.
                int i = (int) sequenceChangeId;
                broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.buildTrajectoryCommand(i, panAnglesList)));
                return true;
            } else if (MyApplication.instance.dataStore.getProType() != 9) {
                return false;
            } else {
                // Type 9 packs the same ID and list with HexUtil instead of ByteStringUtils.
                broadcastData(DeviceProtocol.encodeMessage(HexUtil.buildTrackListPacket((int) sequenceChangeId, panAnglesList)));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends twelve fixed bytes with no data-store or scanFlag check. The eighth byte is 64 and the
     * rest of the payload is zero.
     */
    public final void sendDefaults() {
        ByteBuffer putShort = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        putShort.put((byte) 85);
        putShort.put((byte) 2);
        putShort.put((byte) 11);
        putShort.put((byte) 97);
        putShort.put((byte) 6);
        putShort.put((byte) 6);
        putShort.put((byte) 0);
        putShort.put((byte) 64);
        putShort.put((byte) 0);
        putShort.put((byte) 0);
        putShort.put((byte) 0);
        putShort.put((byte) 0);
        broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.appendChecksum(putShort)));
    }
}
