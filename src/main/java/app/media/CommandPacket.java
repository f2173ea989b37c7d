/*
 * Builds a framed command packet: header byte 0x3E, command, data length and header checksum,
 * followed by the data and a trailing data checksum byte.
 */
package app.media;

public final class CommandPacket {

    public byte command;
    public byte[] payload;

    public CommandPacket() {
        super();
    }

    public CommandPacket(byte[] data, byte cmd) {
        command = cmd;
        // 计算CRCH
        byte length = (byte) (data.length & 0xFF);
        // The header checksum is command plus length, truncated to a byte. For example, cmd 0x10
        // with 3 data bytes gives 0x13.
        byte sum = (byte) (cmd + length);
        byte crch = (byte) (sum % 256);
        // 计算CRCL
        int sign = 0;
        for (byte datum : data) {
            sign += datum;
        }
        byte crcl = (byte) (sign % 256);
        // 合并信息头、有效数据与CRCL
        /* 0x3E CMD DATALEN CRCH */
        byte[] temp = new byte[]{0x3E, cmd, length, crch};
        payload = new byte[temp.length + data.length + 1];
        System.arraycopy(temp, 0, payload, 0, temp.length);
        System.arraycopy(data, 0, payload, temp.length, data.length);
        payload[payload.length - 1] = (byte) (crcl & 0xFF);
    }
}
