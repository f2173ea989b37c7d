/*
 * A seek bar listener for AFIControlActivity. On every change it shows the bar's value as an
 * offset angle and resets the pitch, roll and yaw readouts to zero. When a touch ends, it
 * schedules handler message 1000 five seconds later.
 */
package app.media;

import android.widget.SeekBar;
import android.widget.TextView;

import com.aldetro.activity.AFIControlActivity;

public final class SettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AFIControlActivity activity;

    public SettingSeekBarListener(AFIControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        seekBar.getProgress();
        // Each release queues another delayed message 1000, and earlier pending ones are not
        // removed here.
        this.activity.handler.sendEmptyMessageDelayed(1000, 5000L);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AFIControlActivity activity = this.activity;
        TextView rollDataText = activity.rollDataText;
        // Progress is shifted by 30 before display. For example, progress 45 shows 15 followed by
        // degreeString, and progress 0 shows -30.
        ConfigurableHelper.appendAndShow(new StringBuilder().append(progress - 30), activity.degreeString, rollDataText);
        TextView pitchText = activity.pitchText;
        StringBuilder pitchBuilder = new StringBuilder();
        // The %.1f pattern formats with the default locale, so these zero readouts may show a
        // comma as the decimal separator.
        ConfigurableHelper.appendAndShow(pitchBuilder.append(String.format("%.1f", Double.valueOf(0.0))), activity.degreeString, pitchText);
        TextView rollText = activity.rollText;
        StringBuilder rollBuilder = new StringBuilder();
        ConfigurableHelper.appendAndShow(rollBuilder.append(String.format("%.1f", Double.valueOf(0.0))), activity.degreeString, rollText);
        TextView yawText = activity.yawText;
        StringBuilder yawBuilder = new StringBuilder();
        ConfigurableHelper.appendAndShow(yawBuilder.append(String.format("%.1f", Double.valueOf(0.0))), activity.degreeString, yawText);
    }

}
