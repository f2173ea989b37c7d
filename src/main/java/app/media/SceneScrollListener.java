package app.media;

import android.widget.AbsListView;

/**
 * A scroll listener for the scene list that ignores scrolling.
 */
public final class SceneScrollListener implements AbsListView.OnScrollListener {
    @Override public final void onScrollStateChanged(AbsListView view, int scrollState) { }
    @Override public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
}
