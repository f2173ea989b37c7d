/*
 * Row of centered dot indicators for a paged view: initIndicator builds one ImageView per page and
 * highlights the first, and setSelectedPage later moves the highlight. Unselected dots use the
 * presence_invisible drawable tinted with colorA1, the selected dot uses presence_online tinted
 * with colorA2, and both colors depend on the build flavor.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.media.ScreenUtils;

import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorView extends LinearLayout {
    private Context mContext = null;
    private int dotSize = 8;
    private int margins = 4;

    private List<ImageView> indicatorViews = null;
    /**
     * These hold color resource ids, not color values; every use resolves them through
     * ContextCompat.getColor.
     */
    int colorA1, colorA2;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // The 8 and 4 defaults are dp values converted to pixels once here; converting again would
        // scale them twice.
        dotSize = ScreenUtils.dpToPx(dotSize);
        margins = ScreenUtils.dpToPx(margins);

        if (MyApplication.isDefaultFlavor()) {
            colorA1 = R.color.app_basis;
            colorA2 = R.color.black;
        } else {
            colorA1 = com.just.agentweb.R.color.white;
            colorA2 = R.color.tv_dialog_select;
        }
    }

    /**
     * 按页数创建指示点，并选中第一个
     */
    public void initIndicator(int count) {
        // Repeated calls rebuild from scratch: old dots are dropped from both the list and the
        // layout, so the dot count always matches the new page count.
        if (indicatorViews == null) {
            indicatorViews = new ArrayList<>();
        } else {
            indicatorViews.clear();
            removeAllViews();
        }

        LayoutParams params = new LayoutParams(dotSize, dotSize);
        params.setMargins(margins, margins, margins, margins);
        for (int i = 0; i < count; i++) {
            ImageView indicator = new ImageView(mContext);

            indicator.setImageResource(android.R.drawable.presence_invisible);
            indicator.setColorFilter(ContextCompat.getColor(mContext, colorA1));
            addView(indicator, params);
            indicatorViews.add(indicator);
        }
        // A count of zero or less adds no dots, so nothing is highlighted.
        if (indicatorViews.size() > 0) {
            indicatorViews.get(0).setImageResource(android.R.drawable.presence_online);
            indicatorViews.get(0).setColorFilter(ContextCompat.getColor(mContext, colorA2));
        }
    }

    /**
     * 设置当前显示的页数(下标0,1,2...)
     */
    public void setSelectedPage(int currentPos) {
        // initIndicator must have run first, since indicatorViews is null until then. A currentPos
        // outside 0..size-1 leaves every dot unselected; with 3 dots and currentPos 1, dots 0 and
        // 2 get colorA1 and dot 1 gets colorA2.
        ImageView indicator = null;
        for (int i = 0; i < indicatorViews.size(); i++) {
            indicator = indicatorViews.get(i);
            if (i == currentPos) {
                indicator.setImageResource(android.R.drawable.presence_online);
                indicator.setColorFilter(ContextCompat.getColor(mContext, colorA2));
            } else {
                indicator.setImageResource(android.R.drawable.presence_invisible);
                indicator.setColorFilter(ContextCompat.getColor(mContext, colorA1));
            }
        }
    }

}
