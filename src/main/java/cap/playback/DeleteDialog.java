package cap.playback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cap.playback.widget.CAPStateTextView;
import cap.publics.CAPUI.CAPTextView;

import com.aldetro.photo.velronorGimbal.R;

import app.media.AlertDialogBuilder;
import app.media.WindowDialog;

/**
 * Delete-confirmation window; the static helper below shows a separate alert rather than this
 * layout.
 */
public final class DeleteDialog extends WindowDialog implements View.OnClickListener {
    public CAPStateTextView cancelButton;
    public CAPStateTextView okButton;
    public CAPTextView contentView;
    public CAPTextView titleView;

    public interface DeleteDialogCallback {
        void onCancel();

        void onConfirm();

        void onDismiss();
    }

    protected DeleteDialog() {
        super(null, 0);
    }

    public static void showDeleteConfirm(Activity activity, DeleteDialogCallback deleteDialogCallback) {
        // The message starts with a newline. Buttons are cancel then yes, so yes has index 1,
        // which DialogButtonListener treats as confirm.
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(null, "\n" + activity.getString(R.string.album_delete_dialog_content), "", new String[]{activity.getString(R.string.cancel), activity.getString(R.string.yes)}, activity, AlertDialogBuilder.AlertDialogType.Alert, new DialogButtonListener(deleteDialogCallback));
        // Dismissal is reported through its own listener, so the callback can get onDismiss as
        // well as a button result.
        alertDialogBuilder.dismissListener = new DialogDismissListener(deleteDialogCallback);
        alertDialogBuilder.show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.v2_hg_delete_confirm);
        this.okButton = (CAPStateTextView) findViewById(R.id.v2_hg_dialog_ok);
        this.cancelButton = (CAPStateTextView) findViewById(R.id.v2_hg_dialog_cancel);
        this.titleView = (CAPTextView) findViewById(R.id.v2_hg_delete_dialog_title);
        this.contentView = (CAPTextView) findViewById(R.id.v2_hg_delete_dialog_content);
        // Title and content are cleared, so the layout's own text is not shown.
        this.titleView.setText(null);
        this.contentView.setText(null);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = view.getId();
        // Both buttons only dismiss; this dialog itself reports no confirm or cancel result.
        if (id == R.id.v2_hg_dialog_ok || id == R.id.v2_hg_dialog_cancel) {
            dismiss();
        }
    }
}
