/*
 * Clickable text span that calls onAgree on its listener when tapped, and does nothing when the
 * listener is null.
 */
package app.media;

import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan2 extends ClickableSpan {
    public final StateHolder.Listener listener;

    public LinkSpan2(StateHolder.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        StateHolder.Listener listener = this.listener;
        if (listener != null) {
            listener.onAgree();
        }
    }
}
