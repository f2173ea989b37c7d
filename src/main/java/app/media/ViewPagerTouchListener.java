package app.media;

import android.view.MotionEvent;
import android.view.View;

import com.velronor.miniGimbal.ControlActivity;

/**
 * Touches on the time pager's container go to the pager, so the pages beside the current one can
 * be dragged too.
 */
public final class ViewPagerTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return ControlActivity.timePager.dispatchTouchEvent(event);
    }
}
