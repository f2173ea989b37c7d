/*
 * Camera module switch listener that only stores the CameraViewController it was created with.
 */
package app.media;

import com.aldetro.photo.view.CAPLPCameraModuleSwitcher;

public final class SwitcherDelegate implements CAPLPCameraModuleSwitcher.SwitchListener {
    public final CameraControls source;

    public SwitcherDelegate(CameraViewController source) {
        this.source = source;
    }
}
