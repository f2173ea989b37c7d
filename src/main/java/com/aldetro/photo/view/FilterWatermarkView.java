/*
 * A watermark panel with one on/off switch whose changes go to the camera activity's cameraUi
 * callback. On the first call, show() runs initView, then makes the panel visible. When
 * autoRotation is on, show() waits for the measured size and then applies translation, rotation
 * and size in setDirection. Orientation events arrive over the event bus while attached, but they
 * move the panel only when autoRotation is set; FilterFunctionView turns it off for the instance
 * it holds.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.SwitchButton;

import org.greenrobot.eventbus.ThreadMode;

import app.media.Args;
import app.media.CameraParams;
import app.media.CameraControls;
import app.media.ClipBase;
import app.media.EventBusSubscribe;
import app.media.MediaUtils;
import app.media.OrientationEvent;
import app.media.ScreenUtils;

public class FilterWatermarkView extends LinearLayout {
    private final String TAG = FilterWatermarkView.class.getSimpleName();
    Context mContext;
    /**
     * isInitView guards initView and isInit guards the first-show size pass; each flips once and
     * nothing here resets it.
     */
    private boolean isInit;
    private boolean isInitView;
    private boolean isAffirmChild = false;
    /**
     * When false, orientation events only record uiRotation, and show, dismiss and initView skip
     * the animations and the dark background.
     */
    private boolean autoRotation = false;

    private int mSelectedFilterIndex;

    protected int mFilterPos = 0;

    protected ClipBase[] mFilterArray = new ClipBase[0];

    protected WatermarkDialogListener onDialogClick;

    protected SwitchButton sb_enable;
    private int w = 0;
    private int h = 0;
    private float uiRotation = 0;
    /**
     * Rotation last applied by setDirection, passed as the old angle on the next call.
     */
    private float angleOld = 0;

    public FilterWatermarkView(Context context) {
        super(context);
        this.mContext = context;
    }

    public FilterWatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void dismiss() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            if (autoRotation) setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left2));
        }
    }

    public void initView() {

        sb_enable = findViewById(R.id.sb_enable);

        sb_enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (onDialogClick != null) {
                    // forwarded through the enclosing filter panel to the camera's effect listener
                    FilterFunctionView.FunctionDialogListener functionListener = ((FilterFunctionView.WatermarkListener) onDialogClick).owner.onDialogClick;
                    if (functionListener != null) {
                        CameraControls.CameraCallback effectListener = ((CameraActivity) mContext).cameraUi.cameraCallback;
                        if (effectListener != null)
                            effectListener.onOptionToggled(b);
                    }
                }
            }
        });

        // The background is set only if autoRotation was already on when initView ran at the first
        // show.
        if (autoRotation) setBackgroundResource(R.color.dialog_bg_black);
    }


    public boolean isShowing() {

        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MediaUtils.registerBus(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaUtils.unregisterBus(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so taps do not fall through the panel.
        return true;
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(OrientationEvent ti) {
        uiRotation = ti.getRotation();
        // Without autoRotation the new angle is only stored, to be used on the next setDirection.
        if (autoRotation)
            setDirection();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

    }


    /**
     * 滤镜面板横竖屏处理
     */
    public void setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
    }

    public void setDirection() {
        if (!Args.isLandscapeRotation(uiRotation)) {

            setTranslationX(0);
            setTranslationY(0);
        } else {
            // In landscape the view shifts by half the width-height difference before rotating,
            // using integer division; w=1080, h=600 gives 540-300=240, so it moves 240 right and
            // 240 up. In portrait the shift is cleared.
            int differW = (w / 2 - h / 2);
            setTranslationX(differW);
            setTranslationY(-differW);
        }
        setRotateProAnimation(angleOld, uiRotation);
        angleOld = uiRotation;
        setTabWidth();
    }

    public void setOnDialogClick(WatermarkDialogListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public void setRotateProAnimation(float angleOld, float uiRotation) {
        // Jumps straight to the new angle.
        setRotation(uiRotation);

    }


    public void setTabWidth() {


        // Mutates the current LayoutParams object in place once w is known; no setLayoutParams
        // call follows, so the sizes apply when the view is next laid out.
        ViewGroup.LayoutParams tabLayoutParams = getLayoutParams();
        if (w != 0) {
            // Landscape keeps w×h when wider than tall and swaps to h×w otherwise, e.g. w=600,
            // h=1080 gives 1080×600. Portrait gives w×w when wider than tall, otherwise w×h.
            if (Args.isLandscapeRotation(uiRotation)) {

                ViewGroup.LayoutParams vb = tabLayoutParams;
                if (h < w) {
                    vb.width = w;
                    vb.height = h;
                } else {
                    vb.width = h;
                    vb.height = w;
                }

            } else {
                ViewGroup.LayoutParams vb = tabLayoutParams;
                if (w > h) {
                    vb.width = w;
                    vb.height = w;
                } else {
                    vb.width = w;
                    vb.height = h;
                }

            }
        }
    }

    public void show() {
        // initView runs before the isShowing check so the switch and its listener exist even if
        // the panel was made visible some other way.
        if (!isInitView) {
            isInitView = true;
            initView();
        }
        if (isShowing()) return;
        isAffirmChild = false;
        if (!isInit) {
            isInit = true;

            setTabWidth();

        }


        setVisibility(View.VISIBLE);
        // The rotation is seeded from CameraParams.jpegQuality before any direction is applied.
        uiRotation = CameraParams.jpegQuality;
        // Before the first layout w is 0, so the direction waits for a callback that records the
        // measured width and height.
        if (w == 0) {
            ScreenUtils.addOnLayoutListener(this, new ScreenUtils.OnLayoutListener() {
                @Override
                public void onLayout(View view) {
                    w = view.getWidth();
                    h = view.getHeight();
                    if (autoRotation)
                        setDirection();

                }
            });
        } else if (autoRotation)
            setDirection();

        sb_enable.isChecked();
        if (autoRotation) setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left2));

    }


    public interface WatermarkDialogListener {
    }

}
