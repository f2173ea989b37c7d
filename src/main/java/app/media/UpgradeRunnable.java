/*
 * Loads the device's current version for an upgrade check when none is known yet. It reads the
 * stored value from private preferences. If that is still empty, it dismisses the host fragment's
 * dialog and shows an error toast; otherwise it shows the version in the fragment. It then asks
 * the checker to check versions with the given retry flag. Nothing runs if a version is already
 * set.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;

import me.obraro.pantilt.upgrade.ui.UpgradeFragment;

public final class UpgradeRunnable implements Runnable {
    public final UpgradeChecker upgradeState;
    public final boolean retry;

    public UpgradeRunnable(UpgradeChecker upgradeState, boolean retry) {
        this.upgradeState = upgradeState;
        this.retry = retry;
    }

    public final void run() {
        UpgradeChecker state = this.upgradeState;
        if (TextUtils.isEmpty(state.currentVersion)) {
            state.currentVersion = state.context.getSharedPreferences("yinyan_Upgrate_Config", Context.MODE_PRIVATE).getString("upgrade_ble_curversion", "");
            boolean empty = TextUtils.isEmpty(state.currentVersion);
            boolean retry = this.retry;
            if (empty) {
                UpgradeFragment fragment = (UpgradeFragment) state.host;

                try {
                    // A failed dismiss is only logged, so the error toast still shows.
                    fragment.upgradeDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((UpgradeFragment) state.host).showErrorToast(state.progressState);
            } else {
                ((UpgradeFragment) state.host).currentVersionView.setText(state.currentVersion);
            }

            UpgradeChecker.checkVersion(state, retry);
        }

    }
}
