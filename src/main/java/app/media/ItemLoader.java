/*
 * Clears its item list, then subscribes to a single-value observable on the main scheduler and
 * keeps the resulting Disposable in subscription.
 */
package app.media;

import java.util.ArrayList;

public final class ItemLoader extends AbstractBase {
    public Disposable subscription;
    public ArrayList items;

    public final void loadItems() {
        ArrayList list = this.items;
        // When there is no list yet, nothing is cleared or subscribed.
        if (list == null) {
            return;
        }
        list.clear();
        if (list.size() == 0) {
            this.subscription = Observable.just("").observeOn(MainScheduler.getScheduler()).subscribe(new CallbackDispatcher(this, 24));
        }
    }

    public ItemLoader(Parameterized itemHost) {
        super(itemHost);
    }
}
