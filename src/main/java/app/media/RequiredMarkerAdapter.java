/*
 * Lets a MarkerSource act as a Checker by handing each message to the source's marker validator
 * and returning its required-marker result.
 */
package app.media;

public final class RequiredMarkerAdapter implements MarkerSource.Checker {
    @Override
    public final Object check(MessageLike messageLike) {
        return this.source.markerValidator.hasRequiredMarker(messageLike);
    }

    public RequiredMarkerAdapter(MarkerSource markerSource) {
        this.source = markerSource;
    }

    public final MarkerSource source;
}
