package app.media;

/**
 * The layout of a frame handed to the tracker: NV21 from the camera preview, ARGB read back from
 * the GL pipeline.
 */
public enum ImageFormat {
    FMT_NV21, FMT_ARGB
}
