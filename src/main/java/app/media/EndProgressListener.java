package app.media;

import com.xw.repo.BubbleSeekBar;

/**
 * The Hitchcock panel's end bar: as BubbleSeekListener does for the start level, a moved end
 * level is shown at once and kept in CameraParams.zoomRatio.
 */
public final class EndProgressListener implements BubbleSeekBar.OooOo00 {

    public final HitchCockSettingPanel owner;

    public EndProgressListener(HitchCockSettingPanel owner) {
        this.owner = owner;
    }

    @Override
    public void OooOO0o(BubbleSeekBar seekBar) {
    }

    @Override
    public void OooO0o(BubbleSeekBar seekBar, int progress) {
        if (!owner.dirty) return;
        owner.savedMiddleTime = progress;

        if (owner.savedStartTime != progress) {
            owner.cameraActivity.setEffectIndex(progress);

            CameraParams.zoomRatio = progress;
        }
        owner.savedStartTime = owner.savedMiddleTime;
    }
}
