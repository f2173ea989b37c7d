/*
 * Holder subclass that only forwards its constructor arguments to BaseHolder2.
 */
package app.media;

public final class FragmentPagerItem extends BaseHolder2 {

    public FragmentPagerItem(ViewContext viewContext, int i) {
        super(viewContext, i);
    }
}
