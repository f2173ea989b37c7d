/*
 * Sends a firmware update block parameter through the base request, with the fixed value 229 and
 * this class's simple name.
 */
package app.media;

public final class PacketRequest extends BaseRequest<FirmwareUpdateBlockParam, FirmwareUpdateBlockResponse> {
    public PacketRequest(FirmwareUpdateBlockParam firmwareUpdateBlockParam) {
        super(229, PacketRequest.class.getSimpleName(), firmwareUpdateBlockParam);
    }
}
