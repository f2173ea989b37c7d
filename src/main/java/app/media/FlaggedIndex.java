/*
 * Pairs a fixed index with a mutable checked flag, false initially.
 */
package app.media;

public final class FlaggedIndex {
    public final int index;
    public boolean checked;

    public FlaggedIndex(int index) {
        this.index = index;
    }
}
