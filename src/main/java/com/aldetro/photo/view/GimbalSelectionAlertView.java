/*
 * An overlay that lets the user choose one of three devices, shown as image buttons that report
 * indices 0, 1 and 2 to a DeviceSelectionListener. onFinishInflate wires the clicks, and show()
 * and dismiss() toggle visibility and tell the listener each real change. The last choice is kept
 * in the static selectMTDeviceIndex, shared by every instance and updated only when a listener is
 * set.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

public class GimbalSelectionAlertView extends LinearLayout {
    /**
     * Last picked index: 0 for image_phone, 1 for image_sony, 2 for image_exercise. It starts at 0
     * and is set before the listener call, so the listener already sees the new value.
     */
    public static int selectMTDeviceIndex = 0;
    private String TAG = getClass().getName();
    private ImageView iv_phone;
    private ImageView iv_sony;
    private ImageView image_exercise;
    private DeviceSelectionListener onViewClick;
    private LinearLayout view_no_dismiss;

    public GimbalSelectionAlertView(Context context) {
        super(context);
    }

    public GimbalSelectionAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void handleDismissClick(View v) {
        dismiss();
    }

    private void handleExerciseClick(View v) {
        // Without a listener the click is ignored and the stored index stays as it was.
        if (onViewClick != null) {
            selectMTDeviceIndex = 2;
            onViewClick.onDeviceSelected(2);
        }
    }

    private void handlePhoneClick(View v) {
        if (onViewClick != null) {
            selectMTDeviceIndex = 0;
            onViewClick.onDeviceSelected(0);
        }
    }

    private void handleSonyClick(View v) {
        if (onViewClick != null) {
            selectMTDeviceIndex = 1;
            onViewClick.onDeviceSelected(1);
        }

    }

    public void dismiss() {
        // Returns early when hidden, so the listener hears false once per change.
        if (!isShowing()) return;
        setVisibility(View.GONE);
        if (onViewClick != null) onViewClick.onVisibilityChanged(false);
    }

    public void initView() {
        iv_phone = findViewById(R.id.image_phone);
        iv_sony = findViewById(R.id.image_sony);
        image_exercise = findViewById(R.id.image_exercise);
        view_no_dismiss = findViewById(R.id.view_no_dismiss);
        iv_phone.setOnClickListener(view -> {


            handlePhoneClick(view);

        });
        iv_sony.setOnClickListener(view -> {


            handleSonyClick(view);

        });

        image_exercise.setOnClickListener(view -> {


            handleExerciseClick(view);

        });

        findViewById(R.id.view_dismiss).setOnClickListener(view -> {


            handleDismissClick(view);

        });
        // Velronor gimbal builds get the device background image on the inner container.
        if (MyApplication.instance.isVelronorGimbal()) {
            view_no_dismiss.setBackgroundResource(R.mipmap.ic_device_bg);
        }
    }

    public boolean isShowing() {

        return getVisibility() == View.VISIBLE;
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
    public void onFinishInflate() {
        super.onFinishInflate();

        // Runs after inflation so the image views and dismiss area can be found.
        initView();
    }


    public void setOnViewClick(DeviceSelectionListener onViewClick) {
        this.onViewClick = onViewClick;
    }


    public void show() {

        // Returns early when visible, so the listener hears true once per change.
        if (isShowing()) return;

        setVisibility(View.VISIBLE);

        if (onViewClick != null) onViewClick.onVisibilityChanged(true);
    }

    /**
     * selectedDevice is 0, 1 or 2 as set by the click handlers above.
     */
    public interface DeviceSelectionListener {

        void onVisibilityChanged(boolean visibility);

        void onDeviceSelected(int selectedDevice);
    }
}
