package app.media;

import java.util.Arrays;

/**
 * The format of an image buffer frame in the live pipeline: its colour format, size, flags and
 * the stride of each plane. Two formats are equal when all of these are.
 */
public final class FrameFormat {
    public int colorFormat;
    public int width;
    public int height;
    public int flags;
    public int[] strides;

    public FrameFormat(int colorFormat) {
        this.colorFormat = colorFormat;
    }

    public FrameFormat(int colorFormat, int width, int height) {
        this.colorFormat = colorFormat;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FrameFormat)) {
            return false;
        }
        FrameFormat other = (FrameFormat) o;
        return colorFormat == other.colorFormat && width == other.width && height == other.height
                && flags == other.flags && Arrays.equals(strides, other.strides);
    }

    @Override
    public int hashCode() {
        return ((colorFormat * 31 + width) * 31 + height) * 31 + flags;
    }
}
