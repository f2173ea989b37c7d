/*
 * Records a spinner choice on the settings activity, according to which spinner this listener was
 * built for.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.VelronorSettingActivity;
import com.aldetro.basecambgc32.widget.WellSpinner;

public final class SettingSpinnerListener implements WellSpinner.OnUserSelectedListener {
    public final int index;
    public final VelronorSettingActivity activity;
    public SettingSpinnerListener(VelronorSettingActivity activity, int index){
        this.index = index;
        this.activity = activity;
    }
    @Override
    public final void onItemSelected(View view, int position) {
        // Indexes 0 and 1 exclude each other: a nonzero choice in one resets the other to 0, so
        // face time 2 sets take time to 0. Any other index writes selectedGrid.
        switch (index){
            case 0:
                activity.selectedFaceTime = position;
                if (position!=0){
                    activity.takeTimeSpinner.setSelectedId(0);
                }
                break;
            case 1:
                activity.selectedTakeTime = position;
                if (position!=0){
                    activity.faceTimeSpinner.setSelectedId(0);
                }
                break;
            default:
                activity.selectedGrid = position;
                break;

        }
    }
}
