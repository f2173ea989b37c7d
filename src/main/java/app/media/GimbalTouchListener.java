/*
 * Redirects every touch on the view it is attached to into the activity's time_Pager and returns
 * whether that view consumed the event, so the pager reacts to gestures made elsewhere.
 */
package app.media;

import android.view.MotionEvent;
import android.view.View;

import com.aldetro.activity.GimbalControlMTActivity;

public final class GimbalTouchListener implements View.OnTouchListener {
    public final GimbalControlMTActivity activity;

    public GimbalTouchListener(GimbalControlMTActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return activity.time_Pager.dispatchTouchEvent(event);
    }

}
