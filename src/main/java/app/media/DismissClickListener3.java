/*
 * On click, dismisses the static success dialog held by UpgradeActivity and then finishes the
 * given activity.
 */
package app.media;

import android.view.View;

import com.velronor.miniGimbal.UpgradeActivity;

public final class DismissClickListener3 implements View.OnClickListener // 实现OnClickListener接口
{
    public final UpgradeActivity activity;

    public DismissClickListener3(UpgradeActivity activity) // 定义构造器
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // The dialog is static, so this dismisses whichever one is stored there, not one owned by
        // this listener.
        UpgradeActivity.successDialog.dismiss(); // 关闭对话框
        activity.finish(); // 结束活动
    }

}
