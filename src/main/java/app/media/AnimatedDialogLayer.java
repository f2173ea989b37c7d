/*
 * After the dialog is shown, reads CameraParams.jpegQuality, stores it in scale, and passes it to
 * RotationAnimationUtil.animateRotation as both start and end value for the content view.
 */
package app.media;

import android.content.Context;
import android.view.View;

import per.goweii.anylayer.dialog.DialogLayer;

public final class AnimatedDialogLayer extends DialogLayer {
    public float scale;

    public AnimatedDialogLayer(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        float target = CameraParams.jpegQuality;
        this.scale = target;
        View contentView = getContentView();
        RotationAnimationUtil.animateRotation(this.scale, target, contentView);
        this.scale = target;
    }
}
