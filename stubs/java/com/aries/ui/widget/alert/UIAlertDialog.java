// Stand-in for UIAlertDialog (com.aries.ui.widget.alert, AriesHoo UIWidget), which the registry doesn't serve: only the members this app calls.
package com.aries.ui.widget.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aries.ui.widget.BasisDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * An alert with a title, a message (id tv_messageAlertDialog), any added views and a negative and
 * a positive button; a button runs its listener, then dismisses the dialog.
 */
public class UIAlertDialog extends BasisDialog {
    /** The content view. */
    public View OooOO0;
    private TextView title;

    public UIAlertDialog(Context context) {
        super(context);
    }

    /** The title view. */
    public TextView OooO0Oo() {
        return title;
    }

    /** The builder (the library's Builder). */
    public static class OooO00o {
        private final Context context;
        /** The content's minimum height, in pixels. */
        public int OooO;
        /** The message. */
        public CharSequence OooOOO;
        /** Views put under the message. */
        public final List<View> OooOOo0 = new ArrayList<>();
        private CharSequence title, positiveText;
        private int titleColor, messageColor, negativeColor, positiveColor, neutralColor;
        private DialogInterface.OnClickListener negative, positive;

        public OooO00o(Context context) {
            this.context = context;
        }

        /** setTitle */
        public OooO00o OooOO0O(int textId) {
            title = context.getText(textId);
            return this;
        }

        /** setTitleTextColorResource */
        public OooO00o OooOO0o(int colorId) {
            titleColor = colorId;
            return this;
        }

        /** setMessage */
        public OooO00o OooO0Oo(int textId) {
            OooOOO = context.getText(textId);
            return this;
        }

        /** setMessageTextColorResource */
        public OooO00o OooO0o0(int colorId) {
            messageColor = colorId;
            return this;
        }

        /** setNegativeButton, with the cancel text */
        public OooO00o OooO0o(DialogInterface.OnClickListener listener) {
            negative = listener;
            return this;
        }

        /** setNegativeButtonTextColorResource */
        public OooO00o OooO0oO(int colorId) {
            negativeColor = colorId;
            return this;
        }

        /** setPositiveButton */
        public OooO00o OooO(int textId, DialogInterface.OnClickListener listener) {
            positiveText = context.getText(textId);
            positive = listener;
            return this;
        }

        /** setPositiveButtonTextColorResource */
        public OooO00o OooOO0(int colorId) {
            positiveColor = colorId;
            return this;
        }

        /** setNeutralButtonTextColorResource (there is no neutral button here) */
        public OooO00o OooO0oo(int colorId) {
            neutralColor = colorId;
            return this;
        }

        /** create */
        public UIAlertDialog OooO0OO() {
            UIAlertDialog dialog = new UIAlertDialog(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setMinimumHeight(OooO);
            root.setBackgroundColor(0xFFFFFFFF);
            dialog.title = text(root, title, titleColor, pad, 0);
            dialog.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            dialog.title.setVisibility(title == null ? View.GONE : View.VISIBLE);
            TextView message = text(root, OooOOO, messageColor, pad, 1);
            message.setId(R.id.tv_messageAlertDialog);
            message.setVisibility(OooOOO == null ? View.GONE : View.VISIBLE);
            for (View view : OooOOo0) root.addView(view);
            LinearLayout buttons = new LinearLayout(context);
            root.addView(buttons);
            if (negative != null) button(dialog, buttons, context.getText(android.R.string.cancel), negativeColor, negative, DialogInterface.BUTTON_NEGATIVE, pad);
            if (positive != null) button(dialog, buttons, positiveText, positiveColor, positive, DialogInterface.BUTTON_POSITIVE, pad);
            dialog.OooOO0 = root;
            dialog.setContentView(root);
            return dialog;
        }

        private TextView text(LinearLayout parent, CharSequence text, int colorId, int pad, float weight) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad, pad, pad);
            if (colorId != 0) view.setTextColor(context.getColor(colorId));
            parent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
            return view;
        }

        private void button(UIAlertDialog dialog, LinearLayout row, CharSequence text, int colorId, DialogInterface.OnClickListener listener, int which, int pad) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad, pad, pad);
            if (colorId != 0) view.setTextColor(context.getColor(colorId));
            view.setOnClickListener(v -> {
                listener.onClick(dialog, which);
                dialog.dismiss();
            });
            row.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** The builder with the iOS look (the library's DividerIOSBuilder). */
    public static class OooO0OO extends OooO00o {
        public OooO0OO(Context context) {
            super(context);
        }
    }
}
