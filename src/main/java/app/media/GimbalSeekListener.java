/*
 * Drives a gimbal roll-offset seek bar on a GimbalControlMTActivity. Each progress change
 * refreshes the offset label and the pitch, roll and yaw readouts from the activity's fields.
 * Releasing the bar encodes the offset into a two-byte device packet and posts a delayed handler
 * message.
 */
package app.media;

import android.widget.SeekBar;
import android.widget.TextView;

import com.aldetro.activity.GimbalControlMTActivity;

public final class GimbalSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final GimbalControlMTActivity source;

    public GimbalSeekListener(GimbalControlMTActivity sourceActivity) {
        this.source = sourceActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        GimbalControlMTActivity gimbalControlMTActivity = this.source;
        // Set on every progress change, including changes where fromUser is false.
        gimbalControlMTActivity.isSeekBarUsing = true;
        TextView rollDataView = gimbalControlMTActivity.dataRollText;
        // Progress is shown shifted by 30, so progress 30 reads 0 and progress 45 reads 15,
        // followed by degree_str.
        ConfigurableHelper.appendAndShow(new StringBuilder().append(progress - 30), gimbalControlMTActivity.degree_str, rollDataView);
        TextView pitchView = gimbalControlMTActivity.pitchText;
        StringBuilder sb2 = new StringBuilder();
        Object[] objArr = new Object[1];
        objArr[0] = gimbalControlMTActivity.pitchValue;
        // The three angle readouts are formatted to one decimal with the default locale, so 12.345
        // shows as 12.3.
        ConfigurableHelper.appendAndShow(sb2.append(String.format("%.1f", objArr)), gimbalControlMTActivity.degree_str, pitchView);
        TextView rollView = gimbalControlMTActivity.rollText;
        StringBuilder sb3 = new StringBuilder();
        Object[] objArr2 = new Object[1];
        objArr2[0] = gimbalControlMTActivity.rollValue;
        ConfigurableHelper.appendAndShow(sb3.append(String.format("%.1f", objArr2)), gimbalControlMTActivity.degree_str, rollView);
        TextView yawView = gimbalControlMTActivity.yawText;
        StringBuilder sb4 = new StringBuilder();
        Object[] objArr3 = new Object[1];
        objArr3[0] = gimbalControlMTActivity.yawValue;
        ConfigurableHelper.appendAndShow(sb4.append(String.format("%.1f", objArr3)), gimbalControlMTActivity.degree_str, yawView);
    }

    @Override  // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The shifted offset is scaled by 182 and sent as a 16-bit value. For example, progress 31
        // gives 182, sent as bytes -74 and 0. Progress 29 gives -182, which masks to low 74 and
        // high 255, so -1 as a byte.
        int progress = (seekBar.getProgress() - 30) * 182;
        // The offset value is sent as low byte, then high byte
        DeviceModel.sendPacket4(-126, (byte) -104, (byte) (progress & 255), (byte) ((65280 & progress) >> 8));
        // After 5000 ms, what message 1000 does is decided by the activity's handler.
        this.source.myHanler.sendEmptyMessageDelayed(1000, 5000L);
    }
}
