/*
 * A slide-in panel with two face-tracking toggles that are never on together. One toggle is tied
 * to DIALOG_FACE_TRACK_TAKE and the other to DIALOG_FACE_TRACK_NO_TAKE. Each click flips that
 * toggle's flag and image and records the new state in a Slot. If the other toggle is on, it is
 * first turned off by clicking it in code. When a FaceDialogListener is set, its owning
 * CameraUiController is reached through it to turn gesture control off, set the shoot listener's
 * muted or flash state and update the follow icon. show and dismiss change visibility with a slide
 * animation and report the change through onFaceToggled.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aldetro.photo.velronorGimbal.R;

import app.media.CameraFaceListener;
import app.media.CameraUiController;
import app.media.DialogItemType;
import app.media.RotationAnimationUtil;
import app.media.Slot;

public class CameraFaceView extends LinearLayout implements View.OnClickListener {

    Context mContext;
    public ImageView iv_face_track_take;
    public ImageView iv_face_track;
    /**
     * Both flags start false, and onClick keeps at most one of them true.
     */
    public boolean face_track_take_selected = false;
    public boolean face_track_selected = false;
    private Slot entity = null;
    protected FaceDialogListener onDialogClick;

    public CameraFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CameraFaceView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void initView() {
        // Called from onFinishInflate, after the inflated children exist; findViewById returns
        // null for an id the layout lacks.
        iv_face_track_take = (ImageView) findViewById(R.id.iv_face_track_take);
        iv_face_track = (ImageView) findViewById(R.id.iv_face_track);

        iv_face_track_take.setOnClickListener(this);
        iv_face_track.setOnClickListener(this);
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
    public void onClick(View view) {
        // The Slot is created on the first click and then reused by the take toggle, while the
        // plain toggle replaces it with a new one on every click.
        if (entity == null) {
            entity = new Slot();
        }
        // This is the follow-icon image when the toggle ends up off; the listener block below
        // swaps in hover01 when it ends up on.
        int icon = R.mipmap.allproj_selfie_01_hover;
        switch (view.getId()) {
            case R.id.iv_face_track_take:
                // If the other toggle is on, clicking it runs its whole onClick, which turns it
                // off and updates the controller before this toggle flips. That call's own guard
                // sees this flag still false, so the clicks never recurse.
                if (face_track_selected) {
                    iv_face_track.performClick();
                }
                face_track_take_selected =!face_track_take_selected;
                iv_face_track_take.setImageResource(face_track_take_selected ? R.mipmap.allproj_selfie_01_hover01 : R.mipmap.allproj_selfie_01_hover);
                entity.config = DialogItemType.DIALOG_TAKE_TRACK;

                // size carries the ordinal of the dialog item and visible the new state, so
                // turning the take toggle on gives visible = true.
                entity.size = DialogItemType.DIALOG_FACE_TRACK_TAKE.ordinal();
                entity.visible = face_track_take_selected;
                break;
            case R.id.iv_face_track:
                if (face_track_take_selected) {
                    iv_face_track_take.performClick();
                }
                face_track_selected =!face_track_selected;
                iv_face_track.setImageResource(face_track_selected ? R.mipmap.allproj_selfie_04_hover01 : R.mipmap.allproj_selfie_04_hover);
                entity = new Slot();

                entity.config = DialogItemType.DIALOG_TAKE_TRACK;
                entity.size = DialogItemType.DIALOG_FACE_TRACK_NO_TAKE.ordinal();
                entity.visible = face_track_selected;
                break;
        }

        if (onDialogClick != null) {
            // selected is the state the clicked toggle has just been put into.
            boolean selected = entity.visible;
            // The listener must be a CameraFaceListener, or this cast throws ClassCastException.
            CameraUiController controller = ((CameraFaceListener) onDialogClick).owner;
            // Turning a toggle on while gesture control is on first clicks the gesture icon, so face
            // tracking is not switched on alongside it.
            if (selected && controller.activityRef.get().trackingController.trackOnly) {
                // This runs before the muted or flash setting below is changed.
                controller.gestureIcon.performClick();
            }
            ImageView faceIcon;
            switch (view.getId()) {
                case R.id.iv_face_track:
                    // The plain toggle drives setMuted and the take toggle drives setFlashEnabled,
                    // each with the new state. Either way the follow icon shows hover01 when the
                    // toggle is on and hover when it is off.
                    controller.shootListener.setMuted(selected);
                    faceIcon = controller.followIcon;
                    if (selected) {
                        icon = R.mipmap.allproj_selfie_01_hover01;
                    }
                    break;
                case R.id.iv_face_track_take:
                    controller.shootListener.setFlashEnabled(selected);
                    faceIcon = controller.followIcon;
                    if (selected) {
                        icon = R.mipmap.allproj_selfie_01_hover01;
                    }
                    break;
                default:
                    // The return keeps faceIcon definitely assigned before it is used below.
                    return;
            }
            faceIcon.setImageResource(icon);
        }
    }

    public void cancelFaceUI () {
        // Resets both toggles and their images to off without calling the listener or touching the
        // controller.
        face_track_take_selected = false;
        iv_face_track_take.setImageResource(R.mipmap.allproj_selfie_01_hover);
        face_track_selected = face_track_take_selected;
        iv_face_track.setImageResource(face_track_selected ? R.mipmap.allproj_selfie_04_hover01 : R.mipmap.allproj_selfie_04_hover);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the panel, so it does not fall through
        // to views behind it.
        return true;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        // An already visible panel gets no second listener call and no second animation.
        if (isShowing())
            return;

        setVisibility(VISIBLE);
        // The listener hears true before the slide-in animation is attached.
        if (onDialogClick != null)
            onDialogClick.onFaceToggled(true);

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right2);
        setAnimation(animation);
    }

    public void dismiss() {
        if (getVisibility() != View.VISIBLE)
            return;

        // Hides the panel first, then tells the listener false and attaches the slide-out
        // animation.
        setVisibility(GONE);
        if (onDialogClick != null) {
            onDialogClick.onFaceToggled(false);
        }
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right2);
        setAnimation(animation);
    }

    public void setOnDialogClick(FaceDialogListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public interface FaceDialogListener {
        void onFaceToggled(boolean faceTracking);
    }

    /**
     * Rotates both toggle icons together, passing the same angles to RotationAnimationUtil for
     * each.
     */
    public void startRotateProAnimation(float target, float fromDegree) {
        RotationAnimationUtil.animateRotation(target, fromDegree, iv_face_track_take);
        RotationAnimationUtil.animateRotation(target, fromDegree, iv_face_track);
    }
}
