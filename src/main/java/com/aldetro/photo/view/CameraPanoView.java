/*
 * A slide-in panel offering three panorama modes. Each click records the chosen mode's label,
 * dialog type, mode ordinal and icon resource in a Slot. show decides which of the three buttons
 * appear, using the application's stored device data, and then slides the panel in. dismiss hides
 * the panel and slides it out. The panel must be created with a CameraActivity as its context,
 * because both constructors cast to it and read the camera session.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import app.media.Brand;
import app.media.CameraSession;
import app.media.DeviceType;
import app.media.DialogItemType;
import app.media.FileUnzipper;
import app.media.RotationAnimationUtil;
import app.media.Slot;

public class CameraPanoView extends LinearLayout implements
        View.OnClickListener {

    CameraSession mPreview;
    CameraActivity mActivity;
    Context mContext;
    private Slot entity = null;
    private View iv_pano_180;
    private View iv_pano_wide;
    private View iv_pano_360;
    protected PanoDialogListener onDialogClick;
    private boolean loadView = false;

    private DeviceType cardDevice;

    public CameraPanoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Throws ClassCastException unless the context is a CameraActivity. The session is read
        // once here and kept for the panel's lifetime.
        mActivity = (CameraActivity) mContext;
        mPreview = mActivity.cameraController.session;
    }

    public CameraPanoView(Context context) {
        super(context);
        mContext = context;
        mActivity = (CameraActivity) mContext;
        mPreview = mActivity.cameraController.session;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void initView() {
        iv_pano_180 = findViewById(R.id.iv_pano_180);
        iv_pano_wide = findViewById(R.id.iv_pano_wide);
        iv_pano_360 = findViewById(R.id.iv_pano_360);

        iv_pano_wide.setOnClickListener(this);
        iv_pano_180.setOnClickListener(this);
        iv_pano_360.setOnClickListener(this);

        // Set once the three buttons have been found and given click listeners.
        loadView = true;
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
        // The Slot is created on the first click. The 180 and 360 buttons overwrite that same
        // Slot, while the wide button replaces it with a new one.
        if (entity == null) {
            entity = new Slot();
        }
        switch (view.getId()) {
            case R.id.iv_pano_180:
                // label holds the mode's text, size the ordinal of its DialogItemType, and index
                // its icon resource.
                entity.label = "180°";
                entity.config = DialogItemType.DIALOG_ALL_PANORAMA;
                entity.size = DialogItemType.DIALOG_ALL_180.ordinal();
                entity.index = R.mipmap.ic_camera_pano_180;
                break;
            case R.id.iv_pano_360:
                // The 360 button's label comes from dialog_ultra_wide_angle, and the wide button's
                // label comes from dialog_panorama_3x3.
                entity.label = FileUnzipper.getString(R.string.dialog_ultra_wide_angle, getContext());
                entity.config = DialogItemType.DIALOG_ALL_PANORAMA;
                entity.size = DialogItemType.DIALOG_ALL_360.ordinal();
                entity.index = R.mipmap.ic_camera_pano_360;
                break;
            case R.id.iv_pano_wide:
                entity = new Slot();
                entity.label = FileUnzipper.getString(R.string.dialog_panorama_3x3, getContext());
                entity.config = DialogItemType.DIALOG_ALL_PANORAMA;
                entity.size = DialogItemType.DIALOG_ALL_3x3.ordinal();
                entity.index = R.mipmap.ic_camera_pano_wide;
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch on the panel, so it does not reach views behind it.
        return true;
    }


    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (isShowing())
            return;
        // The device data is read from the application each time the panel opens.
        cardDevice = MyApplication.instance.dataStore;
        iv_pano_180.setVisibility(VISIBLE);
        // The wide button appears only when isMobileBK1 reports true; otherwise it is GONE and
        // takes no space.
        if (MyApplication.instance.isMobileBK1()) {
            iv_pano_wide.setVisibility(VISIBLE);
        } else {
            iv_pano_wide.setVisibility(View.GONE);
        }
        if (cardDevice != null) {
            DeviceType device = MyApplication.instance.dataStore;
            // The 360 button is shown when there is no device data or when the company type is not
            // Brand.Yinyan. For a Yinyan device its visibility is left as it was.
            if (device != null ?
                    !Brand.Yinyan.equals(device.getCompanyType()) :
                    true)
                iv_pano_360.setVisibility(VISIBLE);
        } else {
            iv_pano_360.setVisibility(VISIBLE);
        }
        // The buttons are set before the panel itself becomes visible and starts sliding in.
        setVisibility(VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right2);
        setAnimation(animation);
    }

    public void dismiss() {
        if (getVisibility() != View.VISIBLE)
            return;

        // No listener is told about the dismissal, unlike in the face and filter panels.
        setVisibility(GONE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right2);
        setAnimation(animation);
    }

    public void setOnDialogClick(PanoDialogListener onDialogClick) {
    }

    public interface PanoDialogListener {
    }

    public void startRotateProAnimation(float target, float fromDegree) {
        // All three buttons rotate, including the wide button when it is hidden.
        RotationAnimationUtil.animateRotation(target, fromDegree, iv_pano_180);
        RotationAnimationUtil.animateRotation(target, fromDegree, iv_pano_wide);
        RotationAnimationUtil.animateRotation(target, fromDegree, iv_pano_360);
    }

}
