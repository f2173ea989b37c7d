/*
 * Registers with FeatureBase using the number 2 and this class's simple name.
 */
package app.media;

public final class NamedTask extends FeatureBase<TargetFeatureMapResponse> {
    public NamedTask() {
        super(2, NamedTask.class.getSimpleName());
    }
}
