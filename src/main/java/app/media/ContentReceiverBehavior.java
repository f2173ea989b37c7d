/*
 * Implements OnReceiveContentViewBehavior by passing each received payload, as given, to a
 * ViewCompat static helper and returning that helper's result.
 */
package app.media;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

public final class ContentReceiverBehavior implements OnReceiveContentViewBehavior
{
    @Override
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat payload) {
        return ViewCompat.OooO00o(payload);
    }

}
