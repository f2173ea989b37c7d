/*
 * A clickable text span that reports a click as a disagreement to its listener, if one was given.
 */
package app.media;

import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan3 extends ClickableSpan {
	public final StateHolder.Listener listener;

	public LinkSpan3(StateHolder.Listener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void onClick(View widget) {
		StateHolder.Listener listener = this.listener;
		if (listener != null)
			listener.onDisagree();
	}
}
