/*
 * Dialog click listener whose onClick ignores both the dialog and the pressed button.
 */
package app.media;

import android.content.DialogInterface;

public final class NoOpClickListener3 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
