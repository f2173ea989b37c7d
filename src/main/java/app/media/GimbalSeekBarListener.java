/*
 * Links a SeekBar to ControlActivity. While the bar moves, it writes the progress offset by 30
 * into rollDataText and refreshes the pitch, roll and yaw texts from data0, data1 and data2. On
 * release, it sends the offset value scaled by 182 as a packet and schedules message 1000 on the
 * activity's handler.
 */
package app.media;

import android.widget.SeekBar;

import com.velronor.miniGimbal.ControlActivity;

public final class GimbalSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public GimbalSeekBarListener(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }
    public final ControlActivity activity;
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ControlActivity controlActivity = this.activity;
        controlActivity.inmark = true;
        // Progress 45 is shown as 15 followed by degree_str.
        ConfigurableHelper.appendAndShow(new StringBuilder().append(progress - 30), ControlActivity.degree_str, ControlActivity.rollDataText);
        ConfigurableHelper.appendAndShow(new StringBuilder().append(String.format("%.1f", controlActivity.data0)), ControlActivity.degree_str, controlActivity.pitchText);
        ConfigurableHelper.appendAndShow(new StringBuilder().append(String.format("%.1f", controlActivity.data1)), ControlActivity.degree_str, controlActivity.rollText);
        ConfigurableHelper.appendAndShow(new StringBuilder().append(String.format("%.1f", controlActivity.data2)), ControlActivity.degree_str, controlActivity.yawText);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // For progress 40, (10)*182 = 1820 gives low byte 28 and high byte 7. A negative value
        // such as -1820 is sent in 16-bit two's complement, as low 228 and high 248.
        int progress = (seekBar.getProgress() - 30) * 182;
        // The value is sent as two bytes, low byte first
        DeviceModel.sendPacket4(-126, (byte) -104, (byte) (progress & 255), (byte) ((progress & 65280) >> 8));
        // Message 1000 arrives 5000 ms after each release.
        activity.handler.sendEmptyMessageDelayed(1000, 5000L);
    }
}
