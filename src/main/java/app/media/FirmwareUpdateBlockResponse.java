/*
 * Response holding one raw firmware update data block; toString prints the bytes as a decimal
 * array, or null when no block is set.
 */
package app.media;

import java.util.Arrays;

public final class FirmwareUpdateBlockResponse extends CommonResponse {
    public byte[] firmwareUpdateBlockData;

    @Override
    public final String toString() {
        return "FirmwareUpdateBlockResponse{firmwareUpdateBlockData=" + Arrays.toString(
                this.firmwareUpdateBlockData) + '}';
    }
}
