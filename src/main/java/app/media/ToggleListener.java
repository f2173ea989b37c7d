/*
 * Forwards value changes to CameraSession.applyToggle, always passing its flag, which is set to
 * false, and ignoring the reported value.
 */
package app.media;

public final class ToggleListener implements CameraDevice2.OnValueChangedListener {
    public final CameraSession owner;
    public final boolean flag;

    public ToggleListener(CameraSession owner) {
        this.owner = owner;
        this.flag = false;
    }

    @Override
    public final void onValueChanged(boolean value) {
        owner.applyToggle(flag);
    }
}
