/*
 * Opens, via open(true), the SwipeLayout of a tapped row in the activity's list when an item is
 * clicked.
 */
package app.media;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daimajia.swipe.SwipeLayout;
import com.velronor.miniGimbal.SettingSceneActivity;

public final class SwipeClickListener implements AdapterView.OnItemClickListener {
  public final SettingSceneActivity activity;

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // ListView children exist only for visible rows, so the adapter position becomes a child index
    // by subtracting the first visible position; for example, position 12 with the first visible
    // row at 10 gives child 2.
    ListView listView = activity.listView;
    ((SwipeLayout) listView.getChildAt(position - listView.getFirstVisiblePosition())).open(true);
  }

  public SwipeClickListener(SettingSceneActivity activity) {
    this.activity = activity;
  }
}
