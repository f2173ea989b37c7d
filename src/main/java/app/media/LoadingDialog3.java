/*
 * Builds a centered progress dialog that the user cannot cancel, with an optional message in the
 * layout's message view. setMessage can change that text after the dialog is created.
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldetro.svplayer.R;

public final class LoadingDialog3 extends Dialog {
    public LoadingDialog3(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Null or empty text is ignored, so a message hidden at creation stays hidden; non-empty text
     * makes the view visible, sets it and asks for a redraw.
     */
    public final void setMessage(String text) {
        if (text != null && text.length() > 0) {
            int id = R.id.message;
            findViewById(id).setVisibility(View.VISIBLE);
            TextView txt = findViewById(id);
            txt.setText(text);
            txt.invalidate();
        }
    }

    public static LoadingDialog3 create(Context context, String message) {
        LoadingDialog3 dialog = new LoadingDialog3(context, R.style.Custom_Progress);
        dialog.setTitle("");
        dialog.setContentView(R.layout.ox_dialog_progress);
        // A null or empty message sets the text view to GONE, so it takes no space instead of
        // showing a blank line.
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = dialog.findViewById(R.id.message);
            txt.setText(message);
        }

        dialog.setCancelable(false);
        // Gravity and the 0.2 dim are written into the window's layout params and applied by the
        // single setAttributes call. setCancelable(false) above stops the back key from closing
        // the dialog.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp2 = dialog.getWindow().getAttributes();
        lp2.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp2);
        return dialog;
    }
}
