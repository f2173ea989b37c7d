package app.media;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;

/**
 * An alert drawn over the activity's content: a title, a message and a row of buttons. A tap on a
 * button tells the listener its index in the buttons array (the cancel button, when its text is
 * not empty, is -1) and closes the alert.
 */
public class AlertDialogBuilder {
    public enum AlertDialogType {
        ActionSheet,
        Alert
    }

    public String title;
    public String message;
    public final ViewGroup container;
    // the dimmed overlay added to the container; contentView is the alert box inside it
    public final View dialogView;
    public final View contentView;
    public boolean showing;
    public boolean cancelable = true;
    public DismissListener3 dismissListener;
    public final ConfirmListener listener;

    public AlertDialogBuilder(String title, String message, String cancel, String[] buttons, Context context,
                              AlertDialogType type, ConfirmListener listener) {
        this.title = title;
        this.message = message;
        this.listener = listener;
        container = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        dialogView = LayoutInflater.from(context).inflate(R.layout.album_alert, container, false);
        contentView = dialogView.findViewById(R.id.album_alert_content);
        setText(R.id.tvAlertTitle, title);
        setText(R.id.tvAlertMsg, message);
        LinearLayout row = (LinearLayout) dialogView.findViewById(R.id.album_alert_buttons);
        if (cancel != null && !cancel.isEmpty()) {
            addButton(row, cancel, -1);
        }
        for (int i = 0; i < buttons.length; i++) {
            addButton(row, buttons[i], i);
        }
        // a tap on the dimmed area closes a cancelable alert
        dialogView.setOnClickListener(v -> {
            if (cancelable) dismiss();
        });
    }

    private void setText(int id, String text) {
        TextView view = (TextView) dialogView.findViewById(id);
        if (text != null) {
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void addButton(LinearLayout row, String text, final int which) {
        View item = LayoutInflater.from(row.getContext()).inflate(R.layout.item_alertbutton, row, false);
        ((TextView) item.findViewById(R.id.tvAlert)).setText(text);
        item.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        item.setOnClickListener(v -> {
            if (listener != null) listener.onButtonClick(which);
            dismiss();
        });
        row.addView(item);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) return;
        showing = true;
        container.addView(dialogView);
    }

    public void dismiss() {
        if (!showing) return;
        container.removeView(dialogView);
        showing = false;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
