/*
 * Turns content change notifications into a static IdentifierHelper type message for the stored
 * position, as long as an owner was given.
 */
package app.media;

import android.database.ContentObserver;

public final class ContentChangeObserver extends ContentObserver {
    public ContentChangeObserver(IdentifierHelper identifierHelper, int position) {
        // With a null Handler, onChange runs directly on the thread that delivers the
        // notification.
        super(null);
        this.owner = identifierHelper;
        this.position = position;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        IdentifierHelper identifierHelper = this.owner;
        if (identifierHelper != null) {
            IdentifierHelper.sendTypeMessage(this.position);
        }
    }

    public final IdentifierHelper owner;
    public final int position;
}
