// Stand-in for TitleBar (com.hjq.bar), which the registry doesn't serve: only the members this app calls.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.media.PlaybackControl2;

/**
 * A bar with a back button on the left, the title in the middle and an action on the right. The
 * listener (the library's OnTitleBarListener, which the app holds as PlaybackControl2) hears
 * stop() for the left button and start2() for the right one.
 */
public class TitleBar extends FrameLayout {
    private final TextView leftView, titleView, rightView;
    private PlaybackControl2 listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        leftView = addText(a.getText(R.styleable.TitleBar_leftTitle), Gravity.START | Gravity.CENTER_VERTICAL, pad);
        titleView = addText(a.getText(R.styleable.TitleBar_title), Gravity.CENTER, pad);
        rightView = addText(a.getText(R.styleable.TitleBar_rightTitle), Gravity.END | Gravity.CENTER_VERTICAL, pad);
        int leftIcon = a.getResourceId(R.styleable.TitleBar_leftIcon, R.drawable.bar_arrows_left_black);
        leftView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, 0, 0);
        titleView.setTextColor(a.getColor(R.styleable.TitleBar_titleColor, Color.BLACK));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        a.recycle();
        rightView.setVisibility(rightView.getText().length() > 0 ? VISIBLE : GONE);
        leftView.setOnClickListener(v -> {
            if (listener != null) listener.stop();
        });
        rightView.setOnClickListener(v -> {
            if (listener != null) listener.start2();
        });
    }

    private TextView addText(CharSequence text, int gravity, int pad) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, 0, pad, 0);
        view.setSingleLine();
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public void setOnTitleBarListener(PlaybackControl2 listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setRightTitle(CharSequence title) {
        rightView.setText(title);
        rightView.setVisibility(VISIBLE);
    }

    public View getRightView() {
        return rightView;
    }
}
