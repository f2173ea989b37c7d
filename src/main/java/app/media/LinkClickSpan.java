/*
 * A clickable text span that calls onAgree on its PolicyListener when clicked. With a null
 * listener the click does nothing, and the clicked view is never read.
 */
package app.media;

import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkClickSpan extends ClickableSpan {
    public final PrivacyPolicyDialog.PolicyListener listener;

    public LinkClickSpan(PrivacyPolicyDialog.PolicyListener listener) {
        this.listener = listener;
    }

    public final void onClick(View view) {
        PrivacyPolicyDialog.PolicyListener policyListener = this.listener;
        if (policyListener != null) {
            policyListener.onAgree();
        }
    }
}
