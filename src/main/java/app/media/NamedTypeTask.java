/*
 * Configures a FeatureBase typed to EnterUpdateModeResponse with code 227 and this class's simple
 * name.
 */
package app.media;

public final class NamedTypeTask extends FeatureBase<EnterUpdateModeResponse> {
    public NamedTypeTask() {
        super(227, NamedTypeTask.class.getSimpleName());
    }

}
