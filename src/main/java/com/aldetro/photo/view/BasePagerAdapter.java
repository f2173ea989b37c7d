/*
 * Supplies pages to a ViewPager from a list of items and reuses page views. instantiateItem takes
 * a view from the recycled queue or inflates layoutResId, has the subclass fill it through
 * bindView with the item at that position, and adds it to the container. destroyItem removes the
 * view and queues it for reuse. The view itself is the page key, which isViewFromObject relies on.
 */
package com.aldetro.photo.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {
    /**
     * Views removed by destroyItem wait here until instantiateItem takes them from the front.
     */
    public LinkedList<View> recycledViews;
    public LayoutInflater inflater;
    public int layoutResId;

    public List<T> items;

    /**
     * Called for every page shown, reused views included.
     */
    public abstract void bindView(View v, int position, T item);

    public BasePagerAdapter() {
        throw null;
    }

    public BasePagerAdapter(int layoutResId) {
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (recycledViews.size() == 0) {
            view = inflater.inflate(layoutResId, null, false);
        } else {
            view = recycledViews.removeFirst();
        }

        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {

                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    return false;
                }
            });
            bindView(view, position, items.get(position));
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the pager shows no pages before items is set.
        return items == null ? 0 : items.size();
    }
}
