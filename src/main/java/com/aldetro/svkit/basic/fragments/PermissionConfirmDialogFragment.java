/*
 * Explains why a permission is needed; on OK, it asks the parent fragment to request that
 * permission. The parent's onRequestPermissionsResult then receives the outcome under the same
 * code. The arguments supply the message, a requestCode that picks the permission, and forceClose,
 * which makes Cancel finish the activity.
 */
package com.aldetro.svkit.basic.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class PermissionConfirmDialogFragment extends DialogFragment {
    /**
     * When true, Cancel finishes the parent fragment's activity instead of only dismissing the
     * dialog.
     */
    public boolean forceClose = false;

    /**
     * 1 : 相机
     * 2 : 存储
     * 3 : 录音
     */
    public int requestCode;

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        final Fragment parentFragment = getParentFragment();
        // Both values are read again from the arguments each time the dialog is built, including
        // when it is rebuilt after a configuration change.
        requestCode = getArguments().getInt("requestCode");
        forceClose = getArguments().getBoolean("forceClose");
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {

                        // The platform request code equals requestCode; for example, 2 asks for
                        // READ_EXTERNAL_STORAGE with code 2. Any value other than 1, 2 or 3 makes
                        // OK only dismiss the dialog.
                        if (requestCode == 1) {
                            parentFragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                        } else if (requestCode == 2) {
                            parentFragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        } else if (requestCode == 3) {
                            parentFragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {

                        if (forceClose) {
                            // The activity is taken from the parent fragment and null-checked,
                            // because the fragment may already be detached.
                            final Activity ac = parentFragment.getActivity();
                            if (ac != null) {
                                ac.finish();
                            }
                        }
                    }
                })
                .create();
    }
}
