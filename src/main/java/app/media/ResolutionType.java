package app.media;

/**
 * The video resolutions the resolution panel offers.
 */
public enum ResolutionType {
    Resolution720P, Resolution1080P, Resolution4K
}
