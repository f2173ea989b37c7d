package app.media;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests permissions for items on the activity with default options. The callback carries owner,
 * files, mode and items.
 */
public final class ScanTask implements Runnable {

    @Override
    public final void run() {
        PermissionRequestOptions options = new PermissionRequestOptions();
        PermissionCallback2 callback = new PermissionCallback2(this.owner, this.files, this.mode, this.items);
        PermissionRequester.request(this.activity, this.items, options, callback);
    }

    public ScanTask(ScanOwner scanOwner, Activity activity, ArrayList items, List files, int mode) {
        this.owner = scanOwner;
        this.activity = activity;
        this.items = items;
        this.files = files;
        this.mode = mode;
    }

    public final ScanOwner owner;
    public final Activity activity;
    public final ArrayList items;
    public final List files;
    public final int mode;
}
