/*
 * Builds a title bar from the widget_title layout: the constructor inflates it into this view,
 * reads the title and auto-label flag from XML attributes, then binds the first four children by
 * position. Later setters change the title, the auto label's text and its enabled state, and
 * setFavorited records the favorite flag before calling updateFavIcon.
 */
package com.aldetro.basecambgc32.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;

public class TitleView extends RelativeLayout {

    private String mTitleText = "";

    private TextView tvAuto;

    private View btnFavorite, btnHelp;
    private String helpTag;

    /**
     * Child positions inside the inflated layout; they must match the order of views in
     * widget_title, or the TextView casts in initChildViews throw ClassCastException.
     */
    private static final int POS_TITLE = 0;
    private static final int POS_FAVORITE = 1;
    private static final int POS_HELP = 2;
    private static final int POS_AUTO = 3;

    private boolean mFavorited = false;

    private boolean mShowAuto = false;

    private FavoriteClickListener mFavoriteClickListener;
    private OnAutoClickListener mOnAutoClickListener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_title, this);
        // Attributes are read before initChildViews because that method applies mTitleText and
        // mShowAuto, and the inflate must come first so getChildAt finds the children.
        initAttributes(context, attrs);
        initChildViews();
    }

    private void initAttributes(Context mContext, AttributeSet attrs) {
        TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(
                attrs, com.aldetro.smartcamera.R.styleable.TitleView, 0, 0);
        try {
            // A title string resource at styleable index 1 wins; when it is absent (id 0) the
            // literal string at index 2 is used, which is null if that is missing too.
            int resourceId = typedArray.getResourceId(
                    1, 0);
            mTitleText = (resourceId == 0) ? typedArray
                    .getString(2) : getContext()
                    .getResources().getString(resourceId);

            mShowAuto = typedArray.getBoolean(
                    0, false);
        } finally {
            typedArray.recycle();
        }
    }

    private void initChildViews() {
        TextView tv_title = (TextView) getChildAt(POS_TITLE);
        btnFavorite = getChildAt(POS_FAVORITE);
        btnHelp = getChildAt(POS_HELP);
        tvAuto = (TextView) getChildAt(POS_AUTO);

        tv_title.setText(mTitleText);

        // GONE rather than INVISIBLE, so a hidden auto label takes no space.
        tvAuto.setVisibility(mShowAuto? VISIBLE:GONE);
        tvAuto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks on the auto button are not forwarded.
            }
        });
    }

    public void setFavoriteClickListener(FavoriteClickListener listener) {
    }

    public void setOnAutoClickListener(OnAutoClickListener listener) {
    }

    public void setAutoButtonName(String labelAuto) {
        tvAuto.setText(labelAuto);
    }

    public void setAutoEnabled(boolean enabled) {
        tvAuto.setEnabled(enabled);
    }

    public void setTitleText(String text) {
        mTitleText = text;
        TextView tv_title = (TextView) getChildAt(0);
        tv_title.setText(mTitleText);
    }

    public void setFavorited(boolean isFavorite) {
        mFavorited = isFavorite;
        updateFavIcon();
    }

    public void updateFavIcon() {

    }

    public interface OnAutoClickListener {
    }

    public interface FavoriteClickListener {
    }
}
