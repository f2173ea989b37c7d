/*
 * A radio button that adds the platform's state_first and/or state_last drawable states according
 * to whether it is the first, last or only child of its parent, so a state-list drawable can style
 * the ends of a group differently. A button with no parent gets only the default states.
 */
package com.aldetro.basecambgc32.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

public class RadioButtonEx extends AppCompatRadioButton {
    private static final int[] STATE_FIRST = { android.R.attr.state_first };
    private static final int[] STATE_LAST = { android.R.attr.state_last };
    private static final int[] STATE_ONLY_ONE = {
            android.R.attr.state_first,
            android.R.attr.state_last };

    public RadioButtonEx(Context context) {
        super(context);
    }

    public RadioButtonEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioButtonEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Adds first/last states depending on the button's place in its parent.
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        ViewGroup parent = (ViewGroup) getParent();
        if(parent == null) {
            return super.onCreateDrawableState(extraSpace);
        }

        int count = parent.getChildCount();
        // Reads the child order at the moment the state is built. A button that is the only child
        // is both first and last and gets both states.
        boolean isFirst = parent.getChildAt(0) == this;
        boolean isLast = parent.getChildAt(count - 1) == this;

        // The two extra slots hold the most states merged below, which is the pair in
        // STATE_ONLY_ONE.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if(isFirst && isLast) {
            mergeDrawableStates(drawableState, STATE_ONLY_ONE);
        } else if(isFirst) {
            mergeDrawableStates(drawableState, STATE_FIRST);
        } else if(isLast) {
            mergeDrawableStates(drawableState, STATE_LAST);
        }
        return drawableState;
    }
}
