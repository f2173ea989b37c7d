/*
 * Inflates a left-side menu of four tappable panels for the story camera mode and turns each tap
 * into show and hide calls on a shared CameraControls controller. The controller is read from the
 * registered listener, so setOnViewClick must be called before taps do anything; while no listener
 * is set every click is ignored. The settings, filter and audio buttons each toggle their own
 * panel after closing the other two, and the back button closes all three panels and this menu and
 * restores the regular camera layout. show and dismiss only switch this view's visibility.
 */
package com.aldetro.photo.view.story;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aldetro.photo.velronorGimbal.R;

import app.media.StoryLeftMenuListener;
import app.media.CameraControls;

public class CameraStoryLeftMenuView extends RelativeLayout implements View.OnClickListener {
    private LinearLayout ll_back;
    private LinearLayout ll_setting_new2;
    private LinearLayout ll_filter;
    private LinearLayout ll_audio;
    private Context mContext;
    /**
     * Null until setOnViewClick is called; every branch of onClick checks it first and does
     * nothing while it is null.
     */
    private LeftMenuListener onViewClick;

    public CameraStoryLeftMenuView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the parent attaches the inflated children directly to this
        // RelativeLayout, which is why initView can find them with this view's findViewById.
        View rootView = inflater.inflate(R.layout.layout_story_left_menu, this);
        initView(rootView);
    }

    public CameraStoryLeftMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_story_left_menu, this);
        initView(rootView);
    }


    public CameraStoryLeftMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_story_left_menu, this);
        initView(rootView);
    }


    /**
     * Routes the clicks of all four panels to onClick; if the layout lacks any of these ids,
     * findViewById returns null and the matching setOnClickListener call throws
     * NullPointerException.
     */
    private void initView(View rootView) {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_setting_new2 = findViewById(R.id.ll_setting_new2);
        ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
        ll_audio = (LinearLayout) findViewById(R.id.ll_audio);

        ll_back.setOnClickListener(this);
        ll_setting_new2.setOnClickListener(this);
        ll_filter.setOnClickListener(this);
        ll_audio.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        //返回按钮
        if (v.getId() == R.id.ll_back) {
            if (onViewClick != null) {

                // The listener must be a StoryLeftMenuListener, because the controller is read from it. Any
                // other LeftMenuListener throws ClassCastException on the first click.
                CameraControls controller = ((StoryLeftMenuListener) onViewClick).controller;
                // All three side panels and the menu itself are closed before the camera UI is
                // restored, so nothing opened from this menu stays on screen after going back.
                controller.cameraSetting2View.dismiss();
                controller.filterFunctionView.dismiss();
                controller.audioSettingView.dismiss();
                controller.storyLeftMenuView.dismiss();
                controller.storyView.updateModelUI(false);
                controller.rightPreviewLayout.setVisibility(VISIBLE);
                View bottomLayout = controller.bottomLayout;
                // bottomLayout is checked for null here, unlike rightPreviewLayout above, so the
                // back button still works when the controller has no bottom layout.
                if (bottomLayout != null) {
                    bottomLayout.setVisibility(VISIBLE);
                }

            }

        }
        //相机设置按钮
        else if (v.getId() == R.id.ll_setting_new2) {
            if (onViewClick != null) {
                CameraControls controller = ((StoryLeftMenuListener) onViewClick).controller;
                controller.audioSettingView.dismiss();
                controller.filterFunctionView.dismiss();
                // Toggles the panel: a closed panel opens with the left mask, and an open one
                // closes and removes the mask.
                if (!controller.cameraSetting2View.isShowing()) {
                    controller.cameraSetting2View.show();
                    controller.showLeftMask();
                } else {
                    controller.cameraSetting2View.dismiss();
                    controller.hideLeftMask();
                }
            }

        }else if (v.getId() == R.id.ll_filter) {
            if (onViewClick != null) {
                CameraControls controller = ((StoryLeftMenuListener) onViewClick).controller;
                controller.cameraSetting2View.dismiss();
                controller.audioSettingView.dismiss();
                if (!controller.filterFunctionView.isShowing()) {
                    // The filter panel opens only through showFilterIfSupported, and the mask is
                    // shown only when that returns true, so an unsupported filter leaves both the
                    // panel and the mask hidden.
                    if (controller.showFilterIfSupported()) {
                        controller.showLeftMask();
                    }
                } else {
                    controller.filterFunctionView.dismiss();
                    controller.hideLeftMask();
                }
            }


            //背景音乐
        } else if (v.getId() == R.id.ll_audio) {
            if (onViewClick != null) {
                CameraControls controller = ((StoryLeftMenuListener) onViewClick).controller;
                controller.cameraSetting2View.dismiss();
                controller.filterFunctionView.dismiss();
                if (!controller.audioSettingView.isShowing()) {
                    controller.audioSettingView.show();
                    controller.showLeftMask();
                } else {
                    controller.audioSettingView.dismiss();
                    controller.hideLeftMask();
                }
            }

        }



    }


    //关闭屏幕
    public void dismiss() {
        // Visibility is changed only when currently VISIBLE, so a view that is INVISIBLE stays
        // INVISIBLE rather than becoming GONE.
        if (getVisibility() == VISIBLE) {
            setVisibility(View.GONE);
        }
    }

    //当前屏幕是否显示
    public boolean isShowing() {

        return getVisibility() == VISIBLE;
    }

    public void setOnViewClick(LeftMenuListener onViewClick) {
        this.onViewClick = onViewClick;
    }




    //显示屏幕
    public void show() {

        // Calling show on a visible menu does nothing.
        if (isShowing()) {
            return;
        }

        setVisibility(VISIBLE);
    }


    /**
     * Has no methods; onClick casts the stored listener to StoryLeftMenuListener to reach its
     * controller.
     */
    public interface LeftMenuListener {
    }


}
