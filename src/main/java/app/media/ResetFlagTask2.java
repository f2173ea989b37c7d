/*
 * Timer task that sets BaseActivity's shared permission-prompted flag back to false each time it
 * runs.
 */
package app.media;

import com.aldetro.photo.base.BaseActivity;

import java.util.TimerTask;

public final class ResetFlagTask2 extends TimerTask {
    @Override
    public final void run() {
        BaseActivity.sPermissionPrompted = false;
    }
}
