/*
 * CommonResponse with a firmware-update result code; toString reports the raw data length (0 when
 * null), the op code and the result.
 */
package app.media;

public final class FirmwareUpdateStatusResponse extends CommonResponse {
    public int resultCode;

    @Override
    public final String toString() {
        return "FirmwareUpdateStatusResponse{rawData size =" + (this.rawData == null ? 0 : this.rawData.length) + "\nxmOpCode=" + this.opCode + "\nresult=" + this.resultCode + '}';
    }
}
