/*
 * Shows a permission error message taken from the arguments, with a single OK button. OK finishes
 * the activity when forceClose is true and otherwise only dismisses the dialog.
 */
package com.aldetro.svkit.basic.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class PermissionErrorDialogFragment extends DialogFragment {
    public boolean forceClose = false;

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        // The activity is captured when the dialog is built, and that captured reference is the
        // one OK finishes.
        final FragmentActivity activity = getActivity();
        getArguments().getInt("requestCode");
        // getBoolean returns false for a missing key, so forceClose is off unless the argument
        // sets it.
        forceClose = getArguments().getBoolean("forceClose");
        return new AlertDialog.Builder(activity)
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (forceClose) {
                            activity.finish();
                        }
                    }
                })
                .create();
    }
}
