/*
 * Response carrying an integer result; toString lists the raw data length (null counts as 0), then
 * the op code and the result.
 */
package app.media;

public final class ExitUpdateModeResponse extends CommonResponse {
    public int result;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ExitUpdateModeResponse{rawData size =");
        sb.append(rawData == null ? 0 : rawData.length);
        sb.append("\nxmOpCode=");
        sb.append(opCode);
        sb.append("\nresult=");
        return MediaProcessor.appendIntChar(sb, result, '}');
    }
}
