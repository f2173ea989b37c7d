package app.media;

import android.app.Activity;

import com.aldetro.activity.camera.CameraActivity;
import com.velronor.miniGimbal.UpgradeActivity;

/**
 * Runs one activity action on the UI thread, chosen by kind: 1 sets the beauty filter of a
 * CameraActivity, 2 shows or hides the upgrade guide, 4 opens the HitchCock popup.
 */
public final class ActivityRunnable implements Runnable {
    public final Activity activity;
    public final boolean flag;
    public final int kind;

    public ActivityRunnable(Activity activity, boolean flag, int kind) {
        this.activity = activity;
        this.flag = flag;
        this.kind = kind;
    }

    public ActivityRunnable(Activity activity, int kind) {
        this(activity, false, kind);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((CameraActivity) activity).applyBeautyFilter(flag);
                return;
            case 2:
                UpgradeActivity.setGuideVisible(flag);
                return;
            case 4:
                ((CameraActivity) activity).cameraUi.showHitchCockPopup();
                return;
        }
    }
}
