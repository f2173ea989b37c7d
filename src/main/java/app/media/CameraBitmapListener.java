/*
 * Takes each bitmap it is given and posts an ActivityTaskRunnable with code 3 to the camera
 * activity's UI thread, carrying an immutable RGB_565 copy.
 */
package app.media;

import android.graphics.Bitmap;

import com.aldetro.activity.camera.CameraActivity;

public final class CameraBitmapListener implements BitmapCallback
{
  public final CameraActivity activity;
  
  public CameraBitmapListener(CameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onBitmap(Bitmap bitmap)
  {
    // The copy is made on the callback's thread, before the runnable is posted.
    activity.runOnUiThread(
        new ActivityTaskRunnable(3, this,
        bitmap.copy(Bitmap.Config.RGB_565, false)));
  }
}
