/*
 * Creator that builds a new DefaultAuth on every create call.
 */
package app.media;

public final class ItemFactory implements Creator {
    @Override
    public final AuthBase create() {
        return new DefaultAuth();
    }
}
