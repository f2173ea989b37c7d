package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.aldetro.photo.velronorGimbal.R;

/**
 * The update check's notifier: offers the update it was given in a dialog, or opens its download
 * address when no dialog can be shown.
 */
public final class UpdateNotifier {
    public CacheConfig target;
    public UpdateInfo updateInfo;

    public Dialog createDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(updateInfo.versionName)
                .setMessage(updateInfo.updateContent)
                .setCancelable(!updateInfo.forced)
                .setPositiveButton(R.string.confirm, (dialog, which) -> showUpdate());
        // A forced update can't be put off.
        if (!updateInfo.forced) {
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> target.onCancel());
        }
        return builder.create();
    }

    public void showUpdate() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.updateUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityTracker.instance.appContext.startActivity(intent);
    }
}
