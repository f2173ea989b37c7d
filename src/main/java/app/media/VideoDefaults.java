/*
 * Static default video width and height, copied from SvVideoResolution when this class
 * initializes.
 */
package app.media;

import com.aldetro.svkit.edit.SvVideoResolution;

public final class VideoDefaults {
    public static int defaultWidth = SvVideoResolution.DEFAULT_WIDTH;
    public static int defaultHeight = SvVideoResolution.DEFAULT_HEIGHT;
}
