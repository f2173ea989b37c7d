package app.media;

/**
 * One entry of a spinner's list: the id it reports when chosen and the label it shows.
 */
public final class IndexedItem {
    public final int id;
    public final String label;

    public IndexedItem(int id, String label) {
        this.id = id;
        this.label = label;
    }
}
