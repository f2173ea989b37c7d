/*
 * Each time the timer fires, posts an ActionRunnable with code 9 to run on the activity's UI
 * thread.
 */
package app.media;

import com.aldetro.activity.camera.CameraACPlayActivity;

import java.util.TimerTask;

public final class ActivityRefreshTask extends TimerTask
{
  public final CameraACPlayActivity activity;
  
  public ActivityRefreshTask(CameraACPlayActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public final void run()
  {
    activity.runOnUiThread(new ActionRunnable(this, 9));
  }
}
