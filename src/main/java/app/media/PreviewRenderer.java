package app.media;

/**
 * Stand-in for the camera preview's GL renderer (the beauty and LUT filter passes drawn over the preview), which the
 * tree doesn't hold: it keeps what the screen sets -- the size it renders at, the beauty switch and ratios, the
 * filter -- and draws nothing.
 */
public final class PreviewRenderer {
    public int width;
    public int height;
    public boolean beautyEnabled;
    public int whitening;
    public int smoothness;
    public int skinTone;
    public String filterName;
    public ExposureUi.CameraSizeInfo filter;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setBeautyEnabled(boolean enabled) {
        beautyEnabled = enabled;
    }

    public void setBeautyRatios(int whitening, int smoothness, int skinTone) {
        this.whitening = whitening;
        this.smoothness = smoothness;
        this.skinTone = skinTone;
    }

    /** A LUT by name or a live filter; both null clears it. */
    public void setFilter(String name, ExposureUi.CameraSizeInfo filter) {
        this.filterName = name;
        this.filter = filter;
    }
}
