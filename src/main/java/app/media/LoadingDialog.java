/*
 * Shows a loading dialog whose cancel text cancels it. Touches outside the dialog do not close it.
 * When a window exists, the dialog gets a half-dimmed backdrop and its own background drawable.
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldetro.svplayer.R;

public final class LoadingDialog extends Dialog implements View.OnClickListener {
    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public final void onClick(View view) {
        // Calls cancel() rather than dismiss(), so any cancel listener set on the dialog also runs
        // before it is dismissed.
        this.cancel();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_subtitle_loading);
        TextView v = this.findViewById(R.id.dialog_subtitle_loading_tv_cancel);
        v.setOnClickListener(this);
        this.setCanceledOnTouchOutside(false);
        // getWindow() can return null; in that case the dim and background styling are skipped and
        // the dialog still shows.
        if (this.getWindow() != null) {
            WindowManager.LayoutParams p = this.getWindow().getAttributes();
            p.dimAmount = 0.5F;
            this.getWindow().setBackgroundDrawableResource(R.drawable.background_subtitle_loading_dialog);
            this.getWindow().setAttributes(p);
        }
    }
}
