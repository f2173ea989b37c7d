package app.media;

/**
 * How AspectRatioMeasurer fits the video into the space it is given.
 */
public enum AspectMode {
    AspectRatio_FIT_PARENT,
    AspectRatio_FILL_PARENT,
    AspectRatio_MATCH_PARENT,
    AspectRatio_FILL_WIDTH,
    AspectRatio_FILL_HEIGHT,
    AspectRatio_16_9,
    AspectRatio_4_3
}
