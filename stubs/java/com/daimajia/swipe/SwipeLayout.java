// Stand-in for SwipeLayout (com.daimajia.swipe, AndroidSwipeLayout), which the registry doesn't serve: only the members this app calls.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The last child (the surface) slides left over the first (the bottom view) when swiped or opened,
 * and back when closed; listeners hear the opening and the closing.
 */
public class SwipeLayout extends FrameLayout {

    /** Hears every layout pass (the library's OnLayout). */
    public interface OooO {
        void OooO00o(SwipeLayout layout);
    }

    /** The library's SwipeListener: OooO00o when it starts to open, OooO0O0 once open, onClose once closed. */
    public interface OooO0OO {
        default void OooO00o(SwipeLayout layout) {
        }

        default void OooO0O0(SwipeLayout layout) {
        }

        default void onClose() {
        }
    }

    private final List<OooO0OO> swipeListeners = new ArrayList<>();
    private final List<OooO> layoutListeners = new ArrayList<>();
    private OooO0OO doubleClickListener;
    private final int touchSlop;
    private boolean open;
    private float downX, downY, downTranslation;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(OooO0OO listener) {
        swipeListeners.add(listener);
    }

    public void addOnLayoutListener(OooO listener) {
        layoutListeners.add(listener);
    }

    /** The library's DoubleClickListener; the app's declares no callback, so it is only kept. */
    public void setOnDoubleClickListener(OooO0OO listener) {
        doubleClickListener = listener;
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private int dragDistance() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    public void open(boolean smooth) {
        open(smooth, true);
    }

    public void open(boolean smooth, boolean notify) {
        if (notify) for (OooO0OO l : new ArrayList<>(swipeListeners)) l.OooO00o(this);
        slide(-dragDistance(), smooth);
        open = true;
        if (notify) for (OooO0OO l : new ArrayList<>(swipeListeners)) l.OooO0O0(this);
    }

    public void close() {
        close(true, true);
    }

    public void close(boolean smooth, boolean notify) {
        slide(0, smooth);
        open = false;
        if (notify) for (OooO0OO l : new ArrayList<>(swipeListeners)) l.onClose();
    }

    private void slide(float x, boolean smooth) {
        View surface = surface();
        if (surface == null) return;
        if (smooth) surface.animate().translationX(x).setDuration(200).start();
        else surface.setTranslationX(x);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (open) slide(-dragDistance(), false);
        for (OooO l : new ArrayList<>(layoutListeners)) l.OooO00o(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downTranslation = surface() == null ? 0 : surface().getTranslationX();
            return false;
        }
        float dx = event.getX() - downX;
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View surface = surface();
        if (surface == null || dragDistance() == 0) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downTranslation = surface.getTranslationX();
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                surface.setTranslationX(Math.max(-dragDistance(), Math.min(0, downTranslation + event.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(event.getX() - downX) <= touchSlop) return super.onTouchEvent(event);
                if (surface.getTranslationX() < -dragDistance() / 2f) open(true);
                else close();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
