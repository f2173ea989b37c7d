package app.media;

/**
 * Base of the list views over a source (ImmutableListView): says whether the view is sized and
 * allows random access.
 */
public abstract class ListViewBase<E> {
    public final UnaryFunction source;

    public ListViewBase(UnaryFunction source) {
        this.source = source;
    }

    public abstract boolean isRandomAccess();

    public abstract boolean isSized();
}
