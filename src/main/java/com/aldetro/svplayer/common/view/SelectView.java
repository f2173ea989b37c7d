/*
 * Shows an icon and a text label inflated from view_select, with initial values taken from the
 * sv_iconRes, sv_text and sv_textColor attributes. Chainable setters change them afterwards.
 * setSelected passes the selected state to both children so their state-based drawables and colors
 * switch together.
 */
package com.aldetro.svplayer.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldetro.svplayer.R;

public class SelectView extends ConstraintLayout {


    protected Drawable mImageSrc;
    protected ColorStateList mTextColor;
    protected String mText;
    protected ImageView mImageView;
    protected TextView mTextView;


    public SelectView(Context context) {
        this(context, null);
    }

    public SelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the three custom attributes into fields before initView runs, because the
        // TypedArray is recycled before inflating.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs,R.styleable.SelectView,defStyleAttr,0);
        mImageSrc = array.getDrawable(R.styleable.SelectView_sv_iconRes);
        mTextColor = array.getColorStateList(R.styleable.SelectView_sv_textColor);
        mText = array.getString(R.styleable.SelectView_sv_text);
        array.recycle();
        initView();

    }

    private void initView() {
        // With attachToRoot true the layout is added under this view and the returned view is
        // this, so the lookups search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_select,this,true);
        mImageView = view.findViewById(R.id.icon_iv);
        mTextView = view.findViewById(R.id.title_tv);
        mImageView.setImageDrawable(mImageSrc);
        // The color is overridden only when the attribute is set; otherwise the layout's own text
        // color stays.
        if (mTextColor != null) {
            mTextView.setTextColor(mTextColor);
        }
        mTextView.setText(mText);
    }

    /**
     * Setters return this so that calls can be chained.
     */
    public SelectView setText(@StringRes int res){
        mTextView.setText(res);
        return this;
    }

    public SelectView setText(String text){
        mTextView.setText(text);
        return this;
    }

    public SelectView setImageRes(@DrawableRes int res){
        mImageView.setImageResource(res);
        return this;
    }

    @Override
    public void setSelected(boolean selected) {
        mImageView.setSelected(selected);
        mTextView.setSelected(selected);
    }

    public SelectView setTextColorRes(@ColorRes int res){
        mTextView.setTextColor(getResources().getColor(res));
        return this;
    }
}
