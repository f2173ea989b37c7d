/*
 * Click listener that passes the SearchView and the clicked view to one of three static SearchView
 * methods chosen by the action code: 0 calls OooO0o, 1 calls OooO00o, and any other value calls
 * OooOO0.
 */
package app.media;

import android.view.View;

import com.google.android.material.search.SearchView;

public final class SearchViewClickListener implements View.OnClickListener {
    public final int action;
    public final SearchView searchView;

    public SearchViewClickListener(SearchView searchView, int action) {
        this.action = action;
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> SearchView.OooO0o(searchView, v);
            case 1 -> SearchView.OooO00o(searchView, v);
            default -> SearchView.OooOO0(searchView, v);
        }
    }
}
