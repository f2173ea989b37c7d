/*
 * Builds a tile from three stacked layers in a FrameLayout: a center-cropped image loaded with
 * Glide, a full-size SelectCircleView, and a centered confirm icon 27 by 16 dp. select and
 * unselect show or hide the top two layers together and record the state in isSelect. setImage and
 * setDefaultBackgroundColor replace only the bottom image.
 */
package com.aldetro.svplayer.capture.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.aldetro.svplayer.R;

import app.media.MediaUtils;

public class ImageItemView extends FrameLayout {
    private boolean isSelect;

    private ImageView mImageView;
    private SelectCircleView mSelectSquareView;

    private ImageView mConfirmView;

    public ImageItemView(@NonNull Context context) {
        this(context, null);
    }

    public ImageItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loads the default cover at once, so a new tile shows an image before any bind.
        Glide.with(this).load(R.drawable.edit_filter_cover).into(mImageView);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mImageView, params);

        mSelectSquareView = new SelectCircleView(getContext());
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(mSelectSquareView, params);
        // INVISIBLE rather than GONE keeps the layer laid out, so select only has to change
        // visibility.
        mSelectSquareView.setVisibility(View.INVISIBLE);

        mConfirmView = new ImageView(getContext());
        final int drawableWidth = MediaUtils.dipToPx(getContext(), 27f);
        final int drawableHeight = MediaUtils.dipToPx(getContext(), 16f);
        params = new LayoutParams(drawableWidth, drawableHeight);
        params.gravity = Gravity.CENTER;
        addView(mConfirmView, params);
        // Glide.with(view) ties the request to the view, so the load is dropped if the view goes
        // away.
        Glide.with(mConfirmView).load(R.drawable.edit_icon_confirm).into(mConfirmView);
        mConfirmView.setVisibility(View.INVISIBLE);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void select() {
        mSelectSquareView.setVisibility(View.VISIBLE);
        mConfirmView.setVisibility(View.VISIBLE);
        isSelect = true;
    }

    public void unselect() {
        mSelectSquareView.setVisibility(View.INVISIBLE);
        mConfirmView.setVisibility(View.INVISIBLE);
        isSelect = false;
    }

    public void setDefaultBackgroundColor() {
        Glide.with(this).load(R.drawable.edit_filter_cover).into(mImageView);
    }

    public void setImage(String uri) {
        // A null or empty uri leaves the current image in place instead of clearing it.
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        // dontAnimate turns off Glide's crossfade, so a rebound tile switches image at once.
        Glide.with(mImageView).load(uri).dontAnimate().into(mImageView);
    }

    public void setImage(int resId) {
        Glide.with(mImageView).load(resId).dontAnimate().into(mImageView);
    }
}
