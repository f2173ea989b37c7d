/*
 * Passes code 225 and its simple class name to FeatureBase.
 */
package app.media;

public final class FeatureEntry extends FeatureBase<UpdateFileOffsetResponse>{
    public FeatureEntry() {
        super(225, FeatureEntry.class.getSimpleName());
    }
}
