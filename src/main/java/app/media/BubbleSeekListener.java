/*
 * Stores a seek bar's progress in the owning panel, but only while the panel is marked dirty. A
 * changed value is also pushed to the camera activity and CameraParams.exposureScale.
 */
package app.media;

import com.xw.repo.BubbleSeekBar;

public final class BubbleSeekListener implements BubbleSeekBar.OooOo00 {

    public final HitchCockSettingPanel owner;

    public BubbleSeekListener(HitchCockSettingPanel owner) {
        this.owner = owner;
    }

    @Override
    public void OooOO0o(BubbleSeekBar seekBar) {
    }

    @Override
    public void OooO0o(BubbleSeekBar seekBar, int progress) {
        if (!owner.dirty) return;
        owner.savedDuration = progress;

        // Compares against the last applied value, so repeating the same progress skips the
        // activity call and the shared param write.
        if (owner.savedOrientation != progress) {
            owner.cameraActivity.setEffectIndex(progress);

            CameraParams.exposureScale = progress;
        }
        owner.savedOrientation = owner.savedDuration;
    }
}
