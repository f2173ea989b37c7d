/*
 * Handles the smart-shoot toggle: shows or hides the shoot mode view, sets the controller's hidden
 * flag, then informs the controller's shoot listener.
 */
package app.media;

import android.view.View;

import com.aldetro.photo.view.SmartShootView;

public final class ShootModeListener
    implements SmartShootView.ShootClickListener {
  public final CameraViewController owner;

  public ShootModeListener(CameraViewController owner) {
    this.owner = owner;
  }

  @Override
  public final void onShootModeChanged(
      boolean enable) {
    owner.shootModeView.setVisibility(
        enable ? View.VISIBLE : View.GONE);
    owner.setShootHidden(enable);
    // With no listener, only the view and flag change.
    if (owner.shootListener != null) {
      // Capture mode is sent only on enable; disable updates HDR alone.
      if (enable) {
        owner.shootListener
            .onSizeSelected(CaptureMode.SamrtShoot, null);
      }
      owner.shootListener.setHdrEnabled(enable);
    }
  }
}
