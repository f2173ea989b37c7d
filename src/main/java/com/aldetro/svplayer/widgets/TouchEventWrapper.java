/*
 * A LinearLayout that must hold exactly one child and hands every touch event straight to that
 * child. The layout's own interception and dispatch logic is skipped. The child reference is
 * refreshed on each measure pass.
 */
package com.aldetro.svplayer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 事件包装类
 */
public class TouchEventWrapper extends LinearLayout {

    private View mView;

    public TouchEventWrapper(Context context) {
        super(context);
    }

    public TouchEventWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchEventWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 所有触摸事件都转交给唯一的子View
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The child's own return value is ignored, and returning true always claims the event
        // stream for this wrapper.
        mView.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The check runs on every measure pass, so adding or removing a child at runtime fails
        // here with an exception.
        if (getChildCount() != 1) {
            throw new IllegalArgumentException(
                    "touch event wrapper needs one and only one child view");
        }
        mView = getChildAt(0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
