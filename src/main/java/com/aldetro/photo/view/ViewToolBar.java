/*
 * A toolbar built from an inflated layout, with a title, a left area and a right area that each
 * hold an icon and a text. Each constructor first inflates the layout and caches its child views.
 * When attributes are given, they are then read and applied through the same setters that callers
 * use later. Most setters hide their view when given empty text or a zero resource id. Click
 * listeners are set on the left and right containers, so the icon and text in each share one
 * listener.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.aldetro.photo.velronorGimbal.R;

public class ViewToolBar extends Toolbar {

    private ImageView iv_left, iv_right;
    private View view_main;
    private TextView tv_title, tv_left, tv_right;
    private String left,title,right;
    private boolean show_back;
    private int leftImg,rightImg,backgroundColor;
    private Drawable background;
    private LinearLayout ll_left,ll_right;

    /**
     * No styled attributes are read here, so the views keep what the inflated layout defines.
     */
    public ViewToolBar(Context context) {
        super(context);
        initView();
    }

    public ViewToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initAttrs(context, attrs);
    }

    public ViewToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAttrs(context, attrs);
    }

    /**
     * This must run after initView, because every setter it calls writes to the cached child
     * views.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // indices into the ViewToolBar styleable attribute array
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.aldetro.smartcamera.R.styleable.ViewToolBar);
        title = typedArray.getString(7);
        show_back = typedArray.getBoolean(6,false);
        left = typedArray.getString(2);
        leftImg = typedArray.getResourceId(3,0);
        right = typedArray.getString(4);
        rightImg = typedArray.getResourceId(5,0);
        backgroundColor = typedArray.getColor(1,0);
        background = typedArray.getDrawable(0);
        setTitle(title);
        setLeftText(left);
        setLeftImg(leftImg);
        setRightText(right);
        setRightImg(rightImg);
        // This runs after the plain left image is set, so the back icon replaces any left image
        // given by attribute.
        if (show_back){
            setLeftImg(R.drawable.image_edit_back);
        }
        // A background drawable wins over the color. A color of 0, which is also the value when
        // the attribute is unset, leaves the layout's own background in place.
        if (background != null){
            view_main.setBackground(background);
        }else {
            if(backgroundColor != 0){
                view_main.setBackgroundColor(backgroundColor);
            }
        }
        // The typed array is recycled only after all reads are done, and it must not be used after
        // this.
        typedArray.recycle();
    }

    public boolean getIsShowBack(){
        return show_back;
    }

    private void initView(){
        // Inflating with this view as the root attaches the layout as a child. The zero insets
        // stop the toolbar's content inset from pushing that layout inward.
        inflate(getContext(), R.layout.view_toolbar,this);
        setContentInsetsRelative(0,0);
        view_main = findViewById(R.id.view_main);
        tv_title = findViewById(R.id.tv_title);
        ll_left = findViewById(R.id.ll_preview_left);
        iv_left = findViewById(R.id.iv_left);
        tv_left = findViewById(R.id.tv_left);
        ll_right = findViewById(R.id.ll_right);
        iv_right = findViewById(R.id.iv_right);
        tv_right = findViewById(R.id.tv_right);
    }

    /**
     * A resource id of 0 stands for no image, so the icon is hidden instead of being set.
     */
    public void setLeftImg(int res) {
        if (res == 0) {
            iv_left.setVisibility(GONE);
        } else {
            iv_left.setVisibility(VISIBLE);
            iv_left.setImageResource(res);
        }
    }

    /**
     * The listener goes on the container, so a tap on either the icon or the text reaches it.
     */
    public void setLeftOnClick(OnClickListener onClickListener) {
        ll_left.setOnClickListener(onClickListener);
    }

    public void setLeftText(String text) {
        if (TextUtils.isEmpty(text)) {
            tv_left.setVisibility(GONE);
        } else {
            tv_left.setVisibility(VISIBLE);
            tv_left.setText(text);
        }
    }

    public void setRightImg(int res) {
        if (res == 0) {
            iv_right.setVisibility(GONE);
        } else {
            iv_right.setVisibility(VISIBLE);
            iv_right.setImageResource(res);
        }
    }

    public void setRightOnClick(OnClickListener onClickListener) {
        ll_right.setOnClickListener(onClickListener);
    }

    /**
     * Unlike the left text, empty text does not hide this view. Its visibility changes only
     * through setRightVisibility.
     */
    public void setRightText(String text) {
        tv_right.setText(text);
    }

    public void setRightVisibility(int visibility) {
        tv_right.setVisibility(visibility);
    }

    /**
     * This overloads the toolbar's CharSequence version instead of overriding it, so only a String
     * argument reaches the layout title, and the built-in toolbar title is left unchanged.
     */
    public void setTitle(String text) {
        if (TextUtils.isEmpty(text)) {
            tv_title.setVisibility(GONE);
        } else {
            tv_title.setVisibility(VISIBLE);
            tv_title.setText(text);
        }
    }

}
