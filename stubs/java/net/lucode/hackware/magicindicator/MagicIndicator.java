// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which the registry doesn't serve: only what this app uses (the container view).
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame a page indicator is drawn in. */
public class MagicIndicator extends FrameLayout {
    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
