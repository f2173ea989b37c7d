/*
 * Click listener for a settings screen whose fixed index picks the action: 0 opens the about
 * screen with an explicit intent from the activity, and any other value opens the privacy policy
 * through PrivacyPolicyActivity.start.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.aldetro.activity.AboutActivity;
import com.aldetro.activity.PrivacyPolicyActivity;
import com.aldetro.activity.Setting2Activity;

public final class SettingClickListener2 implements View.OnClickListener {
  public final int index;
  public final Setting2Activity activity;
  public SettingClickListener2(Setting2Activity activity, int index) {
    this.index = index;
    this.activity = activity;
  }
  @Override
  public final void onClick(View v) {
    // Every index other than 0, including negative ones, falls through to the privacy policy.
    switch (index) {
    case 0:
      About();
      break;
    default:
      PrivatePolicy();
      break;
    }
  }
  /**
   * 关于
   */
  private void About() {
    activity.startActivity(new Intent(activity, AboutActivity.class));
  }
  /**
   * 隐私政策
   */
  private void PrivatePolicy() {
    PrivacyPolicyActivity.start(activity);
  }
}
