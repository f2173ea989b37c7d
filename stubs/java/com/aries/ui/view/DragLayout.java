// Stand-in for DragLayout (com.aries.ui, AriesHoo UIWidget), which the registry doesn't serve: only the members this app names.
package com.aries.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DragLayout extends FrameLayout {
    /** The drag callback; the app's implementation declares no methods, and nothing calls one. */
    public interface OooO00o {
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
