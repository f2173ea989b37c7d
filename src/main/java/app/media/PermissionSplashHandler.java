/*
 * Handles the permission step of start-up. When the permission list loads it shows a settings
 * hint, starts an activity built from the list with request code 1025, or shows a retry hint,
 * depending on success and its flags. When the list is refreshed successfully it dismisses the
 * permission prompt and asks for GPS, then Bluetooth, if either is off. Both callbacks end by
 * clearing the FIRST_SPLASH_HINT_PERMISSION preference.
 */
package app.media;

import android.content.Intent;

import com.aldetro.photo.base.BaseActivity;

import java.util.ArrayList;

/**
 * List callback for permission and device initialization flow.
 */
public final class PermissionSplashHandler implements ListCallback {

    public final BaseActivity activity;
    public final boolean hintEnabled;
    /**
     * The constructor sets this to false, so a successful load goes to the settings hint whether
     * or not hintEnabled is set.
     */
    public final boolean retryFlag;

    /**
     * Constructor.
     *
     * @param activity the base activity
     * @param showHint whether to show permission hint
     */
    public PermissionSplashHandler(BaseActivity activity, boolean showHint) {
        this.activity = activity;
        this.hintEnabled = showHint;
        this.retryFlag = false;
    }

    @Override
    public final void onListLoaded(ArrayList list, boolean success) {
        BaseActivity act = activity;
        if (success) {
            if (hintEnabled) {
                boolean flag = retryFlag;
                if (flag) {
                    ArrayList permissionList = list;
                    Intent hintIntent = AppInitializer.buildPermissionIntent(act, permissionList);
                    SubIntentHelper.tryStartActivity(new SubIntentHelper.ActivityLauncher(act), hintIntent, 1025);
                } else {
                    act.permissionManager.showSettingsHint(act);
                }
            } else {
                act.permissionManager.showSettingsHint(act);
            }
        } else {
            boolean prompted = BaseActivity.sPermissionPrompted;
            // On failure the retry hint is given a PermissionRequest2 for this activity with its
            // flag set to true.
            act.permissionManager.showRetryHint(act.activityRef, new PermissionRequest2(act, true));
        }

        // Clear first-splash flag
        PrefsHelper.getInstance(act.activityRef);
        // Committed synchronously after any branch, so the first-splash flag is false before the
        // method returns.
        PrefsHelper.editor.putBoolean("FIRST_SPLASH_HINT_PERMISSION", false);
        PrefsHelper.editor.commit();
    }

    @Override
    public final void onListRefreshed(ArrayList list, boolean success) {
        BaseActivity act = activity;
        if (success) {
            act.permissionManager.dismiss();
            AlertDialogBuilder dialog;
            // GPS is checked first; the Bluetooth dialog shows only when GPS is already on, so one
            // refresh shows at most one dialog.
            if (!act.isGpsEnabled()) {
                dialog = act.gpsDialog;
                dialog.show();
            } else {
                AppConfig.getInstance();
                if (!AppConfig.isBluetoothEnabled()) {
                    dialog = act.bluetoothDialog;
                    dialog.show();
                }
            }
        }

        // Clear first-splash flag
        PrefsHelper.getInstance(activity.activityRef);
        PrefsHelper.editor.putBoolean("FIRST_SPLASH_HINT_PERMISSION", false);
        PrefsHelper.editor.commit();
    }
}
