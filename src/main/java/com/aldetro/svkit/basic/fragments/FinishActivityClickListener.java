/*
 * Dialog click listener that finishes the given fragment's activity, looking that activity up only
 * when the button is clicked.
 */
package com.aldetro.svkit.basic.fragments;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

public final class FinishActivityClickListener implements DialogInterface.OnClickListener {

    public final Fragment fragment;

    public FinishActivityClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // The fragment may be detached by the time the button is pressed, and a null activity
        // makes the click do nothing.
        final Activity ac = fragment.getActivity();
        if (ac != null) {
            ac.finish();
        }
    }
}
