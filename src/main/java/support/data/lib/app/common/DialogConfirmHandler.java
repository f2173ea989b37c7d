package support.data.lib.app.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** The permission-denied dialog's confirm button: opens this app's system settings page to grant it there. */
public final class DialogConfirmHandler implements DialogInterface.OnClickListener {
    public final Activity activity;

    public DialogConfirmHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
