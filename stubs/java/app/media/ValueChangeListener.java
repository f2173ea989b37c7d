// Stand-in for SnappingStepper's OnValueChangeListener (com.bigkoo.snappingstepper), which the app names app.media.ValueChangeListener.
package app.media;

import android.view.View;

/** Hears a SnappingStepper's new value; the app's listener declares nothing, so by default it ignores it. */
public interface ValueChangeListener {
    default void onValueChange(View view, int value) {
    }
}
