/*
 * Dialog click handler that moves the fragment's UpgradeChecker into its update step. It dismisses
 * the dialog, points the session's file path at smoveupdate.epad in external storage, and either
 * loads an already downloaded file or starts a download into that directory with
 * UpgradeDownloadCallback reporting back.
 */
package app.media;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

import me.obraro.pantilt.upgrade.modul.net.DownloadUpdateFileMgr;
import me.obraro.pantilt.upgrade.ui.UpgradeFragment;

public final class UpgradeDialogClickListener2 implements DialogInterface.OnClickListener {
    public final UpgradeFragment fragment;

    public UpgradeDialogClickListener2(UpgradeFragment upgradeFragment) {
        this.fragment = upgradeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        UpgradeChecker upgradeSession = this.fragment.upgradeSession;
        upgradeSession.progressState = 20;
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        pathBuilder.append(File.separator);
        pathBuilder.append("smoveupdate.epad");
        upgradeSession.filePath = pathBuilder.toString();
        String downloadUrl = upgradeSession.versionInfo.getUpdateurl();
        // A file already marked downloaded is loaded directly, and progressState stays at 20
        // instead of advancing to 30.
        if (upgradeSession.downloaded) {
            upgradeSession.loadUpgradeFile();
            return;
        }
        upgradeSession.progressState = 30;
        new DownloadUpdateFileMgr(downloadUrl, "smoveupdate.epad", Environment.getExternalStorageDirectory().getAbsolutePath()).downLoadFromUrl(new UpgradeDownloadCallback(upgradeSession));
    }
}
