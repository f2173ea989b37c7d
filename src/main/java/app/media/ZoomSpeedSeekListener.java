/*
 * Saves the zoom-speed seek bar position. Every progress change, programmatic ones included since
 * fromUser is ignored, writes the value under "preference_zoom_speed_time3"; touch start and stop
 * do nothing.
 */
package app.media;

import android.content.Context;
import android.widget.SeekBar;

import com.aldetro.activity.VelronorSettingActivity;

public final class ZoomSpeedSeekListener implements SeekBar.OnSeekBarChangeListener {

  public final VelronorSettingActivity activity;

  public ZoomSpeedSeekListener(VelronorSettingActivity activity){
    this.activity = activity;
  }

  @Override public void onProgressChanged(SeekBar seekBar, int progress,
      boolean fromUser) {
    Context context = activity.getApplicationContext();
    // Arguments go value first, then key.
    PrefsHelper
            .getInstance(context)
            .putInt(
                    progress,
            "preference_zoom_speed_time3");
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {

  }

}
