/*
 * Holder that passes its view context and index straight to BaseHolder2 and adds nothing of its
 * own.
 */
package app.media;

public final class ItemHolder extends BaseHolder2 {
    public ItemHolder(ViewContext viewContext, int index) {
        super(viewContext, index);
    }
}
