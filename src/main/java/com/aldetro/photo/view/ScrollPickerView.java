package com.aldetro.photo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the selected one sits in the middle row, a drag scrolls the wheel,
 * and on release it snaps to the nearest item and reports it to the listener.
 */
public abstract class ScrollPickerView<T> extends View {
    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }

    public static final int VISIBLE_ITEMS = 3;
    private List<T> data = new ArrayList<>();
    private int selectedPosition;
    private float offset;
    private float lastY;
    private OnSelectedListener listener;
    /** Whether the selected item of the current data has been reported. */
    private boolean reported;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws one item; relative is its distance in rows from the middle row (0 = selected). */
    public abstract void drawItem(Canvas canvas, T item, float centerY, float relative);

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        selectedPosition = Math.max(0, Math.min(selectedPosition, this.data.size() - 1));
        reported = false;
        invalidate();
    }

    public List<T> getData() {
        return data;
    }

    public T getSelectedItem() {
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Selects and reports an item; the item already selected is reported once for new data, not again. */
    public void setSelectedPosition(int position) {
        if (position == selectedPosition && reported) {
            return;
        }
        setSelectedPositionNoNotify(position);
        reported = true;
        if (listener != null && !data.isEmpty()) {
            listener.onSelected(this, selectedPosition);
        }
    }

    public void setSelectedPositionNoNotify(int position) {
        if (data.isEmpty()) {
            return;
        }
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public float getItemHeight() {
        return getHeight() / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getItemHeight();
        float middle = getHeight() / 2.0f;
        for (int i = 0; i < data.size(); i++) {
            float relative = i - selectedPosition + offset / h;
            if (Math.abs(relative) <= VISIBLE_ITEMS / 2 + 1) {
                drawItem(canvas, data.get(i), middle + relative * h, relative);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float h = getItemHeight();
                int steps = h == 0 ? 0 : Math.round(offset / h);
                offset = 0;
                invalidate();
                setSelectedPosition(selectedPosition - steps);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
