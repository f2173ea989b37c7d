package com.aldetro.svkit.basic.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionErrorDialogFragmentTest {

    @Test
    public void okClosesTheScreenWhenForced() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionErrorDialogFragment fragment = new PermissionErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", "Camera permission denied");
        args.putBoolean("forceClose", true);
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "error");
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertEquals("Camera permission denied", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
