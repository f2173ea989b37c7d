// Stand-in for RotateLayout (net.lucode.hackware.magicindicator), which the registry doesn't serve: only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.rotatenavigator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows its children turned by 0, 90, 180 or 270 degrees: at 90 and 270 they are measured with
 * width and height swapped, then turned about their centre.
 */
public class RotateLayout extends FrameLayout {
    private int orientation;

    public RotateLayout(Context context) {
        super(context);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int degrees, boolean animate) {
        degrees = ((degrees % 360) + 360) % 360;
        if (degrees == orientation) return;
        boolean sideways = degrees % 180 != orientation % 180;
        orientation = degrees;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (animate && !sideways) child.animate().rotation(-degrees).setDuration(300).start();
            else child.setRotation(-degrees);
        }
        if (sideways) requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation % 180 == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (orientation % 180 == 0) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int width = right - left, height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            child.layout((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setRotation(-orientation);
    }
}
