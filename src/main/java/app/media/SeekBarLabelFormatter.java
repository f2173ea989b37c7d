/*
 * Supplies the section labels for the bubble seek bar. The given SparseArray is cleared and
 * refilled with the slow, default and fast strings at positions 0, 1 and 2, then returned, so any
 * labels it held before are lost.
 */
package app.media;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.aldetro.activity.AFISettingActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.xw.repo.BubbleSeekBar;

public final class SeekBarLabelFormatter implements BubbleSeekBar.OooOOOO
{
    public final AFISettingActivity activity;

    public SeekBarLabelFormatter(AFISettingActivity activity)
    {
        this.activity = activity;
    }

    @Override // com.xw.repo.BubbleSeekBar.OooOOOO
    @NonNull
    public final SparseArray OooO00o(@NonNull SparseArray sparseArray)
    {
        sparseArray.clear();
        sparseArray.put(0, this.activity.getString(R.string.slow_text));
        sparseArray.put(1, this.activity.getString(R.string.dialog_parameter_default));
        sparseArray.put(2, this.activity.getString(R.string.fast_text));
        return sparseArray;
    }
}
