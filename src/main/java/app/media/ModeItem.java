package app.media;

/**
 * One cell of a mode grid: its label and its icon (0 for none).
 */
public final class ModeItem {
    public final String label;
    public final int iconRes;

    public ModeItem(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }
}
