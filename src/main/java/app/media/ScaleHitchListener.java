/*
 * Scale-view scroll listener that holds its HitchCockSettingPanel owner and declares no methods of
 * its own.
 */
package app.media;

import com.aldetro.photo.widget.scale.BaseScaleView;

public final class ScaleHitchListener implements BaseScaleView.OnScrollListener {
    public final HitchCockSettingPanel owner;

    public ScaleHitchListener(HitchCockSettingPanel view) {
        this.owner = view;
    }
}
