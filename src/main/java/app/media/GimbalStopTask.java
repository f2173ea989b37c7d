/*
 * Callable that sends a stop direction to the gimbal control activity and returns null, so it can
 * be submitted to anything that runs Callables.
 */
package app.media;

import com.aldetro.activity.GimbalControlActivity;

import java.util.concurrent.Callable;

public final class GimbalStopTask implements Callable {
    public final GimbalControlActivity activity;

    public GimbalStopTask(GimbalControlActivity gimbalControlActivity) {
        this.activity = gimbalControlActivity;
    }

    @Override
    public final Object call() {
        int state = GimbalControlActivity.INITIAL_STATE;
        this.activity.sendDirection(Base.MoveDirection.STOP);
        return null;
    }
}
