/*
 * Request from TargetInfoParam to TargetInfo, passing BaseRequest 3 and its simple class name.
 */
package app.media;

public final class RenderTask extends BaseRequest<TargetInfoParam, TargetInfo> {
    public RenderTask(TargetInfoParam argument) {
        super(3, RenderTask.class.getSimpleName(), argument);
    }
}
