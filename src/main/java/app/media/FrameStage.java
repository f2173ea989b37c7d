/*
 * Request stage for a CustomParam, created with code 255 and its class's simple name.
 */
package app.media;

public final class FrameStage extends BaseRequest<CustomParam, CustomParam2> {
    public FrameStage(CustomParam param) {
        super(255, FrameStage.class.getSimpleName(), param);
    }
}
