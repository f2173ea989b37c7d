package app.media;

import android.view.View;

/** The Sabinetek mic button's long press: taken, so it does not also toggle the mic as a click. */
public final class LongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
