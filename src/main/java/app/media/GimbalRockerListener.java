/*
 * Bridges joystick events to GimbalControlActivity. Each move posts the current rocker direction
 * to the activity, and finishing a gesture asks it to schedule its repeat step.
 */
package app.media;

import com.aldetro.activity.GimbalControlActivity;
import com.aldetro.photo.widget.RockerView;

public final class GimbalRockerListener implements RockerView.RockerListener {

    public final GimbalControlActivity activity;

    public GimbalRockerListener(GimbalControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRockerMove(RockerView.RockerDirection direction, int radian) {
        activity.postDirection(direction);
    }

    @Override
    public final void onFinish() {
        activity.scheduleRepeat();
    }
}
