/*
 * Carries one int and serializes it as a single byte that keeps only the low 8 bits, so 300
 * becomes 44 and 255 reads back as -1 when signed.
 */
package app.media;

public final class CommunicationWayParam extends BaseParam {
    public final int way;

    public CommunicationWayParam(int way) {
        this.way = way;
    }

    @Override // app.media.BaseParam
    public final byte[] toBytes() {
        return new byte[]{(byte) this.way};
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NotifyCommunicationWayParam{way=");
        sb.append(this.way);
        sb.append('}');
        return sb.toString();
    }
}
