/*
 * Hands each touch event and its view to a static SearchView method and returns that method's
 * result, which tells Android whether the event was consumed.
 */
package app.media;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.search.SearchView;

public final class SearchViewTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return SearchView.OooO(view, motionEvent);
    }
}
