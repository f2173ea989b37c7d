package app.media;

import com.aldetro.photo.widget.scale.hitch.BaseScaleViewHitchCockStartingTime;

/**
 * Keeps the panel it was created for; declares no scroll callbacks itself.
 */
public final class ScaleHitchListener implements BaseScaleViewHitchCockStartingTime.ScrollListener {
    public final HitchCockSettingPanel owner;

    public ScaleHitchListener(HitchCockSettingPanel view) {
        this.owner = view;
    }
}
