/*
 * A touch listener that forwards each touch event on its view into the activity's timePager and
 * returns whether the pager consumed that event.
 */
package app.media;

import android.view.MotionEvent;
import android.view.View;

import com.aldetro.activity.AFIControlActivity;

public final class TouchForwardListener implements View.OnTouchListener {
    public final AFIControlActivity activity;

    public TouchForwardListener(AFIControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return this.activity.timePager.dispatchTouchEvent(event);
    }
}
