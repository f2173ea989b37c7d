/*
 * Receives the version-check result for an UpgradeChecker and updates that checker and its host
 * fragment. onNext sets localMode, stores the UpdateVersionBean, and writes its version and
 * need-update time into the fragment's two text views. onComplete sets localMode and opens the
 * update dialog with the flag given at construction. onError clears localMode, dismisses the
 * fragment's upgrade dialog and shows error toast 12. The host is cast to UpgradeFragment on every
 * path that touches it.
 */
package app.media;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import me.obraro.pantilt.upgrade.modul.net.UpdateVersionBean;
import me.obraro.pantilt.upgrade.ui.UpgradeFragment;

public final class UpgradeVersionObserver implements Observer<Object> {

    public final UpgradeChecker presenter;
    public final boolean dismissOnComplete;

    public UpgradeVersionObserver(UpgradeChecker upgradeChecker, boolean dismissOnComplete) {
        presenter = upgradeChecker;
        this.dismissOnComplete = dismissOnComplete;
    }

    @Override
    public final void onComplete() {
        UpgradeChecker upgradeChecker = presenter;
        upgradeChecker.localMode = true;
        upgradeChecker.showUpdateDialog(dismissOnComplete);
    }

    @Override
    public final void onError(Throwable th) {
        UpgradeChecker upgradeChecker = presenter;
        upgradeChecker.localMode = false;
        UpgradeFragment upgradeFragment = (UpgradeFragment) upgradeChecker.host;
        // Dismissing is wrapped so any exception from it is only printed, and the error toast
        // below still shows.
        try {
            upgradeFragment.upgradeDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((UpgradeFragment) upgradeChecker.host).showErrorToast(12);
    }

    @Override
    public final void onNext(Object o) {
        // Each item is cast to UpdateVersionBean, so an item of any other type throws
        // ClassCastException.
        UpdateVersionBean updateVersionBean2 = (UpdateVersionBean) o;
        UpgradeChecker upgradeChecker = presenter;
        upgradeChecker.localMode = true;
        upgradeChecker.versionInfo = updateVersionBean2;
        String version = updateVersionBean2.getVersion();
        String needupdateTime = upgradeChecker.versionInfo.getNeedupdateTime();
        UpgradeFragment upgradeFragment = (UpgradeFragment) upgradeChecker.host;
        upgradeFragment.updateVersionView.setText(version);
        upgradeFragment.updateDateView.setText(needupdateTime);
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    @Override
    public final void onSubscribe(Disposable disposable) {
    }
}
