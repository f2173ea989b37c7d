/*
 * Pager adapter that matches pages by identity with the views it returns. It reports every item as
 * changed, so the pager drops and rebuilds all pages on notifyDataSetChanged. destroyItem removes
 * the page view from the container.
 */
package com.velronor.miniGimbal;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class MyPagerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
        throw new NullPointerException();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison means instantiateItem must return the page View itself as the key
        // object.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page after each data-set
        // change.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        throw new NullPointerException();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes every key object is a View; any other key would throw
        // ClassCastException here.
        View v = (View) object;
        container.removeView(v);
    }

}
