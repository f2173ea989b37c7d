/*
 * Pairs a fixed string key with a mutable checked flag.
 */
package app.media;

public final class ToggleEntry {
    public boolean checked;
    public final String key;

    public ToggleEntry(boolean checked, String key) {
        this.checked = checked;
        this.key = key;
    }
}
