/*
 * Provides a slide-in camera settings panel that rotates with the device and turns taps into
 * preference writes, flash mode callbacks, activity launches and camera switches. The owner must
 * pass a listener through setOnDialogClick that is really a SettingsCallback. Each click casts the
 * listener to that type and reaches the camera screen through its host controller. show and
 * dismiss tell the same callback when the panel opens or closes. Orientation events arrive over
 * the event bus only while the view is attached, and they drive setDirection and setTabWidth
 * through the shared w, h and uiRotation fields.
 */
package com.aldetro.photo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.jaygoo.widget.RangeSeekBar;
import com.aldetro.activity.AFISettingActivity;
import com.aldetro.activity.CameraSettingActivity;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.rotatenavigator.RotateLayout;

import org.greenrobot.eventbus.ThreadMode;

import app.media.Args;
import app.media.AppPreferences;
import app.media.SettingsCallback;
import app.media.ScreenUtils;
import app.media.ProgressCallback;
import app.media.EventBusSubscribe;
import app.media.CameraControls;
import app.media.CameraParams;
import app.media.CameraViewController;
import app.media.OrientationEvent;
import app.media.MediaUtils;
import app.media.ScoredItem;
import app.media.AppConfig;
import app.media.PrefsHelper;

/**
 * Inflation runs onFinishInflate and then initView, so every view field is bound before show or
 * any setter is called.
 */
public class SettingView extends RotateLayout implements View.OnClickListener {

    private final String TAG = "SettingView";
    private SegmentedButtonGroup sbg_countdown;
    private SegmentedButtonGroup sbg_flash;

    private SegmentedButton rb_countdown;
    private SegmentedButton rb_countdown_3s;
    private SegmentedButton rb_countdown_5s;
    private SegmentedButton rb_flash_off;
    private SegmentedButton rb_flash_on;
    private SegmentedButton rb_flash_auto;
    private SegmentedButton rb_flash_torch;

    private LinearLayout cb_camera_setting;
    private LinearLayout cb_gimbal_setting;
    private LinearLayout cb_grid_line;
    private LinearLayout cb_anti_shake;
    private LinearLayout cb_pro_model;
    private LinearLayout cb_switch_multi_camera;


    private ImageView select_camera_setting;
    private ImageView select_gimbal_setting;
    private ImageView select_grid_line;
    private ImageView select_anti_shake;
    private ImageView select_pro_model;
    private ImageView select_switch_multi_camera;


    private LinearLayout ll_anti_shake, ll_pro_model, ll_switch_multi_camera;
    private LinearLayout ll_zoom_speed;

    /**
     * Declared as the empty marker interface, but every use casts it to SettingsCallback, so any
     * other implementation fails with ClassCastException.
     */
    protected DialogClickListener onDialogClick;
    /**
     * Set on the first show so the layout size is applied only once from there; later sizing goes
     * through setDirection.
     */
    public boolean isInit;
    private Integer zoomSpeedTime;
    private RangeSeekBar zoom_speed_seekbar;
    /**
     * Width and height stay 0 until the first layout pass reports them, and setTabWidth does
     * nothing while w is 0.
     */
    private int w = 0;
    private int h = 0;
    /**
     * Rotation in degrees. setDirection only reacts to 0, 90, 180 or 270.
     */
    private float uiRotation = 0;
    Context mContext;

    public SettingView(Context context) {
        super(context);
        mContext = context;
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void show() {
        // Calling show on an open panel does nothing, so the callback and the animation do not
        // fire twice.
        if (isShowing()) {
            return;
        }
        if (!isInit) {
            isInit = true;
            setTabWidth();
        }
        // The pro-model mark and the visibility of the anti-shake and pro-model rows are read
        // again from CameraParams on every show, so the panel reflects state changed while it was
        // hidden.
        setSelectProModel(CameraParams.mirrorEnabled);
        setAntiShakeVisibility(CameraParams.stabilizeEnabled);
        setProModelVisibility(CameraParams.nightModeEnabled);

        setVisibility(VISIBLE);
        uiRotation = CameraParams.jpegQuality;
        // On the first show the view has not been measured, so orientation and size are applied
        // from a layout listener once real dimensions exist.
        if (w == 0) {
            ScreenUtils.addOnLayoutListener(this, new ScreenUtils.OnLayoutListener() {
                @Override
                public void onLayout(View view) {
                    w = view.getWidth();
                    h = view.getHeight();
                    setDirection();
                }
            });
        } else {
            setDirection();
        }

        if (onDialogClick != null) {
            ((SettingsCallback) onDialogClick).onCheckedChanged(true);
        }
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left2);
        setAnimation(animation);
    }

