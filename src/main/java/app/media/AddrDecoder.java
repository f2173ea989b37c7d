package app.media;

/**
 * Builds a command from a received packet. Type 0 decodes only opCode 6 and type 1 only opCode 11;
 * type 2 decodes any opCode (PacketCodec falls back to it for features with no decoder), keeping
 * the bytes as a CustomParam. Responses land on the request cached under opCode and opCodeSn.
 */
public final class AddrDecoder implements ResultFactory {
    public final int type;

    public AddrDecoder(int type) {
        this.type = type;
    }

    @Override
    public CommandBase create(BasePacket packet) {
        if ((type == 0 && packet.opCode != 6) || (type == 1 && packet.opCode != 11)) {
            return null;
        }
        byte[] data = packet.paramData == null ? new byte[0] : packet.paramData;
        CommandBase cmd = packet.type == 1 ? null : ResourceCache.getInstance().get(packet.opCode, packet.opCodeSn);
        if (cmd == null) {
            if (type == 0) {
                cmd = new FeatureBase<CommonResponse>(6, "DisconnectClassicBluetoothCmd");
            } else if (type == 1) {
                cmd = new ElementCodec(new CommunicationWayParam(data.length > 0 ? data[0] & 0xff : 0));
            } else {
                cmd = new BaseRequest<CustomParam, CommonResponse>(packet.opCode, "CustomCmd", new CustomParam(data));
            }
            cmd.opCodeSn = packet.opCodeSn;
        }
        if (packet.type != 1) {
            cmd.status = packet.status;
            CommonResponse response = new CommonResponse();
            response.rawData = packet.paramData;
            if (cmd instanceof FeatureBase) {
                ((FeatureBase) cmd).response = response;
            } else if (cmd instanceof BaseRequest) {
                ((BaseRequest) cmd).response = response;
            }
        }
        return cmd;
    }
}
