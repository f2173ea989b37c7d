/*
 * Shows a confirmation dialog: OK finishes the hosting activity and Cancel only dismisses the
 * dialog.
 */
package com.aldetro.svkit.basic.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.aldetro.svkit.R;

public class BackPressedDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The listener keeps the parent fragment and looks up its activity only when OK is
        // pressed.
        final Fragment parentFragment = getParentFragment();

        // -1 means no custom message. Missing arguments and a missing "message" key both fall back
        // to the back_pressed_message string resource.
        int messageResID = -1;
        if (getArguments() != null) {
            messageResID = getArguments().getInt("message", -1);
        }

        return new AlertDialog.Builder(getActivity())
                .setMessage(messageResID == -1 ? R.string.back_pressed_message : messageResID)
                .setPositiveButton(android.R.string.ok, new FinishActivityClickListener(parentFragment))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
