// Stand-in for the BLE gimbal (and its remote): a peripheral on Robolectric's Bluetooth shadows.
package host.gimbal;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * A gimbal as the app meets it over BLE. It advertises its name to every running scan (the
 * legacy LeScanCallback and the BluetoothLeScanner's), takes the GATT connection with one service
 * holding a write and a notify characteristic, and decodes what the app writes: the framed
 * protocol (FF FF, index on extended frames, length, kind, payload, CRC-8 0x8D) and the six-byte
 * "GW1" commands, and echoes the version query. What it decodes changes its state (app connected, index of the last frame,
 * follow mode, frames and bytes received). It takes the block upgrade: after the app's start
 * command it asks for each block of the three images in turn and keeps what comes back; it
 * takes the AFI axis update and a MarSoar's section upgrade the same way, and (given its OTA
 * service) the BLE module's upload. It answers with frames of its own: device info,
 * attitude, battery, mode, key presses and version, wrapped as the data frames (kind 4) that
 * carry the 0x55 command packets. It has no key for the genuineness handshake: a signature
 * request is answered with bytes no check accepts.
 */
public final class StandInGimbal {
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    // the BLE module's own OTA service (Freqchip): write FF01, notify FF02
    public static final UUID OTA_SERVICE = UUID.fromString("0000fe00-0000-1000-8000-00805f9b34fb");
    public static final UUID OTA_WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID OTA_NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    public final String name;
    public final String address;
    public final BluetoothDevice device;
    public final BluetoothGattService service;
    public final BluetoothGattCharacteristic writeCharacteristic;
    public final BluetoothGattCharacteristic notifyCharacteristic;
    public final boolean extended;

    // state the app's writes change
    // read by the tests while the app's sender and poller threads append to it
    public final List<byte[]> written = new CopyOnWriteArrayList<>();
    public final List<int[]> frames = new ArrayList<>();
    public boolean appConnected;
    // the app wrote the notify characteristic's client configuration
    public boolean notifying;
    public int followMode = 1;
    public int battery = 80;
    public float roll;
    public float pitch;
    public float yaw;
    public BluetoothGatt gatt;
    private int sendIndex;
    private Tap tap;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    // the block upgrade: the images received (1 to 3), the one and the block asked for now
    public final ByteArrayOutputStream[] images = new ByteArrayOutputStream[3];
    public boolean upgraded;
    private int upgradeImage;
    private int upgradeBlock;
    private final ByteArrayOutputStream blockReply = new ByteArrayOutputStream();
    // the AFI update: what each axis (channel 1 to 3) got, and whether the last one (1) ended
    public final ByteArrayOutputStream[] axes = new ByteArrayOutputStream[3];
    public boolean axesUpdated;
    private final ByteArrayOutputStream command = new ByteArrayOutputStream();
    // a MarSoar: the version it reports (major, minor, patch), the sections its upgrade wrote
    // (0 to 3), their lengths from the part info, and whether the last one (2) ended
    public byte[] version = {1, 0, 1};
    public final ByteArrayOutputStream[] sections = new ByteArrayOutputStream[4];
    public boolean sectionsUpgraded;
    private final int[] sectionLengths = new int[4];
    private final ByteArrayOutputStream marSoar = new ByteArrayOutputStream();
    // the module's OTA: what it wrote to flash from its base address, and whether it rebooted
    public BluetoothGattService otaService;
    public final ByteArrayOutputStream flash = new ByteArrayOutputStream();
    public boolean rebooted;
    private final ByteArrayOutputStream ota = new ByteArrayOutputStream();

