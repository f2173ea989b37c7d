/*
 * On a click, closes the activity's success dialog, makes its offline layout visible and sets its
 * unusedFlag to true.
 */
package app.media;

import android.view.View;

import com.velronor.gimbal_lib.activity.UpgradeActivity;

public final class UpgradeClickListener10 implements View.OnClickListener {
    public final UpgradeActivity activity;

    // 构造函数
    public UpgradeClickListener10(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        UpgradeActivity activity = this.activity;
        activity.successDialog.dismiss();
        activity.offlineLayout.setVisibility(View.VISIBLE);
        activity.unusedFlag = true;
    }
}
