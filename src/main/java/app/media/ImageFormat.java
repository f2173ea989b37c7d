package app.media;

/**
 * The pixel format of a frame handed to the face tracker: NV21 from the camera preview, ARGB from
 * a bitmap or the screen.
 */
public enum ImageFormat {
    FMT_NV21,
    FMT_ARGB
}
