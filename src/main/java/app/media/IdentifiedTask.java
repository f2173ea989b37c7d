/*
 * Feature typed to FirmwareUpdateStatusResponse that passes 230 and its simple class name to
 * FeatureBase.
 */
package app.media;

public final class IdentifiedTask extends FeatureBase<FirmwareUpdateStatusResponse> {
    public IdentifiedTask() {
        super(230, IdentifiedTask.class.getSimpleName());
    }
}
