/*
 * Holds a response's raw bytes and an op code that stays -1 until set; toString prints both, e.g.
 * CommonResponse{rawData=[1, 2]xmOpCode=-1}.
 */
package app.media;

import java.util.Arrays;

public class CommonResponse {
    public byte[] rawData;
    public int opCode = -1;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CommonResponse{");
        sb.append("rawData=");
        sb.append(Arrays.toString(rawData));
        sb.append("xmOpCode=");
        sb.append(this.opCode);
        sb.append('}');
        return sb.toString();
    }
}
