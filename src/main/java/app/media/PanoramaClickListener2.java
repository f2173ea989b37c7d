/*
 * Click listener that calls cancelCapture on the PanoramaActivity it was built with, whichever
 * view was clicked.
 */
package app.media;

import android.view.View;

import com.android.camera.panorama.PanoramaActivity;

import java.io.File;

public final class PanoramaClickListener2 implements View.OnClickListener {
  public final PanoramaActivity activity;

  public PanoramaClickListener2(PanoramaActivity activity) {
        this.activity = activity;
    }

  public final void onClick(View view) {
        File panoramaImageFile = PanoramaActivity.panoramaImageFile;
        this.activity.cancelCapture();
    }
}
