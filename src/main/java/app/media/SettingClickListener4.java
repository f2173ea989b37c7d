/*
 * Routes a settings-row click by the position fixed at construction: 0 opens the photo-size
 * spinner, 1 the preview-size spinner, and every other value starts InstructionsVideoActivity.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.aldetro.activity.InstructionsVideoActivity;
import com.aldetro.activity.SettingActivity;

public final class SettingClickListener4 implements View.OnClickListener {
    public final int position;
    public final SettingActivity activity;

    public SettingClickListener4(SettingActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.position) {
            case 0:
                this.activity.photoSizeSpinner.performClick();
                return;
            case 1:
                this.activity.previewSizeSpinner.performClick();
                return;
            // Any position besides 0 and 1, negatives included, falls through to the instructions
            // video screen.
            default:
                this.activity.startActivity(new Intent(this.activity, InstructionsVideoActivity.class));
                return;
        }
    }
}
