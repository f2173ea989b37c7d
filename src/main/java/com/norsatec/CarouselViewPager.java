/*
 * ViewPager with custom child drawing order, so the child at the current item index is drawn last
 * and the children after it are drawn in reverse.
 */
package com.norsatec;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CarouselViewPager extends ViewPager {
    public CarouselViewPager(Context context) {
        super(context);

        setChildrenDrawingOrderEnabled(true);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public int getChildDrawingOrder(int childCount, int index) {
        int currentItem = getCurrentItem();
        if (index >= currentItem) {
            // With 5 children and current item 1, drawing steps 1..4 draw children 4, 3, 2, 1, so
            // child 1 is drawn last, on top.
            return currentItem + (childCount - 1 - index);
        } else {
            return super.getChildDrawingOrder(childCount, index);
        }
    }
}
