/*
 * Download callbacks that drive the upgrade UI of the UpgradeChecker's host, which is cast to
 * UpgradeFragment. onStart shows a spinner ProgressDialog on the fragment; onCompleted dismisses
 * it, marks the session downloaded and loads the file; onError clears the silent flag, dismisses
 * the dialog and shows an error toast. Progress updates are ignored.
 */
package app.media;

import android.app.ProgressDialog;

import com.aldetro.photo.velronorGimbal.R;

import me.obraro.pantilt.upgrade.modul.net.FileCallBack;
import me.obraro.pantilt.upgrade.ui.UpgradeFragment;

public final class UpgradeDownloadCallback extends FileCallBack {
    public final UpgradeChecker controller;

    public UpgradeDownloadCallback(UpgradeChecker checker) {
        this.controller = checker;
    }

    @Override
    public final void onStart() {
        UpgradeFragment fragment = (UpgradeFragment) this.controller.host;
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setIcon(R.mipmap.ic_launcher);
        fragment.progressDialog.setTitle(fragment.getResources().getString(R.string.upgrade_downloading_file));
        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fragment.progressDialog.show();
    }

    @Override
    public final void onCompleted() {
        // onStart must have run first, since both completion paths dismiss the dialog it stores on
        // the fragment.
        UpgradeChecker checker = this.controller;
        ((UpgradeFragment) checker.host).progressDialog.dismiss();
        // Marking the session downloaded makes a later dialog click load this file instead of
        // downloading it again.
        checker.downloaded = true;
        checker.loadUpgradeFile();
    }

    @Override
    public final void onError() {
        UpgradeChecker checker = this.controller;
        checker.silent = false;
        ((UpgradeFragment) checker.host).progressDialog.dismiss();
        ((UpgradeFragment) checker.host).showErrorToast(22);
    }

    @Override
    public final void progress(long progress, long total) {
    }
}
