package app.media;

/**
 * One font choice of the subtitle panel: its label and the asset path of its font file (empty for
 * the system font).
 */
public final class FontOption {
    public String label;
    public String fontPath;
}
