package com.aldetro.photo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import app.media.PagerSource;

/**
 * A vertical column of tabs built from a PagerSource. Tapping a tab, or setTabSelected, selects
 * it and tells the listeners.
 */
public class VerticalTabLayout extends ScrollView {
    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);
    }

    private final LinearLayout column;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the tabs with the adapter's and checks the first, without telling the listeners:
     * the owner picks the tab to show (CameraFunctionView.show selects one and fills its list).
     */
    public void setTabAdapter(PagerSource adapter) {
        column.removeAllViews();
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TabView tab = new TabView(getContext(), adapter.getPage(i));
            tab.setOnClickListener(v -> setTabSelected(position));
            column.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (adapter.getCount() > 0) {
            selected = 0;
            ((TabView) column.getChildAt(0)).setChecked(true);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public int getTabCount() {
        return column.getChildCount();
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    public void setTabSelected(int position) {
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        selected = position;
        for (int i = 0; i < getTabCount(); i++) {
            ((TabView) column.getChildAt(i)).setChecked(i == position);
        }
        TabView tab = (TabView) column.getChildAt(position);
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab, position);
        }
    }
}