    public void dismiss() {
        // A panel that is not visible is left alone, so the close callback and slide-out animation
        // only run for a real close.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (onDialogClick != null) {
                ((SettingsCallback) onDialogClick).onCheckedChanged(false);
            }
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left2);
            setAnimation(animation);
        }
    }

    /**
     * Delivered on the main thread because the handler changes the view's orientation and layout
     * params.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(OrientationEvent event) {
        uiRotation = event.getRotation();
        setDirection();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window lifetime and paired with the unregister in
        // onDetachedFromWindow, so a detached panel receives no orientation events.
        MediaUtils.registerBus(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaUtils.unregisterBus(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so taps on the panel background never reach the camera preview
        // underneath.
        return true;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void initView() {
        sbg_countdown = (SegmentedButtonGroup) findViewById(R.id.sbg_countdown);
        sbg_flash = (SegmentedButtonGroup) findViewById(R.id.sbg_flash);

        rb_countdown = (SegmentedButton) findViewById(R.id.rb_countdown);
        rb_countdown_3s = (SegmentedButton) findViewById(R.id.rb_countdown_3s);
        rb_countdown_5s = (SegmentedButton) findViewById(R.id.rb_countdown_5s);
        rb_flash_off = (SegmentedButton) findViewById(R.id.rb_flash_off);
        rb_flash_on = (SegmentedButton) findViewById(R.id.rb_flash_on);
        rb_flash_auto = (SegmentedButton) findViewById(R.id.rb_flash_auto);
        rb_flash_torch = (SegmentedButton) findViewById(R.id.rb_flash_torch);


        cb_camera_setting = (LinearLayout) findViewById(R.id.cb_camera_setting);
        cb_gimbal_setting = (LinearLayout) findViewById(R.id.cb_gimbal_setting);
        cb_grid_line = (LinearLayout) findViewById(R.id.cb_grid_line);
        cb_anti_shake = (LinearLayout) findViewById(R.id.cb_anti_shake);
        cb_pro_model = (LinearLayout) findViewById(R.id.cb_pro_model);
        cb_switch_multi_camera = (LinearLayout) findViewById(R.id.cb_switch_multi_camera);

        select_camera_setting = (ImageView) findViewById(R.id.select_camera_setting);
        select_gimbal_setting = (ImageView) findViewById(R.id.select_gimbal_setting);
        select_grid_line = (ImageView) findViewById(R.id.select_grid_line);
        select_anti_shake = (ImageView) findViewById(R.id.select_anti_shake);
        select_pro_model = (ImageView) findViewById(R.id.select_pro_model);
        select_switch_multi_camera = (ImageView) findViewById(R.id.select_switch_multi_camera);
        // All six selection icons get the same app colour tint, so their visibility is the only
        // thing the setters below change.
        select_camera_setting.setColorFilter(ContextCompat.getColor(mContext, R.color.app_basis));
        select_gimbal_setting.setColorFilter(ContextCompat.getColor(mContext, R.color.app_basis));
        select_grid_line.setColorFilter(ContextCompat.getColor(mContext, R.color.app_basis));
        select_anti_shake.setColorFilter(ContextCompat.getColor(mContext, R.color.app_basis));
        select_pro_model.setColorFilter(ContextCompat.getColor(mContext, R.color.app_basis));
        select_switch_multi_camera.setColorFilter(ContextCompat.getColor(mContext, R.color.app_basis));

        ll_anti_shake = (LinearLayout) findViewById(R.id.ll_anti_shake);
        ll_pro_model = (LinearLayout) findViewById(R.id.ll_pro_model);
        ll_switch_multi_camera = (LinearLayout) findViewById(R.id.ll_switch_multi_camera);

        rb_countdown.setOnClickListener(this);
        rb_countdown_3s.setOnClickListener(this);
        rb_countdown_5s.setOnClickListener(this);
        rb_flash_off.setOnClickListener(this);
        rb_flash_on.setOnClickListener(this);
        rb_flash_auto.setOnClickListener(this);
        rb_flash_torch.setOnClickListener(this);

        cb_camera_setting.setOnClickListener(this);
        cb_gimbal_setting.setOnClickListener(this);
        cb_grid_line.setOnClickListener(this);
        cb_anti_shake.setOnClickListener(this);
        cb_pro_model.setOnClickListener(this);
        cb_switch_multi_camera.setOnClickListener(this);

        ll_zoom_speed = (LinearLayout) findViewById(R.id.ll_zoom_speed);
        zoom_speed_seekbar = (RangeSeekBar) findViewById(R.id.zoom_speed_seekbar);
        // The listener is cleared before the progress is set in code, so loading the stored value
        // does not write it back.
        zoom_speed_seekbar.setOnRangeChangedListener(null);
        Integer time = AppPreferences.getZoomSpeedTime(mContext);
        zoomSpeedTime = time;
        zoom_speed_seekbar.setProgress(time);
        // Progress runs from 0 to 80. With no stored time the bar starts at its maximum.
        zoom_speed_seekbar.setRange(0, 80);
        if (zoomSpeedTime == null)
            zoom_speed_seekbar.setProgress(zoom_speed_seekbar.getMaxProgress());
        else
            zoom_speed_seekbar.setProgress(zoomSpeedTime);
        zoom_speed_seekbar.setOnRangeChangedListener(new ProgressCallback() {
            @Override
            public void onProgress(float progress, boolean fromUser) {
                // Only drags by the user are saved. The float progress is cut to an int under the
                // zoom speed key.
                if (fromUser) {
                    PrefsHelper.getInstance(mContext);
                    PrefsHelper.putInt((int) progress, "preference_zoom_speed_time3");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Without a listener every tap is ignored, since each case reaches the camera screen
        // through it.
        if (onDialogClick == null) {
            return;
        }
        switch (v.getId()) {
            // The three countdown buttons store 0, 3 or 5 seconds under one key. setCountdown maps
            // those same values back to segment positions.
            case R.id.rb_countdown:
                Context context = ((SettingsCallback) onDialogClick).host.activityRef.get();
                PrefsHelper.getInstance(context);
                PrefsHelper.putInt(0, "preference_timer2");
                break;
            case R.id.rb_countdown_3s:
                context = ((SettingsCallback) onDialogClick).host.activityRef.get();
                PrefsHelper.getInstance(context);
                PrefsHelper.putInt(3, "preference_timer2");
                break;
            case R.id.rb_countdown_5s:
                context = ((SettingsCallback) onDialogClick).host.activityRef.get();
                PrefsHelper.getInstance(context);
                PrefsHelper.putInt(5, "preference_timer2");
                break;
            // Flash buttons do not save anything themselves; they pass the mode string to the
            // callback, which applies it.
            case R.id.rb_flash_off:
                ((SettingsCallback) onDialogClick).onTextChanged("flash_off");
                break;
            case R.id.rb_flash_on:
                ((SettingsCallback) onDialogClick).onTextChanged("flash_on");
                break;
            case R.id.rb_flash_auto:
                ((SettingsCallback) onDialogClick).onTextChanged("flash_auto");
                break;
            case R.id.rb_flash_torch:
                ((SettingsCallback) onDialogClick).onTextChanged("flash_torch");
                break;
            case R.id.cb_camera_setting:
                Activity activity = ((SettingsCallback) onDialogClick).host.activityRef.get();
                Intent intent = new Intent(activity, CameraSettingActivity.class);
                // Request code 2 is how the activity tells this settings screen's result apart
                // from others.
                activity.startActivityForResult(intent, 2);
                break;
            case R.id.cb_gimbal_setting:
                boolean isLink = AppConfig.getInstance().scanFlag;
                Object currentActivity = ((SettingsCallback) onDialogClick).host.activityRef.get();
                // Gimbal settings need a linked device, shown by the scan flag; without it the
                // user gets a tip and nothing opens.
                if (!isLink) {
                    ((CameraActivity) currentActivity).showTip(R.string.toast_please_link);
                    break;
                }
                activity = (Activity) currentActivity;
                intent = new Intent(activity, AFISettingActivity.class);
                // REORDER_TO_FRONT brings an existing instance of the gimbal settings screen
                // forward instead of stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
                break;
            case R.id.cb_grid_line:
                CameraViewController viewController = ((SettingsCallback) onDialogClick).host;
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(viewController.appContext);
                String[] gridValues = viewController.getResources().getStringArray(R.array.preference_grid_values);
                viewController.getResources().getStringArray(R.array.preference_grid_entries);
                String currentGrid = sharedPreferences.getString("preference_grid", "preference_grid_none");
                // advance to the next grid value, wrapping around at the end
                if ((viewController.gridIndex = Arrays.asList(gridValues).indexOf(currentGrid) + 1) == -1) {
                    viewController.gridIndex = 0;
                }
                // With three values and the current one at index 2, the index becomes 3, which is
                // past the end, so it wraps to 0. A stored value missing from the array makes
                // indexOf return -1, so the index becomes 0 and the first value is used.
                if (viewController.gridIndex > gridValues.length - 1) {
                    viewController.gridIndex = 0;
                }
                PrefsHelper.getInstance(viewController.appContext);
                PrefsHelper.putString("preference_grid", gridValues[viewController.gridIndex]);
                // Refreshes the preview so the new grid shows.
                viewController.activityRef.get().refreshPreview();
                break;
            case R.id.cb_anti_shake:
                CameraViewController previewController = ((SettingsCallback) onDialogClick).host;
                boolean stabilizationSupported = previewController.activityRef.get().cameraController.session.isVideoStabilizationSupported();
                Reference<CameraActivity> activityRef = previewController.activityRef;
                // When stabilization is supported, the new value is the opposite of the stored
                // preference, so each tap turns it on or off.
                boolean stabilizationEnabled = !(stabilizationSupported && activityRef.get().cameraController.settings.preferences
                        .getBoolean("preference_video_stabilization", false));
                activityRef.get().saveBooleanPref("preference_video_stabilization", stabilizationEnabled);
                // applySettings makes the camera pick up the changed preference, and the mark is
                // then updated to the value just saved.
                activityRef.get().applySettings(null);
                setSelectAntiShake(stabilizationEnabled);
                break;
            case R.id.cb_pro_model:
                // CameraParams.mirrorEnabled is the current pro-mode state. It is read again after
                // hide or show so the mark follows whatever state that call leaves.
                boolean isProModel = CameraParams.mirrorEnabled;
                previewController = ((SettingsCallback) onDialogClick).host;
                if (isProModel) {
                    previewController.hideManualControls();
                } else {
                    previewController.showManualControls();
                }
                setSelectProModel(CameraParams.mirrorEnabled);
                break;
            case R.id.cb_switch_multi_camera:
                CameraActivity cameraActivity = ((SettingsCallback) onDialogClick).host.activityRef.get();
                int nextIndex = CameraParams.multiCameraIndex + 1;
                ArrayList<ScoredItem> cameraList = (ArrayList<ScoredItem>) cameraActivity.getMultiCameraList();
                // With no extra cameras a toast is shown and the stored index is left unchanged.
                if (cameraList.size() == 0) {
                    cameraActivity.toastHelper.showToastRes(R.string.delay_move_video_NOT_SUPPORT, 1);
                    break;
                }
                // The index cycles through the list: with 3 cameras and index 2, next is 3, which
                // wraps to 0. The new index is stored before switching, and the camera's label is
                // shown in a toast.
                if (nextIndex >= cameraList.size()) {
                    nextIndex = 0;
                }
                CameraParams.multiCameraIndex = nextIndex;
                ScoredItem item = cameraList.get(nextIndex);
                cameraActivity.cameraController.switchCamera(item.priority);
                cameraActivity.toastHelper.showToast(1, item.label);
                break;
        }

    }


    public interface DialogClickListener {

    }

    public void setSwitchMultiCameraVisibility(boolean visibility) {
        // The row setters here use INVISIBLE, so the row keeps its place in the layout. The
        // setters that use GONE remove the item entirely.
        ll_switch_multi_camera.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCameraSettingVisibility(boolean visibility) {
        cb_camera_setting.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setGimbalSettingVisibility(boolean visibility) {
        cb_gimbal_setting.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setProModelVisibility(boolean visibility) {
        ll_pro_model.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    public void setAntiShakeVisibility(boolean visibility) {
        ll_anti_shake.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setSupportedFlashValues(List<String> values, String currentValue) {
        // A null list or a single mode means there is nothing to choose, so the whole flash group
        // is hidden.
        if (values == null || values.size() == 1) {
            sbg_flash.setVisibility(View.GONE);
        } else {
            sbg_flash.setVisibility(View.VISIBLE);
            rb_flash_off.setVisibility(values.contains("flash_off") ? View.VISIBLE : View.GONE);
            rb_flash_auto.setVisibility(values.contains("flash_auto") ? View.VISIBLE : View.GONE);
            rb_flash_on.setVisibility(values.contains("flash_on") ? View.VISIBLE : View.GONE);
            rb_flash_torch.setVisibility(values.contains("flash_torch") ? View.VISIBLE : View.GONE);
            // Segment positions 0 to 3 follow the order off, on, auto, torch. Null counts as off,
            // and an unknown value leaves the current position unchanged.
            if (currentValue == null || currentValue.equals("flash_off")) {
                sbg_flash.setPosition(0, false);
            } else if (currentValue.equals("flash_on")) {
                sbg_flash.setPosition(1, false);
            } else if (currentValue.equals("flash_auto")) {
                sbg_flash.setPosition(2, false);
            } else if (currentValue.equals("flash_torch")) {
                sbg_flash.setPosition(3, false);
            }
        }
    }

    public void setCountdown(int countdown) {
        // Only 0, 3 and 5 have segments. Any other value leaves the selection as it was.
        if (countdown == 0) {
            sbg_countdown.setPosition(0, false);
        } else if (countdown == 3) {
            sbg_countdown.setPosition(1, false);
        } else if (countdown == 5) {
            sbg_countdown.setPosition(2, false);
        }
    }


    public void setSelectCameraSetting(boolean visibility) {
        select_camera_setting.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setSelectGimbalSetting(boolean visibility) {
        select_gimbal_setting.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setSelectGridLine(boolean visibility) {
        select_grid_line.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setSelectProModel(boolean isProModel) {
        select_pro_model.setVisibility(isProModel ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSelectAntiShake(boolean stabilizationEnabled) {
        select_anti_shake.setVisibility(stabilizationEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSelectSwitchMultiCamera(boolean visibility) {
        select_switch_multi_camera.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }


    public void setDirection() {
        // 0 and 180 are used as they are, while 90 and 270 are swapped, so a rotation event of 90
        // gives orientation 270 and 270 gives 90. Other values leave the orientation unchanged but
        // still update the size.
        if (uiRotation == 0) {
            setOrientation((int) uiRotation, true);
        } else if (uiRotation == 180) {
            setOrientation((int) (uiRotation), true);
        } else if (uiRotation == 90) {
            setOrientation((int) (uiRotation + 180), true);
        } else if (uiRotation == 270) {
            setOrientation((int) (uiRotation - 180), true);
        }
        setTabWidth();
    }

    public void setTabWidth() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the first measure w is 0 and the params are left alone, so the layout listener in
        // show must run first.
        if (w == 0) return;
        if (Args.isLandscapeRotation(uiRotation)) {
            // If the rotated panel would be taller than it is wide, it wraps its width and fills
            // the parent's height. Otherwise it takes the measured w × h.
            if (h >= w) {
                params.width = LayoutParams.WRAP_CONTENT;
                params.height = LayoutParams.MATCH_PARENT;
            } else {
                params.width = w;
                params.height = h;
            }
        } else {
            if (w <= h) {
                params.width = LayoutParams.WRAP_CONTENT;
                params.height = LayoutParams.MATCH_PARENT;
            } else {
                // In portrait with w greater than h, both sides become w, so the panel is square.
                params.width = w;
                params.height = w;
            }

        }
        setLayoutParams(params);
    }

    public void setGridLineVisibility(boolean visibility) {
        cb_grid_line.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setOnDialogClick(DialogClickListener listener) {
        this.onDialogClick = listener;
    }
}
