/*
 * Click listener that ignores every click it receives.
 */
package app.media;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        /* no-op */
    }
}
