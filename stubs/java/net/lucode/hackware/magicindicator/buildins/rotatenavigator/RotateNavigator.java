// Stand-in for RotateNavigator (net.lucode.hackware.magicindicator), which the registry doesn't serve: only the members this app names.
package net.lucode.hackware.magicindicator.buildins.rotatenavigator;

import android.content.Context;
import android.widget.FrameLayout;

public class RotateNavigator extends FrameLayout {
    /** Named by the app's item holder; it declares nothing and nothing calls through it. */
    public interface OooO0o {
    }

    public RotateNavigator(Context context) {
        super(context);
    }
}
