/*
 * Clickable text span whose click calls onDisagree on its policy listener; with a null listener
 * the click does nothing.
 */
package app.media;

import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan extends ClickableSpan {

    public final PrivacyPolicyDialog.PolicyListener listener;

    public LinkSpan(PrivacyPolicyDialog.PolicyListener monitor) {
        this.listener = monitor;
    }

    @Override public final void onClick(View view) {
        PrivacyPolicyDialog.PolicyListener monitor = this.listener;

        if (monitor != null) {
            monitor.onDisagree();
        }
    }
}
