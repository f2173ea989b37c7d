/*
 * A panel of video and panorama mode buttons that slides in and out over the camera screen. After
 * inflation it binds eight buttons to one click handler. That handler records the choice in a Slot
 * and, when a listener is set, reaches the CameraUiController through that listener and applies
 * the choice: it dismisses the controller's video view, shows a time-lapse view, resets, or tells
 * the shoot listener which capture or panorama mode was picked. show and dismiss switch
 * visibility, report the new state to the OnDialogClickListener and attach a slide animation. The
 * buttons can be rotated together, and touches on the panel itself are consumed.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.aldetro.photo.velronorGimbal.R;

import app.media.CameraParams;
import app.media.CameraUiController;
import app.media.CameraViewListener;
import app.media.CaptureMode;
import app.media.DialogItemType;
import app.media.FileUnzipper;
import app.media.PanoramaMode;
import app.media.Args;
import app.media.RotationAnimationUtil;
import app.media.Slot;

public class CameraVideoView extends LinearLayout implements View.OnClickListener {
    Context mContext;
    private View iv_video;
    private View iv_video_delay;
    private View iv_video_delay_move;
    private View iv_pano_180;
    private View iv_pano_360;
    private View iv_video_long_exposure_lighten;
    private View iv_video_long_exposure_overlay;
    private View ic_video_slow_motion;

    /**
     * Used when the panel is inflated from a layout; the button fields are filled later, in
     * onFinishInflate.
     */
    public CameraVideoView(Context c, AttributeSet attrs) {
        super(c, attrs);
        mContext = c;

    }

    public boolean isShowing() {
        return this.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super so the child buttons already exist for findViewById.
        initView();


    }

    /**
     * Each of the eight ids must be in the inflated layout, because findViewById returns null for
     * a missing one and the matching setOnClickListener call below would then throw. All buttons
     * share this view as their listener, so onClick tells them apart by id.
     */
    public void initView() {
        iv_video = findViewById(R.id.iv_video);
        iv_video_delay = findViewById(R.id.iv_video_delay);
        iv_video_delay_move = findViewById(R.id.iv_video_delay_move);
        ic_video_slow_motion = findViewById(R.id.ic_video_slow_motion);
        iv_video_long_exposure_overlay = findViewById(R.id.iv_video_long_exposure_overlay);
        iv_video_long_exposure_lighten = findViewById(R.id.iv_video_long_exposure_lighten);
        iv_pano_180 = findViewById(R.id.iv_pano_180);
        iv_pano_360 = findViewById(R.id.iv_pano_360);
        iv_video.setOnClickListener(this);
        iv_video_delay.setOnClickListener(this);
        iv_video_delay_move.setOnClickListener(this);
        ic_video_slow_motion.setOnClickListener(this);
        iv_video_long_exposure_overlay.setOnClickListener(this);
        iv_video_long_exposure_lighten.setOnClickListener(this);
        iv_pano_180.setOnClickListener(this);
        iv_pano_360.setOnClickListener(this);


    }

    public void show() {
        // Returning early keeps a second show from notifying the listener again and restarting the
        // animation.
        if (isShowing()) {
            return;
        }
        setVisibility(View.VISIBLE);
        if (iv_video_delay_move != null) {
            // Evaluated again on every show, so this button follows the current
            // Args.isLandscapeRotation(CameraParams.jpegQuality) result rather than the value at
            // inflation.
            iv_video_delay_move.setVisibility(Args.isLandscapeRotation(CameraParams.jpegQuality) ? VISIBLE : GONE);
        }
        // Likewise, the slow-motion button follows CameraParams.faceDetectEnabled each time the
        // panel opens.
        if (CameraParams.faceDetectEnabled) {
            ic_video_slow_motion.setVisibility(View.VISIBLE);
        } else {
            ic_video_slow_motion.setVisibility(View.GONE);
        }


        if (onDialogClick != null)
            onDialogClick.onStateChanged(true);
        // The animation is attached with setAnimation rather than started, so it plays from the
        // next frame the now-visible panel draws.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right2);
        setAnimation(animation);
    }

    /**
     * Gives all eight buttons the same from and to angles so their icons turn in step; for
     * example, (0, 90) turns every icon a quarter turn.
     */
    public void startRotateProAnimation(float fromDegrees, float toDegrees) {
        RotationAnimationUtil.animateRotation(fromDegrees, toDegrees, iv_video);
        RotationAnimationUtil.animateRotation(fromDegrees, toDegrees, iv_video_delay);
        RotationAnimationUtil.animateRotation(fromDegrees, toDegrees, iv_video_delay_move);
        RotationAnimationUtil.animateRotation(fromDegrees, toDegrees, ic_video_slow_motion);
        RotationAnimationUtil.animateRotation(fromDegrees, toDegrees, iv_video_long_exposure_overlay);
        RotationAnimationUtil.animateRotation(fromDegrees, toDegrees, iv_video_long_exposure_lighten);
        RotationAnimationUtil.animateRotation(fromDegrees, toDegrees, iv_pano_180);
        RotationAnimationUtil.animateRotation(fromDegrees, toDegrees, iv_pano_360);

    }

    /**
     * Receives true after show makes the panel visible and false after dismiss hides it. onClick
     * also casts the listener to CameraViewListener, so a listener used with clicks must be of
     * that type.
     */
    public interface OnDialogClickListener {
        void onStateChanged(boolean state);
    }

    protected OnDialogClickListener onDialogClick;

    /**
     * Used for construction in code, where onFinishInflate isn't called, so the button fields stay
     * null until initView runs on a view that holds the buttons as children.
     */
    public CameraVideoView(Context context) {
        super(context);
        mContext = context;
    }

    public void setOnDialogClick(OnDialogClickListener listener) {
        onDialogClick = listener;
    }

    /**
     * Acts only while VISIBLE, so repeated calls notify the listener once; the view is set GONE
     * before the slide-out animation is attached.
     */
    public void dismiss() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            if (onDialogClick != null)
                onDialogClick.onStateChanged(false);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right2);
            setAnimation(animation);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch that reaches the panel itself, so taps between buttons
        // don't fall through to views underneath; the buttons still get their own clicks first.
        return true;
    }

    /**
     * Created on the first click and kept. The iv_video and panorama cases reuse it, so any field
     * they don't set, such as label, keeps an earlier value; the other video cases replace it with
     * a fresh Slot.
     */
    private Slot entity = null;

    @Override
    public void onClick(View v) {
        if (entity == null) {
            entity = new Slot();
        }
        int id = v.getId();
        switch (id) {
            // size always receives a DialogItemType ordinal, which the dispatch below turns back
            // into the enum; index receives the icon resource for the chosen item.
            case R.id.iv_video:
                entity.config = DialogItemType.DIALOG_VIDEO;
                entity.size = DialogItemType.DIALOG_VIDEO_NONE.ordinal();
                entity.index = R.mipmap.ic_video;
                break;
            case R.id.iv_video_delay:
                entity = new Slot();
                entity.config = DialogItemType.DIALOG_VIDEO;
                entity.size = DialogItemType.DIALOG_TIME_LAPSE_NONE.ordinal();
                entity.index = R.mipmap.ic_video_time_lapse;
                break;
            case R.id.iv_video_delay_move:
                entity = new Slot();
                entity.config = DialogItemType.DIALOG_VIDEO;
                entity.size = DialogItemType.DIALOG_TIME_LAPSE_MOVE.ordinal();
                entity.index = R.mipmap.ic_video_time_lapse;
                break;
            case R.id.ic_video_slow_motion:
                entity = new Slot();
                entity.config = DialogItemType.DIALOG_VIDEO;
                entity.size = DialogItemType.DIALOG_VIDEO_SLOW.ordinal();
                entity.index = R.mipmap.ic_video_slow_motion;
                break;
            case R.id.iv_video_long_exposure_overlay:
                entity = new Slot();
                entity.config = DialogItemType.DIALOG_VIDEO;
                entity.size = DialogItemType.DIALOG_long_exposure_overlay.ordinal();
                entity.index = R.mipmap.ic_video_long_exposure_lighten;
                break;
            case R.id.iv_video_long_exposure_lighten:
                entity = new Slot();
                entity.config = DialogItemType.DIALOG_VIDEO;
                entity.size = DialogItemType.DIALOG_long_exposure_lighten.ordinal();

                entity.index = R.mipmap.ic_video_long_exposure_lighten;
                break;
            case R.id.iv_pano_180:
                entity.config = DialogItemType.DIALOG_ALL_PANORAMA;
                entity.size = DialogItemType.DIALOG_ALL_180.ordinal();
                entity.label = "180°";
                entity.index = R.mipmap.ic_camera_pano_180;
                break;
            case R.id.iv_pano_360:
                entity.config = DialogItemType.DIALOG_ALL_PANORAMA;
                entity.size = DialogItemType.DIALOG_ALL_360.ordinal();
                entity.label = FileUnzipper.getString(R.string.dialog_ultra_wide_angle, getContext());

                entity.index = R.mipmap.ic_camera_pano_360;
                break;

        }
        if (onDialogClick != null) {
            // Apply the selected item through the listener's controller
            CameraUiController controller = ((CameraViewListener) onDialogClick).host;
            // For example, tapping iv_pano_180 stores DIALOG_ALL_180.ordinal(), values() at that
            // index is DIALOG_ALL_180, and the shoot listener gets
            // onModeChanged(PanoramaMode.Angle180).
            DialogItemType type = DialogItemType.values()[entity.size];
            switch (type) {
                // Plain video closes the video view and reports onCaptureFinished, without the
                // reset that the other video modes do.
                case DIALOG_VIDEO_NONE:
                    controller.videoView.dismiss();
                    if (controller.shootListener != null) {
                        controller.shootListener.onCaptureFinished();
                    }
                    break;
                case DIALOG_TIME_LAPSE_NONE:
                    controller.videoView.dismiss();
                    controller.timeLapseView.show();
                    if (controller.resetListener != null) {
                        controller.resetListener.onReset();
                    }
                    break;
                // Unlike plain time lapse, the moving variant marks its view with
                // setTimeLapse(true) before showing it, then resets and reports onTimeLapseStart,
                // in that order.
                case DIALOG_TIME_LAPSE_MOVE:
                    controller.videoView.dismiss();
                    controller.timeLapseMoveView.setTimeLapse(true);
                    controller.timeLapseMoveView.show();
                    if (controller.resetListener != null) {
                        controller.resetListener.onReset();
                    }
                    if (controller.shootListener != null) {
                        controller.shootListener.onTimeLapseStart();
                    }
                    break;
                // Slow motion and both long-exposure modes follow one pattern: dismiss, reset,
                // then onSizeSelected with the matching CaptureMode and a null second argument.
                case DIALOG_VIDEO_SLOW:
                    controller.videoView.dismiss();
                    if (controller.resetListener != null) {
                        controller.resetListener.onReset();
                    }
                    if (controller.shootListener != null) {
                        controller.shootListener.onSizeSelected(CaptureMode.SlowMotion, null);
                    }
                    break;
                case DIALOG_long_exposure_overlay:
                    controller.videoView.dismiss();
                    if (controller.resetListener != null) {
                        controller.resetListener.onReset();
                    }
                    if (controller.shootListener != null) {
                        controller.shootListener.onSizeSelected(CaptureMode.LongExposureOverlay, null);
                    }
                    break;
                case DIALOG_long_exposure_lighten:
                    controller.videoView.dismiss();
                    if (controller.resetListener != null) {
                        controller.resetListener.onReset();
                    }
                    if (controller.shootListener != null) {
                        controller.shootListener.onSizeSelected(CaptureMode.LongExposureLighten, null);
                    }
                    break;
                // Panorama modes leave the video view open and only pass the matching PanoramaMode
                // to the shoot listener; a null shoot listener is skipped without effect.
                case DIALOG_ALL_NONE:
                    if (controller.shootListener != null) {
                        controller.shootListener.onModeChanged(PanoramaMode.None);
                    }
                    break;
                case DIALOG_ALL_180:
                    if (controller.shootListener != null) {
                        controller.shootListener.onModeChanged(PanoramaMode.Angle180);
                    }
                    break;
                case DIALOG_ALL_3x3:
                    if (controller.shootListener != null) {
                        controller.shootListener.onModeChanged(PanoramaMode.Angle3X3);
                    }
                    break;
                case DIALOG_ALL_300:
                    if (controller.shootListener != null) {
                        controller.shootListener.onModeChanged(PanoramaMode.AngleWide);
                    }
                    break;
                case DIALOG_ALL_360:
                    if (controller.shootListener != null) {
                        controller.shootListener.onModeChanged(PanoramaMode.Angle360);
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
