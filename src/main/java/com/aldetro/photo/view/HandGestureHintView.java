/*
 * Shows a hint overlay that swallows touches, with text and a "don't show again" checkbox that
 * depend on the capture mode in CameraParams.autoFocus. show makes the view visible, lets restHint
 * pick the video or non-video hint and restore the checkbox from AppPreferences, then asks the
 * GestureHintListener to highlight. dismiss hides the view and clears that highlight. The OK
 * button stores the checkbox choice per mode, dismisses, then calls applyFollowState unless
 * tracking is track-only. Visibility is the only showing state, and the view is on the event bus
 * only while attached to a window.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;

import net.lucode.hackware.magicindicator.buildins.rotatenavigator.RotateLayout;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AppPreferences;
import app.media.CameraParams;
import app.media.CameraControls;
import app.media.CaptureMode;
import app.media.EventBusSubscribe;
import app.media.GestureHintListener;
import app.media.MediaUtils;
import app.media.OrientationEvent;
import app.media.PrefsHelper;

public class HandGestureHintView extends RotateLayout{
    public boolean isInit = false;
    private final String TAG = "HandGestureHintView";
    TextView tv_hint1;
    TextView tv_hint2;
    /**
     * Set only by a click on the checkbox; the setChecked call in restHint fires no click
     * listener, so it leaves this value as it was, false until the first click.
     */
    private boolean dont_show_again;
    private LinearLayout ll_dont_show_again;
    private RelativeLayout ll_ok;
    private CheckBox cb_dont_show_again;
    private Context mContext;
    LinearLayout ll_hint_text1;
    LinearLayout ll_hint_text2;

    protected DialogClickListener onDialogClick;

    public HandGestureHintView(Context context) {
        super(context);
        this.mContext = context;
    }

    public HandGestureHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setOnDialogClick(DialogClickListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public interface DialogClickListener {

    }

    /**
     * Returning true consumes every touch, so while the hint is visible nothing reaches the views
     * behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //禁止触摸
        return true;
    }

    public void initView() {
        ll_dont_show_again = findViewById(R.id.ll_dont_show_again);
        cb_dont_show_again = findViewById(R.id.cb_dont_show_again);
        ll_ok = findViewById(R.id.ll_ok);
        ll_hint_text1 = findViewById(R.id.ll_hint_text1);
        ll_hint_text2 = findViewById(R.id.ll_hint_text2);
        tv_hint1 = findViewById(R.id.tv_hint1);
        tv_hint2 = findViewById(R.id.tv_hint2);

        ll_dont_show_again.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick toggles the checkbox and runs its own click listener, so a tap on
                // the row keeps dont_show_again in step just like a tap on the box.
                cb_dont_show_again.performClick();
            }
        });

        cb_dont_show_again.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dont_show_again = cb_dont_show_again.isChecked();
            }
        });

        ll_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, OK does nothing at all: nothing is saved and the hint is
                // not dismissed.
                if (onDialogClick != null) {
                    CaptureMode mode = CameraParams.autoFocus;
                    if (mode != null) {
                        PrefsHelper prefs = PrefsHelper.getInstance(mContext);
                        // One flag per mode, so a mode named X is stored under
                        // "Hand_Gesture_Hint_X" and each mode remembers its own choice.
                        String key = "Hand_Gesture_Hint_" + mode.name();
                        prefs.editor.putBoolean(key, dont_show_again);
                        // commit writes synchronously, so the flag is stored before the controller
                        // is touched.
                        prefs.editor.commit();
                    }
                    // Dismiss runs first, so the highlight is cleared before gesture control is switched on.
                    dismiss();
                    // The listener must be a GestureHintListener and activityRef must still hold its
                    // host, or this throws.
                    CameraControls controller = ((GestureHintListener)onDialogClick).controller;
                    if (!controller.activityRef.get().trackingController.trackOnly) {
                        controller.applyFollowState();
                    }
                }
            }
        });
    }

    public void show(){
        // An early return keeps a second show from sending the highlight again.
        if(isShowing()){
            return;
        }
        //更新UI
        if(!isInit) {
            isInit = true;
        }
        // Visible first: restHint updates only a showing hint.
        setVisibility(VISIBLE);
        restHint(CameraParams.autoFocus);
        if (onDialogClick != null) ((GestureHintListener)onDialogClick).setHighlighted(true);
    }

    /**
     * activeMode must be non-null because isVideo is called on it; the checkbox is restored from
     * the flag for CameraParams.autoFocus, not from activeMode.
     */
    public void restHint(CaptureMode activeMode) {
        if (!isShowing()) {
            return;
        }
        if (activeMode.isVideo()) {
            tv_hint1.setVisibility(VISIBLE);
            tv_hint2.setVisibility(GONE);
        } else {
            tv_hint1.setVisibility(GONE);
            tv_hint2.setVisibility(VISIBLE);
        }
        // The checkbox is found only in initView, which runs from onFinishInflate, so it is null
        // for a view that was never inflated.
        if (null != cb_dont_show_again) {
            cb_dont_show_again.setChecked(AppPreferences.isHandGestureHintShown(mContext,CameraParams.autoFocus));
        }
    }

    public boolean isShowing(){
        return getVisibility() == VISIBLE;
    }
    public void dismiss(){
        // The highlight is cleared only on a real change from visible to hidden, so calling
        // dismiss twice is harmless.
        if(getVisibility() == VISIBLE){
            setVisibility(GONE);
            if (onDialogClick != null) ((GestureHintListener)onDialogClick).setHighlighted(false);
        }
    }

    public void setDirection(){


    }

    /**
     * Orientation events arrive on the main thread, so the handler may touch views.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(OrientationEvent evt) {
        setDirection();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups need the inflated children, so initView waits until inflation has
        // finished.
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        // Registration here is paired with unregistration on detach, so a detached view gets no
        // events.
        super.onAttachedToWindow();
        // Listen to BUS events
        MediaUtils.registerBus(this);
        // The rotation is read from CameraParams.jpegQuality again each time the view is attached.
        setRotation(CameraParams.jpegQuality);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stop listening to BUS events
        MediaUtils.unregisterBus(this);
    }

}
