/*
 * Forwards joystick events to the gimbal control activity. Horizontal moves post a direction, and
 * releasing the stick schedules a repeat.
 */
package com.aldetro.activity;

import com.aldetro.photo.widget.RockerView;

public final class GimbalRockerListener implements RockerView.RockerListener {
    public final GimbalControlActivity activity;

    public GimbalRockerListener(GimbalControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRockerMove(RockerView.RockerDirection direction, int factor) {
        // Only LEFT and RIGHT reach the activity; other directions and the factor value are
        // dropped.
        switch (direction) {
            case LEFT:
            case RIGHT:
                activity.postDirection(direction);
                break;
        }
    }

    @Override
    public final void onFinish() {
        activity.scheduleRepeat();
    }
}
