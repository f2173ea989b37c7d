package app.media;

import java.util.Set;

public final class ImageDecodeOptions {
    public long maximumSize;
    public long minimumSize;
    public boolean useNativeDecoder;
    public int minWidth;
    public int sampleSize;
    public Preconditions checks;
    public int qualityIndex;
    public float downsampleRatio;
    public Set<DecodeFormat> decodeFormats;
    public boolean decodePreviewFrame;
    public boolean forceStaticImage;
    public boolean decodeAllFrames;
    public boolean useMediaStore;

    /**
     * The shared default is built on first use of the holder. It differs from a new instance only
     * in qualityIndex = 1. Its fields are public and mutable, so changing it affects every user.
     */
    public static final class DefaultHolder {
        public static final ImageDecodeOptions INSTANCE;

        static {
            ImageDecodeOptions decodeOptions = new ImageDecodeOptions();
            decodeOptions.qualityIndex = 1;
            INSTANCE = decodeOptions;
        }
    }
}
