package app.media;

import java.util.Set;

public final class ImageDecodeOptions {
    public long maxVideoDuration;
    public long imageDuration;
    public boolean onlyShowImages;
    public int minSelectable;
    public int spanCount;
    public Preconditions checks;
    public int maxSelectable;
    public float downsampleRatio;
    public Set<DecodeFormat> decodeFormats;
    public boolean onlyShowVideos;
    public boolean countable;
    public boolean onlyPreview;
    public boolean useMediaStore;

    /**
     * The shared default is built on first use of the holder. It differs from a new instance only
     * in maxSelectable = 1. Its fields are public and mutable, so changing it affects every user.
     */
    public static final class InstanceHolder {
        public static final ImageDecodeOptions INSTANCE;

        static {
            ImageDecodeOptions decodeOptions = new ImageDecodeOptions();
            decodeOptions.maxSelectable = 1;
            INSTANCE = decodeOptions;
        }
    }
}
