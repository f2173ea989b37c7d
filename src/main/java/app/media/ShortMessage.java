package app.media;

/**
 * Reboots the device (opCode 231); the answer is kept in response.
 */
public final class ShortMessage extends BaseRequest<ValueParam, ShortMessageResponse> {
    public ShortMessage(ValueParam param) {
        super(231, ShortMessage.class.getSimpleName(), param);
    }
}
