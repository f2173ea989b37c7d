package app.media;

import android.view.View;

import com.aldetro.activity.GimbalControlMTActivity;

public final class GimbalDismissListener2 implements View.OnClickListener {
    public final GimbalControlMTActivity activity;

    public GimbalDismissListener2(GimbalControlMTActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.noPointDialog.dismiss();
    }
}
