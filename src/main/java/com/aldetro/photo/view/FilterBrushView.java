/*
 * Shows and hides a panel holding one switch, sb_enable, whose changes are relayed to the camera
 * screen's callback. When auto rotation is on, the panel also turns, shifts and resizes itself to
 * follow orientation events. The first show() builds the view through initView. Later calls to
 * show() wait for the panel's first layout to record its size, then setDirection applies the
 * rotation and offset, and setTabWidth reshapes the layout params. Orientation events arrive only
 * while the view is attached, because bus registration is tied to onAttachedToWindow and
 * onDetachedFromWindow.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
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

public class FilterBrushView extends LinearLayout {
    private final String TAG = "FilterBrushView";
    /**
     * isInitView guards the one-time initView call, and isInit guards the first setTabWidth call
     * made by show.
     */
    private boolean isInit;
    private boolean isInitView;
    private boolean isAffirmChild = false;
    private boolean autoRotation = false;
    Context mContext;
    protected DialogClickListener onDialogClick;
    protected SwitchButton sb_enable;
    protected int mFilterPos = 0;
    protected ClipBase[] mFilterArray = new ClipBase[0];
    private int mSelectedFilterIndex;
    private int w = 0;
    private int h = 0;
    /**
     * Holds the latest angle in degrees from an OrientationEvent, which show overwrites again;
     * angleOld keeps the angle applied by the previous setDirection.
     */
    private float uiRotation = 0;
    private float angleOld = 0;

    public FilterBrushView(Context context) {
        super(context);
        mContext = context;
    }

    public FilterBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(OrientationEvent c) {
        // The angle is stored even when auto rotation is off, but it is applied only when auto
        // rotation is on.
        uiRotation = c.getRotation();
        if (autoRotation) {
            setDirection();
        }
    }

    public void show() {
        // initView runs before the visibility check, so a panel that is already visible on the
        // first call still gets its switch bound.
        if (!isInitView) {
            isInitView = true;
            initView();
        }
        if (isShowing()) return;
        isAffirmChild = false;
        if (!isInit) {
            isInit = true;
            // Before the first layout both sizes are still zero, so this first call leaves the
            // layout params untouched.
            setTabWidth();
        }
        setVisibility(VISIBLE);
        uiRotation = CameraParams.jpegQuality;
        // A zero width means the panel has not been measured yet. The listener records the
        // laid-out size first and only then applies the direction, because setDirection and
        // setTabWidth both need the two sizes.
        if (w == 0) {
            ScreenUtils.addOnLayoutListener(this, v -> {
                w = v.getWidth();
                h = v.getHeight();
                if (autoRotation) {
                    setDirection();
                }
            });
        } else {
            if (autoRotation) {
                setDirection();
            }
        }
        sb_enable.isChecked();
        if (autoRotation) {
            Animation slideIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left2);
            setAnimation(slideIn);
        }
    }

    public void dismiss() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (autoRotation) {
                Animation slideIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left2);
                setAnimation(slideIn);
            }
        }
    }

    public void initView() {
        sb_enable = findViewById(R.id.sb_enable);
        // onDialogClick must be a FilterFunctionView.BrushClickListener, or the cast throws
        // ClassCastException. The switch goes to the screen's camera callback; a null at any link
        // silently drops the change.
        sb_enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @RequiresApi(api = 28)
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onDialogClick != null) {
                    FilterFunctionView.BrushClickListener f = (FilterFunctionView.BrushClickListener) onDialogClick;
                    FilterFunctionView.FunctionDialogListener listener = f.owner.onDialogClick;
                    if (listener != null) {
                        CameraControls.CameraCallback cameraCallback = ((CameraActivity) mContext).cameraUi.cameraCallback;
                        if (cameraCallback != null) {
                            cameraCallback.onSwitchChanged(isChecked);
                        }
                    }
                }
            }
        });
        // initView runs only once, so auto rotation must be enabled before the first show for this
        // dark background to be applied.
        if (autoRotation) {
            setBackgroundResource(R.color.dialog_bg_black);
        }
    }

    public boolean isShowing() {
        return (getVisibility() == VISIBLE ? true : false);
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
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /**
         *下面的代码作用是防止事件"穿透"到下一个view层
         */
        return true;
    }

    /**
     * This flag is read again on every show, dismiss and orientation event, so it can change at
     * any time; only the background choice in initView is fixed after the first show.
     */
    public void setAutoRotation(boolean auto) {
        autoRotation = auto;
    }

    /**
     * Shifts a landscape panel by half the size difference so the rotated box stays centred. For
     * example, w=1080 and h=600 give 540-300=240, so X moves +240 and Y moves -240; portrait
     * clears both shifts. Each half is an integer division, so an odd pixel is dropped before
     * subtracting.
     */
    public void setDirection() {
        float a = uiRotation;
        float b = angleOld;
        if (Args.isLandscapeRotation(a)) {
            int tmp = w / 2 - h / 2;
            setTranslationX(tmp);
            setTranslationY(-tmp);
        } else {
            setTranslationX(0);
            setTranslationY(0);
        }
        setRotateProAnimation(b, a);
        // Updated after the call so that the next call passes this angle as its starting angle.
        angleOld = uiRotation;
        setTabWidth();
    }

    public void setOnDialogClick(DialogClickListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    /**
     * Applies the target angle at once, turning the view about its pivot, which by default is its
     * centre.
     */
    public void setRotateProAnimation(float from, float to) {
        setRotation(to);
    }

    /**
     * Does nothing until a layout has recorded a width, and p is read only in that case. In
     * landscape the longer side becomes the width: w=600 and h=1080 give 1080 by 600. In portrait,
     * a panel wider than it is tall becomes square: w=1080 and h=600 give 1080 by 1080.
     */
    public void setTabWidth() {
        ViewGroup.LayoutParams p = getLayoutParams();
        if (w != 0) {
            if (Args.isLandscapeRotation(uiRotation)) {
                if (h < w) {
                    p.width = w;
                    p.height = h;
                } else {
                    p.width = h;
                    p.height = w;
                }
            } else {
                if (w > h) {
                    p.width = w;
                    p.height = w;
                } else {
                    p.width = w;
                    p.height = h;
                }
            }
            setLayoutParams(p);
        }
    }

    /**
     * An empty type that only carries the listener; the switch handler casts it to
     * FilterFunctionView.BrushClickListener to reach its owner.
     */
    public interface DialogClickListener {

    }
}
