/*
 * Holds the camera view controller as the time-lapse view's delayed video start click listener.
 */
package app.media;

import com.aldetro.photo.view.CameraTimeLapseView;

public final class TimeLapseListener implements CameraTimeLapseView.DelayedVideoStartClickListener
{
  public final CameraViewController host;
  
  public TimeLapseListener(CameraViewController host)
  {
    this.host = host;
  }
}
