package app.media;

import android.view.View;

import com.aldetro.activity.GimbalControlMTActivity;

public final class GimbalCancelClickListener implements View.OnClickListener {
    public final GimbalControlMTActivity activity;

    public GimbalCancelClickListener(GimbalControlMTActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.chooseDialog.dismiss();
    }
}
