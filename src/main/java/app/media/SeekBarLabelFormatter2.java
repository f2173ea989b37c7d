/*
 * Supplies the section labels for a three-position BubbleSeekBar. The given array is refilled with
 * the slow, default and fast strings at keys 0, 1 and 2, and that same array is returned.
 */
package app.media;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.aldetro.activity.AFISettingActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.xw.repo.BubbleSeekBar;

public final class SeekBarLabelFormatter2 implements BubbleSeekBar.OooOOOO {

    public final AFISettingActivity activity;

    public SeekBarLabelFormatter2(AFISettingActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public final SparseArray OooO00o(@NonNull SparseArray array) {
        // Clearing first drops any labels already in the array, so only these three remain.
        array.clear();
        Context context = activity;
        array.put(0, context.getString(R.string.slow_text));
        array.put(1, context.getString(R.string.dialog_parameter_default));
        array.put(2, context.getString(R.string.fast_text));
        return array;
    }
}
