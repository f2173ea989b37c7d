package app.media;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * The Freqchip OTA commands FirmwareUploader sends to the BLE module, and the address its replies
 * carry.
 */
public final class PacketBuilder {
    /**
     * One command: opcode, the length of what follows (little-endian), the flash address (4 bytes)
     * and data length (2 bytes), then len bytes of data. Opcodes: 0 storage type, 1 base address,
     * 3 erase a page, 5 write, 9 reboot.
     */
    public static void sendCommand(int opcode, int address, byte[] data, int len, BluetoothGattCharacteristic characteristic) {
        byte[] frame = new byte[9 + len];
        frame[0] = (byte) opcode;
        frame[1] = (byte) (len + 6);
        frame[2] = (byte) ((len + 6) >> 8);
        for (int i = 0; i < 4; i++) {
            frame[3 + i] = (byte) (address >> (8 * i));
        }
        frame[7] = (byte) len;
        frame[8] = (byte) (len >> 8);
        if (data != null) {
            System.arraycopy(data, 0, frame, 9, len);
        }
        AppConfig.getInstance().writeCharacteristic(characteristic, frame);
    }

    /**
     * The address in a reply: result, opcode, length (2 bytes), then the address little-endian.
     */
    public static int parseAddress(byte[] reply) {
        return (reply[4] & 0xff) | (reply[5] & 0xff) << 8 | (reply[6] & 0xff) << 16 | (reply[7] & 0xff) << 24;
    }
}
