/*
 * List view over a UnaryFunction source that always reports itself random-access and sized and
 * leaves all other behaviour to ListViewBase.
 */
package app.media;

public final class ImmutableListView<E> extends ListViewBase<E> {
    public ImmutableListView(UnaryFunction source) {
        super(source);
    }

    @Override
    public final boolean isRandomAccess() {
        return true;
    }

    @Override
    public final boolean isSized() {
        return true;
    }
}
