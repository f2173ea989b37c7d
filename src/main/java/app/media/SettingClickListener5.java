/*
 * Click handler bound to one SettingActivity, with its action code fixed at construction.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.SettingActivity;
import com.aldetro.activity.UserProtocolActivity;

/**
 * 设置页点击监听器
 * 0：转发点击到设置页控件；其他：打开用户协议页
 */
public final class SettingClickListener5 implements View.OnClickListener {
    public final int action;
    public final SettingActivity activity;

    public SettingClickListener5(SettingActivity parentActivity, int id) {
        this.action = id;
        this.activity = parentActivity;
    }

    /**
     * 处理点击事件
     *
     * @param view 被点击的 View 对象
     */
    @Override
    public final void onClick(View view) {
        SettingActivity a = activity;

        // For example, action 0 opens cropGuideSpinner as if it were tapped, while 1 or any other
        // value launches UserProtocolActivity from the activity.
        switch (action) {
            case 0:
                a.cropGuideSpinner.performClick();
                return;
            default:
                int defaultFlag = SettingActivity.DEFAULT_FLAG;
                UserProtocolActivity.launch(a);
        }
    }
}
