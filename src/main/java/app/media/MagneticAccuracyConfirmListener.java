/*
 * Dialog click handler that sets done_magnetic_accuracy to true in the default SharedPreferences
 * of actionState.host.context, whichever button was pressed.
 */
package app.media;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class MagneticAccuracyConfirmListener implements DialogInterface.OnClickListener
{
    public final String preferenceKey;

    public final KeyState actionState;

    public MagneticAccuracyConfirmListener(final KeyState actionState)
    {
        this.actionState = actionState;
        this.preferenceKey = "done_magnetic_accuracy";
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, final int n)
    {
        final SharedPreferences.Editor edit = PreferenceManager
                .getDefaultSharedPreferences(this.actionState.host.context).edit();
        edit.putBoolean(this.preferenceKey, true);
        // apply writes to disk asynchronously, so the click does not wait on storage.
        edit.apply();
    }
}
