package app.media;

import android.content.DialogInterface;

/**
 * Dialog click listener whose onClick ignores dialog and button, doing nothing.
 */
public final class NoOpClickListener5 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
