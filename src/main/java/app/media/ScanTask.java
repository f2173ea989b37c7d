/*
 * Packs a deferred permission request: run builds the callback and hands the stored items to a
 * PermissionRequest on the activity, so nothing is asked until the task is executed.
 */
package app.media;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests permissions for items on the activity. The callback carries owner,
 * files, mode and items.
 */
public final class ScanTask implements Runnable {

    @Override
    public final void run() {
        PermissionCallback2 callback = new PermissionCallback2(this.owner, this.files, this.mode, this.items);
        // The activity must be a FragmentActivity, or this cast throws ClassCastException when the
        // task runs.
        new PermissionRequest((FragmentActivity) this.activity).permissions(this.items).request(callback);
    }

    public ScanTask(PermissionFragment scanOwner, Activity activity, ArrayList items, List files, int mode) {
        this.owner = scanOwner;
        this.activity = activity;
        this.items = items;
        this.files = files;
        this.mode = mode;
    }

    public final PermissionFragment owner;
    public final Activity activity;
    public final ArrayList items;
    public final List files;
    public final int mode;
}
