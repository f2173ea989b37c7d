// Stand-in for SegmentedButton (com.addisonelliott.segmentedbutton), which the registry doesn't serve: only the members this app calls.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** One button of a SegmentedButtonGroup: its text, shown selected while it is the group's position. */
public class SegmentedButton extends TextView {
    /** Named by the app's callback holder; it declares nothing and nothing calls through it. */
    public interface OooO00o {
    }

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
