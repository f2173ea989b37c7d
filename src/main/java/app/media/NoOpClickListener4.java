/*
 * Dialog click listener whose onClick ignores both the dialog and the button index, doing nothing.
 */
package app.media;

import android.content.DialogInterface;

public final class NoOpClickListener4 implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
