// Stand-in for PlayerBase's com.kk.taurus.playerbase.widget.BaseVideoView: the view a player renders into.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseVideoView extends FrameLayout {
    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
