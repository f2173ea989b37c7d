// Stand-in for SegmentedButtonGroup (com.addisonelliott.segmentedbutton), which the registry doesn't serve: only the members this app calls.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of SegmentedButtons, one of them selected. A tap on a button, or setPosition, asks the
 * listener first: it moves the selection only if the listener returns true (or there is none).
 */
public class SegmentedButtonGroup extends LinearLayout {

    /** Asked before the position changes; false keeps the current one. */
    public interface OooO0O0 {
        boolean OooO00o(int position);
    }

    private final ArrayList<SegmentedButton> buttons = new ArrayList<>();
    private OooO0O0 listener;
    private int position = -1;

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof SegmentedButton) {
            SegmentedButton button = (SegmentedButton) child;
            buttons.add(button);
            button.setOnClickListener(v -> setPosition(buttons.indexOf(button), true));
            if (position < 0) select(0);
        }
    }

    public ArrayList<SegmentedButton> getButtons() {
        return buttons;
    }

    public void setOnPositionChangedListener(OooO0O0 listener) {
        this.listener = listener;
    }

    public void setPosition(int position, boolean animate) {
        if (position < 0 || position >= buttons.size()) return;
        if (listener != null && !listener.OooO00o(position)) return;
        select(position);
    }

    private void select(int position) {
        this.position = position;
        for (int i = 0; i < buttons.size(); i++) buttons.get(i).setSelected(i == position);
    }
}
