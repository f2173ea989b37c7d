/*
 * Static helpers for BLE packets: packing four shorts into eight little-endian bytes, writing a
 * payload to the current product's write characteristic, computing an 8-bit checksum, and checking
 * whether a byte count reaches a slot's expected length. The static arrays hold four slots each,
 * and hasEnoughBytes reads sequenceNumbers and lengthFlags at the given slot index.
 */
package app.media;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class BlePacketUtil {

    public static final boolean[] readyFlags = new boolean[4];
    public static final byte[][] chunkBuffers = new byte[4][49152];
    public static final short[] sequenceNumbers = new short[4];
    public static final short[] lengthFlags = new short[4];
    public static final int[] offsets = new int[4];
    public static final int[] sizes = new int[4];

    public static int packetIndex;
    public static int writeIndex;
    public static int readIndex;

    public static byte[] shortsToBytes(BlePacketUtil owner, short[] shorts) {
        // owner is used only to throw NullPointerException when it is null.
        owner.getClass();
        byte[] buffer = new byte[8];
        // Reads only shorts[0..3], so a shorter array throws. Each value is written low byte
        // first; for example 0x0102 becomes 0x02, 0x01.
        for (int i = 0; i < 4; i++) {
            short value = shorts[i];
            byte[] bytes = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(value).array();
            int idx = i * 2;
            buffer[idx + 0] = bytes[0];
            buffer[idx + 1] = bytes[1];
        }
        return buffer;
    }

    public static void writeToCharacteristic(byte[] data) {
        AppConfig manager = AppConfig.getInstance();
        // Writes only when a product, device and GATT connection are all present and data is
        // non-empty. The service and characteristic are looked up by the product's UUIDs, and a
        // missing one skips the write.
        synchronized (manager) {
            if (manager.currentProduct != null && manager.device != null &&
                    manager.gatt != null && data.length != 0) {

                BluetoothGattService service = manager.gatt.getService(manager.currentProduct.getBleUuid());
                if (service != null) {
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(manager.currentProduct.getBleUuidWrite());
                    if (characteristic != null) {
                        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                        manager.writeCharacteristic(characteristic, data);
                    }
                }
            }
        }

        // The 65 ms sleep runs after the lock is released and even when nothing was written, which
        // paces back-to-back calls.
        try {
            Thread.sleep(65L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // CRC-8 with polynomial 0x8D
    public static byte computeChecksum(byte[] data, short length) {
        // Initial value 0, bits taken most significant first, no final XOR, over the first length
        // bytes. Trace for the single byte 0x01: seven shifts reach 0x80, and the eighth shifts
        // out the top bit and XORs to give 0x8D.
        byte crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= data[i];

            for (int j = 8; j > 0; j--) {
                boolean msb = (crc & 0x80) != 0;
                // Masking with 0xFF stops the sign extension of a negative byte before the shift.
                crc = (byte) ((crc & 0xFF) << 1);
                if (msb) {
                    crc ^= 0x8D;
                }
            }
        }
        return crc;
    }

    public static boolean hasEnoughBytes(int slotIndex, int totalBytes) {
        // The minimum is sequenceNumbers+1 bytes, and one more when lengthFlags is non-zero. For
        // sequenceNumbers 10, a count of 11 passes with flag 0 but fails with the flag set, which
        // needs 12.
        if (totalBytes < sequenceNumbers[slotIndex] + 1) {
            return false;
        }
        int expectedLength = lengthFlags[slotIndex] == 0
                ? sequenceNumbers[slotIndex] + 1
                : sequenceNumbers[slotIndex] + 2;
        return totalBytes >= expectedLength;
    }
}
