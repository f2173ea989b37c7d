/*
 * Click handler that closes the settings screen's shared, statically held scene dialog.
 */
package app.media;

import android.view.View;

import com.velronor.miniGimbal.SettingActivity;

public final class DismissClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View paramView) {
    SettingActivity.sceneDialog.dismiss();
  }
}
