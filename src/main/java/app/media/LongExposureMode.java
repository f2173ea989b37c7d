package app.media;

/**
 * How a long exposure blends its frames: laid over each other, or keeping the lighter pixel.
 */
public enum LongExposureMode {
    Overlay, Lighten
}
