/*
 * Mutable record for one packet exchange: the outgoing packet, received bytes, timeout, callback
 * and resend bookkeeping, with a toString covering every field.
 */
package app.media;

import java.util.Arrays;

public final class DataInfo {
    public int type;
    public byte[] recvData;
    public BasePacket basePacket;
    public int timeoutMs;
    public ResultListener4 callback;

    /**
     * Counts the resends made for this entry, while isSend and sendTime record whether and when it
     * went out.
     */
    public int reSendCount;//重发
    public boolean isSend;

    public long sendTime;

    @Override
    public String toString() {
        return "DataInfo{" +
                "type=" + type +
                ", recvData=" + Arrays.toString(recvData) +
                ", basePacket=" + basePacket +
                ", timeoutMs=" + timeoutMs +
                ", callback=" + callback +
                ", reSendCount=" + reSendCount +
                ", isSend=" + isSend +
                ", sendTime=" + sendTime +
                '}';
    }
}
