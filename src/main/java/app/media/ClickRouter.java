/*
 * Click listener whose behaviour is fixed by the mode given at construction: mode 0 passes the
 * clicked view to ParameterSettingDialogView.ignoreClick, and every other mode only reads
 * Setting2Activity.DEFAULT_FLAG and returns.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.Setting2Activity;
import com.aldetro.photo.view.ParameterSettingDialogView;

public final class ClickRouter implements View.OnClickListener {
    public final int mode;

    public ClickRouter(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ParameterSettingDialogView.ignoreClick(view);
                return;
            default:
                {
                    // only reads the static field
                    int flag = Setting2Activity.DEFAULT_FLAG;
                    return;
                }
        }
    }
}
