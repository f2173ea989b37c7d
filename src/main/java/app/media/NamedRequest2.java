/*
 * Feature request typed for ExitUpdateModeResponse that passes 228 and its simple class name to
 * FeatureBase.
 */
package app.media;

public final class NamedRequest2 extends FeatureBase<ExitUpdateModeResponse> {

    public NamedRequest2() {
        super(228, NamedRequest2.class.getSimpleName());
    }
}