    /**
     * extended: the gimbal frames with an index byte (the app's ExtendedProtocol models).
     */
    public StandInGimbal(String name, String address, UUID serviceUuid, UUID writeUuid, UUID notifyUuid, boolean extended) {
        this.name = name;
        this.address = address;
        this.extended = extended;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        writeCharacteristic = new BluetoothGattCharacteristic(writeUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyCharacteristic = new BluetoothGattCharacteristic(notifyUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(writeCharacteristic);
        if (!writeUuid.equals(notifyUuid)) {
            service.addCharacteristic(notifyCharacteristic);
        }
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /**
     * The advertising data: flags and the complete local name.
     */
    public byte[] scanRecord() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(1);
        out.write(6);
        out.write(nameBytes.length + 1);
        out.write(9);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    /**
     * Reports itself once to every scan running now, at the given signal strength.
     */
    public void advertise(int rssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        byte[] record = scanRecord();
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, rssi, record);
        }
        if (adapter.getBluetoothLeScanner() != null) {
            ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), rssi, System.nanoTime());
            for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    // A new GATT client: offer the service, tap the app's callback, then come up connected.
    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notifyCharacteristic);
        if (otaService != null) {
            shadow.addDiscoverableService(otaService);
            shadow.allowCharacteristicNotification(otaService.getCharacteristic(OTA_NOTIFY));
        }
        tap = new Tap(shadow.getGattCallback());
        shadow.setGattCallback(tap);
        new Handler(Looper.getMainLooper()).post(() -> {
            shadowOf(device).setConnected(true);
            newGatt.connect();
        });
    }

    /**
     * Gives the gimbal its BLE module's OTA service, offered from the next connection on.
     */
    public void addOtaService() {
        otaService = new BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        otaService.addCharacteristic(new BluetoothGattCharacteristic(OTA_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(OTA_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        otaService.addCharacteristic(notify);
    }

    /**
     * The link drops from the gimbal's side.
     */
    public void powerOff() {
        appConnected = false;
        shadowOf(device).setConnected(false);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
    }

    /**
     * Forwards every callback to the app and reads what the app wrote.
     */
    private final class Tap extends BluetoothGattCallback {
        final BluetoothGattCallback app;

        Tap(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (c.getUuid().equals(OTA_WRITE)) {
                otaCommand(c.getValue());
            } else {
                receive(c.getValue());
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            app.onCharacteristicChanged(g, c, value);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (d.getUuid().equals(CCCD) && !d.getCharacteristic().getUuid().equals(OTA_NOTIFY)) {
                notifying = java.util.Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }
    }

    // ---- what the app writes ----

    void receive(byte[] data) {
        if (data == null) {
            return;
        }
        written.add(data.clone());
        if (data.length == 6 && data[0] == 71 && data[1] == 87 && data[2] == 49) {
            command(data[3], data[4], data[5]);
            return;
        }
        if (upgradeImage > 0 && (blockReply.size() > 0 || data.length >= 2 && (data[0] & 0xff) == 128 + upgradeImage
                && data[1] == (byte) 0xe3)) {
            block(data);
            return;
        }
        if (name.startsWith("MarSoar")) {
            marSoar(data);
            return;
        }
        if (command.size() > 0 || data.length >= 6 && data[0] == 85 && data[4] == data[5]) {
            afiCommand(data);
            return;
        }
        // the block upgrade's start: 80 E0 93, four check bytes, the block counts of the three images
        if (data.length == 10 && data[0] == (byte) 0x80 && data[1] == (byte) 0xe0 && data[2] == (byte) 0x93) {
            if (upgradeImage == 0) {
                for (int i = 0; i < 3; i++) {
                    images[i] = new ByteArrayOutputStream();
                }
                upgraded = false;
                upgradeImage = 1;
                upgradeBlock = 0;
                requestBlock();
            }
            return;
        }
        // the version query (05 AF ...) is answered with itself
        if (data.length == 6 && data[0] == 5 && data[1] == (byte) 0xaf) {
            appConnected = true;
            notifyApp(data.clone());
            return;
        }
        pending.write(data, 0, data.length);
        byte[] buffer = pending.toByteArray();
        int start = 0;
        while (true) {
            int head = find(buffer, start);
            if (head < 0) {
                pending.reset();
                return;
            }
            int lengthAt = head + (extended ? 3 : 2);
            if (buffer.length <= lengthAt) {
                keep(buffer, head);
                return;
            }
            int length = buffer[lengthAt] & 0xff;
            int end = lengthAt + 1 + length;
            if (buffer.length < end) {
                keep(buffer, head);
                return;
            }
            if (length >= 2 && crc8(buffer, head + 2, end - 1) == buffer[end - 1]) {
                byte[] payload = new byte[length - 2];
                System.arraycopy(buffer, lengthAt + 2, payload, 0, payload.length);
                frame(extended ? buffer[head + 2] & 0xff : 0, buffer[lengthAt + 1] & 0xff, payload);
                start = end;
            } else {
                start = head + 2;
            }
        }
    }

    // one answer to a block request (8x E3, index, little-endian length, data), maybe over several
    // writes; an empty one ends the image, the end of image 3 the upgrade
    private void block(byte[] data) {
        blockReply.write(data, 0, data.length);
        byte[] reply = blockReply.toByteArray();
        if (reply.length < 5 || reply.length < 5 + (reply[3] & 0xff) + (reply[4] & 0xff) * 256) {
            return;
        }
        blockReply.reset();
        int length = reply.length - 5;
        if (length > 0) {
            images[upgradeImage - 1].write(reply, 5, length);
            upgradeBlock++;
        } else if (upgradeImage < 3) {
            upgradeImage++;
            upgradeBlock = 0;
        } else {
            upgradeImage = 0;
            upgraded = true;
            return;
        }
        requestBlock();
    }

    // an AFI command (55, axis, device, command, length twice, data, sum), maybe over several
    // writes; the update's own (113 ready, 114 start, 115/117 data at a 3-byte offset, 116 end)
    // are accepted with command 0 from the same axis, anything else goes unanswered
    private void afiCommand(byte[] data) {
        command.write(data, 0, data.length);
        byte[] frame = command.toByteArray();
        if (frame.length < 7 + (frame[4] & 0xff)) {
            return;
        }
        command.reset();
        int axis = frame[1];
        int code = frame[3] & 0xff;
        if (code < 113 || code > 117 || axis < 1 || axis > 3) {
            return;
        }
        if (code == 114) {
            axes[axis - 1] = new ByteArrayOutputStream();
        } else if (code == 116) {
            axesUpdated = axis == 1;
        } else if (code != 113) {
            int offset = (frame[6] & 0xff) | (frame[7] & 0xff) << 8 | (frame[8] & 0xff) << 16;
            // a packet sent again after a lost answer is taken once
            if (offset == axes[axis - 1].size()) {
                axes[axis - 1].write(frame, 10, (frame[4] & 0xff) - 4);
            }
        }
        byte[] accept = {85, (byte) axis, 0, 0, 0, 0, (byte) axis};
        new Handler(Looper.getMainLooper()).post(() -> notifyApp(accept));
    }

    // what a MarSoar takes (maybe over several writes): 81 version request, 34 ready request, 71 part
    // info (the four section lengths), the pages of a section (its command, -5 or the rest's
    // length / 8, the page, the data, a CRC) and a section's end; it answers each with its own
    // command (the page acknowledged by its number, the version as 81 00 14 03 major minor patch)
    private void marSoar(byte[] data) {
        marSoar.write(data, 0, data.length);
        byte[] packet = marSoar.toByteArray();
        int code = packet[0];
        int section = code == -16 ? 0 : code == -14 ? 1 : code == -12 ? 2 : code == -18 ? 3 : -1;
        if (section < 0 && code != -127 && code != 52 && code != 113 && code != -11 && code != -10 && code != -8
                && code != -6) {
            marSoar.reset();
            return;
        }
        int length = code == 113 ? 20 : 4;
        if (section >= 0 && packet.length >= 3) {
            int page = packet[2] & 0xff;
            length = page <= sectionLengths[section] / 256 ? 260 : sectionLengths[section] % 256 + 4;
        }
        if (packet.length < length) {
            return;
        }
        marSoar.reset();
        byte[] answer = {(byte) code, 0, 0, 0};
        if (code == -127) {
            answer = new byte[]{-127, 0, 20, 3, version[0], version[1], version[2]};
        } else if (code == 113) {
            for (int i = 0; i < 4; i++) {
                sectionLengths[i] = (packet[2 + i * 2] & 0xff) | (packet[3 + i * 2] & 0xff) << 8;
                sections[i] = new ByteArrayOutputStream();
            }
            // all four parts to be written
            answer[2] = 15;
        } else if (section >= 0) {
            int page = packet[2] & 0xff;
            // a page sent again after a lost answer is taken once
            if (sections[section].size() == (page - 1) * 256) {
                sections[section].write(packet, 3, length - 4);
            }
            answer[2] = (byte) page;
        } else if (code == -6) {
            sectionsUpgraded = true;
        }
        byte[] reply = answer;
        new Handler(Looper.getMainLooper()).post(() -> notifyApp(reply));
    }

    // a command to the OTA module (opcode, length of the rest, address, data length, data), maybe
    // over several writes; answered on FF02 with result 0, the opcode, length 4 and an address: 0
    // for the storage type (so the upload writes from its fixed base, 81920), the written address
    // for a write; the data written in order is the flash; 9 reboots it
    private void otaCommand(byte[] data) {
        ota.write(data, 0, data.length);
        byte[] frame = ota.toByteArray();
        if (frame.length < 3 || frame.length < 3 + ((frame[1] & 0xff) | (frame[2] & 0xff) << 8)) {
            return;
        }
        ota.reset();
        int opcode = frame[0];
        int address = (frame[3] & 0xff) | (frame[4] & 0xff) << 8 | (frame[5] & 0xff) << 16 | (frame[6] & 0xff) << 24;
        if (opcode == 9) {
            rebooted = true;
            return;
        }
        if (opcode == 5) {
            if (address == 81920 + flash.size()) {
                flash.write(frame, 9, frame.length - 9);
            }
        } else {
            address = 0;
        }
        byte[] reply = {0, (byte) opcode, 4, 0, (byte) address, (byte) (address >> 8), (byte) (address >> 16),
                (byte) (address >> 24)};
        BluetoothGattCharacteristic notify = otaService.getCharacteristic(OTA_NOTIFY);
        new Handler(Looper.getMainLooper()).post(() -> {
            notify.setValue(reply);
            tap.app.onCharacteristicChanged(gatt, notify, reply.clone());
        });
    }

    // the gimbal asks for a block: BB 66, image, E3, block index (a data frame's payload)
    private void requestBlock() {
        byte[] request = {(byte) 0xbb, 0x66, (byte) upgradeImage, (byte) 0xe3, (byte) upgradeBlock};
        new Handler(Looper.getMainLooper()).post(() -> notifyApp(frame(4, request)));
    }

    private static int find(byte[] buffer, int from) {
        for (int i = from; i + 1 < buffer.length; i++) {
            if (buffer[i] == -1 && buffer[i + 1] == -1) {
                return i;
            }
        }
        return -1;
    }

    private void keep(byte[] buffer, int from) {
        pending.reset();
        pending.write(buffer, from, buffer.length - from);
    }

    // a frame from the app: the connect request (answered with the device info) and the
    // app-connected command (the app's answer to it) bring the gimbal up; a signature request
    // gets an answer no key made
    private void frame(int index, int kind, byte[] payload) {
        frames.add(new int[]{index, kind, payload.length});
        switch (kind) {
            case 1:
                appConnected = true;
                sendDeviceInfo();
                break;
            case 3:
                appConnected = true;
                break;
            case 4:
                if (payload.length >= 4 && payload[0] == 85) {
                    command(payload[3], payload.length > 6 ? payload[6] : 0, payload.length > 7 ? payload[7] : 0);
                }
                break;
            case 7:
                notifyApp(frame(7, new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
                break;
            default:
                break;
        }
    }

    // one command: connect, disconnect, follow mode, to the moving time-lapse's start point (acknowledged there)
    private void command(byte code, byte a, byte b) {
        if (code == 117) {
            new Handler(Looper.getMainLooper()).post(() -> notifyApp(new byte[]{71, 87, 49, 118, 0, 0}));
        } else if (code == 48) {
            appConnected = true;
        } else if (code == 49) {
            appConnected = false;
        } else if (code == -108) {
            followMode = a;
        }
    }

    // ---- what the gimbal sends ----

    /**
     * Sends raw bytes on the notify characteristic, once the app has turned notifications on.
     */
    public void notifyApp(byte[] value) {
        if (!notifying) {
            return;
        }
        notifyCharacteristic.setValue(value);
        tap.app.onCharacteristicChanged(gatt, notifyCharacteristic, value.clone());
    }

    /**
     * A frame as the gimbal builds it.
     */
    public byte[] frame(int kind, byte[] payload) {
        int head = extended ? 3 : 2;
        byte[] out = new byte[head + payload.length + 3];
        out[0] = -1;
        out[1] = -1;
        if (extended) {
            out[2] = (byte) sendIndex++;
        }
        out[head] = (byte) (payload.length + 2);
        out[head + 1] = (byte) kind;
        System.arraycopy(payload, 0, out, head + 2, payload.length);
        out[out.length - 1] = crc8(out, 2, out.length - 1);
        return out;
    }

    /**
     * A command packet (55 0B, sequence, command, parameter length twice, parameters, byte sum).
     */
    public static byte[] packet(int command, byte... params) {
        byte[] out = new byte[params.length + 7];
        out[0] = 85;
        out[1] = 11;
        out[3] = (byte) command;
        out[4] = (byte) params.length;
        out[5] = (byte) params.length;
        System.arraycopy(params, 0, out, 6, params.length);
        byte sum = 0;
        for (int i = 0; i < out.length - 1; i++) {
            sum += out[i];
        }
        out[out.length - 1] = sum;
        return out;
    }

    /**
     * Device info: a four-character channel and the six address bytes.
     */
    public void sendDeviceInfo() {
        byte[] payload = new byte[10];
        System.arraycopy("GMBL".getBytes(StandardCharsets.US_ASCII), 0, payload, 0, 4);
        String[] parts = address.split(":");
        for (int i = 0; i < 6; i++) {
            payload[4 + i] = (byte) Integer.parseInt(parts[i], 16);
        }
        notifyApp(frame(2, payload));
    }

    /**
     * Key press: 144 shutter, 145 switch camera, 146 mode key.
     */
    public void pressKey(int code) {
        notifyApp(frame(4, packet(code)));
    }

    /**
     * Attitude in hundredths of a degree (command 35, step 2).
     */
    public void sendAttitude() {
        int r = Math.round(roll * 100);
        int p = Math.round(pitch * 100);
        notifyApp(frame(4, packet(35, (byte) 2, (byte) r, (byte) (r >> 8), (byte) p, (byte) (p >> 8))));
    }

    /**
     * Follow mode and speed (command 148).
     */
    public void sendMode(int speed) {
        notifyApp(frame(4, packet(148, (byte) followMode, (byte) speed)));
    }

    /**
     * Battery percentage (command 152).
     */
    public void sendBattery() {
        notifyApp(frame(4, packet(152, (byte) battery)));
    }

    /**
     * Firmware version major.minor.patch (command 153).
     */
    public void sendVersion(int major, int minor, int patch) {
        notifyApp(frame(4, packet(153, (byte) major, (byte) minor, (byte) patch)));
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
}
