/*
 * Both callbacks have empty bodies, so this fits wherever an adapter view needs a listener but
 * selection changes need no reaction.
 */
package app.media;

import android.view.View;
import android.widget.AdapterView;

/**
 * An OnItemSelectedListener that ignores all selection events.
 */
public final class NoOpItemSelectedListener implements AdapterView.OnItemSelectedListener {
  @Override public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) { }
  @Override public final void onNothingSelected(AdapterView<?> parent) { }
}
