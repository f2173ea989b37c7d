/*
 * A two-button confirm dialog whose message and button labels are set through public fields before
 * it is created. onCreate inflates the layout and applies only the texts that are non-null, so any
 * text left null keeps the layout's own text. It then wires the two buttons to the two listener
 * fields. The texts are read only in onCreate, so this code does not apply changes made to them
 * afterwards.
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldetro.svplayer.R;

public final class DeleteConfirmDialog extends Dialog {
    public String messageText;

    public String yesText;

    public String noText;

    public TextView yesButton;
    public TextView noButton;

    public OnConfirmListener confirmListener;

    public OnCancelListener cancelListener;

    public DeleteConfirmDialog(Context context) {
        super(context, R.style.basic_dialog);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.view_delete_dialog);
        // Tapping outside the dialog cancels it without calling either listener field.
        this.setCanceledOnTouchOutside(true);
        this.yesButton = (TextView) this.findViewById(R.id.yes);
        this.noButton = (TextView) this.findViewById(R.id.no);
        TextView label = (TextView) this.findViewById(R.id.title);
        TextView message = (TextView) this.findViewById(R.id.message);
        String messageText = this.messageText;
        if (messageText != null) {
            message.setText(messageText);
        }

        String yesText = this.yesText;
        if (yesText != null) {
            this.yesButton.setText(yesText);
        }

        String noText = this.noText;
        if (noText != null) {
            this.noButton.setText(noText);
        }

        // The yes button carries cancelListener: callers pair yesText with it, and noText with
        // confirmListener (ClickForwarder).
        this.yesButton.setOnClickListener(view -> {
            // With no listener set, the click does nothing, and this handler does not dismiss the
            // dialog either.
            if (this.cancelListener != null) {
                this.cancelListener.onCancel();
            }
        });
        this.noButton.setOnClickListener(new ClickForwarder(this));
    }

    @Override
    public final void show() {
        super.show();
        // The window is shown with FLAG_NOT_FOCUSABLE set. The system UI visibility is then changed,
        // and the flag is cleared only afterwards. Keep this order.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        this.getWindow().getDecorView().setSystemUiVisibility(5894);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public interface OnConfirmListener {
         void onConfirm();
    }

    /**
     * Type of cancelListener, which is called from the yes button's handler when it is set.
     */
    public interface OnCancelListener {
         void onCancel();
    }
}
