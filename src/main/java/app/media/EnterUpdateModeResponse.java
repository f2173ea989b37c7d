/*
 * Response that adds a can-update flag to the common response fields; toString prints the raw
 * data's length rather than its bytes.
 */
package app.media;

/**
 * Response for entering firmware update mode.
 */
public final class EnterUpdateModeResponse extends CommonResponse {

    public int canUpdateFlag;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("EnterUpdateModeResponse{");
        // A null rawData prints as size 0 instead of failing.
        sb.append("rawData size =").append(rawData == null ? 0 : rawData.length);
        sb.append("\nxmOpCode=").append(opCode);
        sb.append("\ncanUpdateFlag=").append(canUpdateFlag);
        sb.append('}');
        return sb.toString();
    }
}
