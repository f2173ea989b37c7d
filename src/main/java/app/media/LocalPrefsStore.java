/*
 * Adds no behaviour; it only passes a context and a name to the MultiTextureFilter constructor.
 */
package app.media;

import android.content.Context;

public final class LocalPrefsStore extends MultiTextureFilter {

    public LocalPrefsStore(Context context, String name) {
        super(context, name);
    }
}
