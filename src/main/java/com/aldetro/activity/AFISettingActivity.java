/*
 * Lets the user tune, calibrate, rename and update the firmware of a connected gimbal, with one
 * menu that opens a settings panel, a calibration panel or a firmware panel. UI actions never
 * write to the device themselves: they place a command code and payload in protocol.attState and
 * protocol.pendingData under the updater's lock. ProtocolRunner, on its own thread, drains
 * received bytes from the codec, applies reply frames to AppConfig2 and sends the queued command
 * or the next poll. Each outgoing packet goes through protocolMessageListener.onData to uiHandler
 * message 11, which hands it to BleCommandSender on the main thread. Results return to the screen
 * the same way, through uiHandler messages 12 to 17 or runOnUiThread. The protocol, its listeners
 * and the codec are all set up in onCreate before the thread starts, and clearing threadRunning in
 * onDestroy lets the thread leave its loop and abort any update still running.
 */
package com.aldetro.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cap.playback.widget.CAPStateImageView;

import com.aries.ui.view.radius.RadiusEditText;
import com.aries.ui.view.radius.RadiusTextView;
import com.aries.ui.view.radius.delegate.RadiusEditTextDelegate;
import com.aries.ui.widget.alert.UIAlertDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.net.UpdateVersionBean;
import com.aldetro.photo.view.ScrollEditText;
import com.xw.repo.BubbleSeekBar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnyLayer;

import app.media.HardwareInfo;
import app.media.DeferredAction;
import app.media.ActionRunnable;
import app.media.StatusEvent;
import app.media.CameraPermissionHelper;
import app.media.AppPreferences;
import app.media.FirmwareManager;
import app.media.OrientationListener;
import app.media.DeviceType;
import app.media.DispatchRunnable3;
import app.media.BleEvent;
import app.media.EventBusSubscribe;
import app.media.CommandCode;
import app.media.DeviceProtocol;
import app.media.HexUtil;
import app.media.GimbalPacketCodec;
import app.media.ExtendedProtocol;
import app.media.AppConfig2;
import app.media.SecondMinusButtonListener;
import app.media.FollowPitchAddListener;
import app.media.FollowYawSubListener;
import app.media.FollowYawAddListener;
import app.media.RockerPitchSubListener;
import app.media.RockerPitchAddListener;
import app.media.RockerYawSubListener;
import app.media.SecondaryProgressIncrementListener;
import app.media.DeadPitchSubListener;
import app.media.ProgressIncrementListener3;
import app.media.ProgressDecrementListener2;
import app.media.DeadYawAddListener;
import app.media.TrimPitchAddListener;
import app.media.GimbalNameDialogListener;
import app.media.KeyboardUpdateDialogListener;
import app.media.SeekBarLabelFormatter;
import app.media.BackgroundTaskRunnable;
import app.media.ActivityDialogClickListener;
import app.media.OtaCallback;
import app.media.UpdateCancelListener;
import app.media.SeekBarLabelFormatter2;
import app.media.MinusButtonListener;
import app.media.UpdateDeclineListener;
import app.media.NetworkCheckUpdateListener;
import app.media.FirmwareUpdateChecker;
import app.media.ActivityTaskRunnable;
import app.media.ActivityActionRunnable;
import app.media.AfiSettingTask;
import app.media.AfiCalibrationStep;
import app.media.AfiCalibrationFinish;
import app.media.EmptyDialogClickListener;
import app.media.SettingDismissListener;
import app.media.CalibrateDialogClickListener;
import app.media.NoOpClickListener4;
import app.media.NoOpClickListener5;
import app.media.CalibrationDialogClickListener;
import app.media.GimbalUpdateClickListener;
import app.media.FinishOnClickListener;
import app.media.GimbalAxis;
import app.media.LevelHolder;
import app.media.SettingsUiRunnable;
import app.media.FirmwareUpdater;
import app.media.UpdateState;
import app.media.UpdateStage;
import app.media.InputHelper;
import app.media.ConnectState;
import app.media.MediaUtils;
import app.media.AppConfig;
import app.media.BleCommandSender;
import app.media.PrefsHelper;
import app.media.CalibrationCommand;

/**
 * Besides click handling, the activity is the progress listener for all nine BubbleSeekBars:
 * OooO0o rewrites a bar's value label while it moves, and OooOO0o forwards the finished bar to
 * dispatchSeekBarChange, which queues a follow or control write. It also receives orientation
 * angles while OrientationListener holds it as its callback.
 */
public class AFISettingActivity extends BaseActivity implements View.OnClickListener, BubbleSeekBar.OooOo00, OrientationListener.AngleCallback {
    @Override
    @SuppressLint("InvalidWakeLockTag")
    public final void onCreate(Bundle savedInstanceState) {
        // These three flags are assigned before super.onCreate, so BaseActivity sees these values
        // whenever its own onCreate reads them.
        darkStatusBar = false;
        useImmersionBar = true;
        fitsSystemWindows = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afi_setting);
        this.titleBar = (TitleBar) findViewById(R.id.toolBar);
        this.gimbalSettingButton = (LinearLayout) findViewById(R.id.ll_gimbal_setting);
        this.firmwareInfoButton = (LinearLayout) findViewById(R.id.ll_firmware_info);
        this.gimbalCalibrateButton = (LinearLayout) findViewById(R.id.ll_gimbal_calibrate);
        this.gimbalNameButton = (LinearLayout) findViewById(R.id.ll_gimbal_name);
        this.bleFirmwareUpdateButton = (LinearLayout) findViewById(R.id.ll_ble_firmware_update);
        // The returned view is not stored; only the button row is kept for the BLE firmware entry.
        findViewById(R.id.view_ble_firmware_update);
        this.gimbalSettingView = findViewById(R.id.view_gimbal_setting);
        this.firmwareInfoView = findViewById(R.id.view_firmware_info);
        this.gimbalCalibrateView = findViewById(R.id.view_gimbal_calibrate);
        // Lite models hide the calibrate entry and its divider for good; onResume checks
        // isLiteModel again before making the entry visible, so it stays hidden there too.
        if (MyApplication.instance.isLiteModel()) {
            this.gimbalCalibrateButton.setVisibility(View.GONE);
            this.gimbalCalibrateView.setVisibility(View.GONE);
        }
        this.gimbalSettingButton.setOnClickListener(this);
        this.firmwareInfoButton.setOnClickListener(this);
        this.gimbalCalibrateButton.setOnClickListener(this);
        this.gimbalNameButton.setOnClickListener(this);
        this.bleFirmwareUpdateButton.setOnClickListener(this);
        this.gimbalSettingPanel = (LinearLayout) findViewById(R.id.ll_gimbal_setting_view);
        this.gimbalCalibratePanel = (LinearLayout) findViewById(R.id.ll_gimbal_calibrate_view);
        this.gimbalUpdatePanel = (LinearLayout) findViewById(R.id.ll_gimbal_update_view);
        this.bleUpdateProgressPanel = (LinearLayout) findViewById(R.id.ll_update_progress_ble);
        this.handleUpdateProgressPanel = (LinearLayout) findViewById(R.id.ll_update_progress_handle);
        this.gimbalProgressBar = (ProgressBar) findViewById(R.id.progress_gimbal);
        this.handleProgressBar = (ProgressBar) findViewById(R.id.progress_handle);
        this.menuLayout = (LinearLayout) findViewById(R.id.view_menu);
        this.followPitchText = (TextView) findViewById(R.id.txtFollowPitch);
        this.followYawText = (TextView) findViewById(R.id.txtFollowYaw);
        this.rockerPitchText = (TextView) findViewById(R.id.txtRockerPitch);
        this.rockerYawText = (TextView) findViewById(R.id.txtRockerYaw);
        this.deadPitchText = (TextView) findViewById(R.id.txtDeadPitch);
        this.deadYawText = (TextView) findViewById(R.id.txtDeadYaw);
        this.trimPitchText = (TextView) findViewById(R.id.txtTrimPitch);
        this.followPitchSeekBar = (BubbleSeekBar) findViewById(R.id.sbarFollowPitch);
        this.followYawSeekBar = (BubbleSeekBar) findViewById(R.id.sbarFollowYaw);
        this.rockerPitchSeekBar = (BubbleSeekBar) findViewById(R.id.sbarRockerPitch);
        this.rockerPitch2SeekBar = (BubbleSeekBar) findViewById(R.id.sbarRockerPitch2);
        // The two second-style rocker bars get their section labels from formatter objects built
        // with this activity rather than from plain numbers.
        this.rockerPitch2SeekBar.setCustomSectionTextArray(new SeekBarLabelFormatter(this));
        this.rockerYawSeekBar = (BubbleSeekBar) findViewById(R.id.sbarRockerYaw);
        this.rockerYaw2SeekBar = (BubbleSeekBar) findViewById(R.id.sbarRockerYaw2);
        this.rockerYaw2SeekBar.setCustomSectionTextArray(new SeekBarLabelFormatter2(this));
        this.deadPitchSeekBar = (BubbleSeekBar) findViewById(R.id.sbarDeadPitch);
        this.deadYawSeekBar = (BubbleSeekBar) findViewById(R.id.sbarDeadYaw);
        this.trimPitchSeekBar = (BubbleSeekBar) findViewById(R.id.sbarTrimPitch);
        this.followPitchAddButton = (MyAddSubBtn) findViewById(R.id.imgFollowPitchAdd);
        this.followYawAddButton = (MyAddSubBtn) findViewById(R.id.imgFollowYawAdd);
        this.rockerPitchAddButton = (MyAddSubBtn) findViewById(R.id.imgRockerPitchAdd);
        this.rockerYawAddButton = (MyAddSubBtn) findViewById(R.id.imgRockerYawAdd);
        this.deadPitchAddButton = (MyAddSubBtn) findViewById(R.id.imgDeadPitchAdd);
        this.deadYawAddButton = (MyAddSubBtn) findViewById(R.id.imgDeadYawAdd);
        this.rockerPitchToggle = (ImageView) findViewById(R.id.btnRockerpitch);
        this.rockerYawToggle = (ImageView) findViewById(R.id.btnRockerYaw);
        this.trimPitchAddButton = (MyAddSubBtn) findViewById(R.id.imgTrimPitchAdd);
        this.followPitchSubButton = (MyAddSubBtn) findViewById(R.id.imgFollowPitchSub);
        this.followYawSubButton = (MyAddSubBtn) findViewById(R.id.imgFollowYawSub);
        this.rockerPitchSubButton = (MyAddSubBtn) findViewById(R.id.imgRockerPitchSub);
        this.rockerYawSubButton = (MyAddSubBtn) findViewById(R.id.imgRockerYawSub);
        this.deadPitchSubButton = (MyAddSubBtn) findViewById(R.id.imgDeadPitchSub);
        this.deadYawSubButton = (MyAddSubBtn) findViewById(R.id.imgDeadYawSub);
        this.trimPitchSubButton = (MyAddSubBtn) findViewById(R.id.imgTrimPitchSub);
        this.attCalEnterButton = (RadiusTextView) findViewById(R.id.button_att_cal_enter);
        this.attCalStartButton = (RadiusTextView) findViewById(R.id.button_att_cal_start);
        this.attCalButton = (Button) findViewById(R.id.button_att_cal);
        this.motorCalButton = (RadiusTextView) findViewById(R.id.button_motor_cal);
        this.calStartTipText = (TextView) findViewById(R.id.tv_cal_start_tip);
        this.trimLayout = (LinearLayout) findViewById(R.id.ll_trim);
        this.trimText = (TextView) findViewById(R.id.tv_trim);
        this.trimRemoveButton = (CAPStateImageView) findViewById(R.id.iv_trim_remove);
        this.trimAddButton = (CAPStateImageView) findViewById(R.id.iv_trim_add);
        // Every seek bar reports to this activity, so one pair of callbacks serves all nine; which
        // device write a release triggers is chosen by view id in dispatchSeekBarChange.
        this.followPitchSeekBar.setOnProgressChangedListener(this);
        this.followYawSeekBar.setOnProgressChangedListener(this);
        this.rockerPitchSeekBar.setOnProgressChangedListener(this);
        this.rockerYawSeekBar.setOnProgressChangedListener(this);
        this.deadPitchSeekBar.setOnProgressChangedListener(this);
        this.deadYawSeekBar.setOnProgressChangedListener(this);
        this.rockerPitch2SeekBar.setOnProgressChangedListener(this);
        this.rockerYaw2SeekBar.setOnProgressChangedListener(this);
        this.trimPitchSeekBar.setOnProgressChangedListener(this);
        // onClick's switch has no case for the add and sub button ids, so a plain tap on them
        // reaches its default branch; their stepping is wired through setOnLongTouchListener
        // further down.
        this.followPitchSubButton.setOnClickListener(this);
        this.followYawSubButton.setOnClickListener(this);
        this.followPitchAddButton.setOnClickListener(this);
        this.followYawAddButton.setOnClickListener(this);
        this.rockerPitchSubButton.setOnClickListener(this);
        this.rockerYawSubButton.setOnClickListener(this);
        this.rockerPitchAddButton.setOnClickListener(this);
        this.rockerYawAddButton.setOnClickListener(this);
        this.deadPitchSubButton.setOnClickListener(this);
        this.deadYawSubButton.setOnClickListener(this);
        this.deadPitchAddButton.setOnClickListener(this);
        this.deadYawAddButton.setOnClickListener(this);
        this.trimPitchSubButton.setOnClickListener(this);
        this.trimPitchAddButton.setOnClickListener(this);
        this.rockerPitchToggle.setOnClickListener(this);
        this.rockerYawToggle.setOnClickListener(this);
        this.gimbalCalibrateAngleText = (TextView) findViewById(R.id.tv_gimbal_calibrate_angle);
        this.gimbalNameText = (TextView) findViewById(R.id.tv_gimbal_name);
        this.followListLayout = (LinearLayout) findViewById(R.id.ll_follow_list);
        this.rockerLayout1 = (LinearLayout) findViewById(R.id.ll_rocker1);
        this.rockerLayout2 = (LinearLayout) findViewById(R.id.ll_rocker2);
        // rockerPanelsVisible records which layout set is in use. It decides whether opening the
        // settings panel first reads follow params (message 14) or control params (message 13),
        // and ReadyWaitThread only sleeps between checks when it is true. sendCtlParams separately
        // checks rockerLayout1's visibility to choose which rocker bar pair to read, so on the
        // simple model it uses the second pair.
        if (MyApplication.instance.isSimpleRockerModel()) {
            this.followListLayout.setVisibility(View.GONE);
            this.rockerLayout1.setVisibility(View.GONE);
            this.rockerPanelsVisible = false;
        } else {
            this.followListLayout.setVisibility(View.VISIBLE);
            this.rockerLayout1.setVisibility(View.VISIBLE);
            this.rockerLayout2.setVisibility(View.GONE);
            this.rockerPanelsVisible = true;
        }
        // The motor calibration button is only made visible here; for models without support it
        // keeps whatever visibility the layout gives it.
        if (MyApplication.instance.supportsMotorCalibration()) {
            this.motorCalButton.setVisibility(View.VISIBLE);
        }
        this.trimRemoveButton.setOnClickListener(this);
        this.trimAddButton.setOnClickListener(this);
        this.gimbalVersionText = (TextView) findViewById(R.id.img_version_gimbal);
        this.latestGimbalVersionText = (TextView) findViewById(R.id.lastest_version_gimbal);
        this.gimbalUpdateButton = (RadiusTextView) findViewById(R.id.but_update_gimbal);
        // When updates are disabled only the gimbal update button is hidden; the handle update
        // button stays.
        if (MyApplication.instance.isUpdateDisabled()) {
            this.gimbalUpdateButton.setVisibility(View.GONE);
        }
        TextView handleVersionText = (TextView) findViewById(R.id.img_version_handle);
        ((TextView) findViewById(R.id.lastest_version_handle)).setText(this.handleLatestVersion);
        this.handleUpdateButton = (RadiusTextView) findViewById(R.id.but_update_handle);
        this.logLayout = (LinearLayout) findViewById(R.id.rl_log);
        ((ScrollEditText) findViewById(R.id.tv_log)).setVisibility(View.GONE);
        // All the confirmation dialogs below follow the same builder sequence: message, colours,
        // an optional cancel listener, a yes button whose listener receives this activity, then
        // build and a call on the result. What a dialog's yes button does lives in that listener
        // object.
        UIAlertDialog.OooO0OO updateAskBuilder = new UIAlertDialog.OooO0OO(this);
        updateAskBuilder.OooO0Oo(R.string.update_ask);
        updateAskBuilder.OooO0o0(R.color.colorAlertMessage);
        updateAskBuilder.OooO0o(new UpdateDeclineListener(this));
        updateAskBuilder.OooO0oO(R.color.colorAlertButton);
        updateAskBuilder.OooO(R.string.yes, new ActivityDialogClickListener(this));
        // The builder field OooO takes 160 dp converted to pixels for the current screen density
        // by MediaUtils.dpToPx.
        updateAskBuilder.OooO = MediaUtils.dpToPx(getApplicationContext(), 160.0f);
        updateAskBuilder.OooOO0(R.color.colorAlertButton);
        updateAskBuilder.OooO0oo(R.color.colorAlertButton);
        this.gimbalUpdateAskDialog = updateAskBuilder.OooO0OO();
        this.gimbalUpdateAskDialog.OooO0O0();
        UIAlertDialog.OooO0OO handleUpdateBuilder = new UIAlertDialog.OooO0OO(this);
        handleUpdateBuilder.OooO0Oo(R.string.update_ask_handle);
        handleUpdateBuilder.OooO0o0(R.color.colorAlertMessage);
        handleUpdateBuilder.OooO0o(new UpdateDeclineListener(this));
        handleUpdateBuilder.OooO0oO(R.color.colorAlertButton);
        handleUpdateBuilder.OooO(R.string.yes, new KeyboardUpdateDialogListener(this));
        handleUpdateBuilder.OooO = MediaUtils.dpToPx(getApplicationContext(), 160.0f);
        handleUpdateBuilder.OooOO0(R.color.colorAlertButton);
        handleUpdateBuilder.OooO0oo(R.color.colorAlertButton);
        this.handleUpdateConfirmDialog = handleUpdateBuilder.OooO0OO();
        this.handleUpdateConfirmDialog.OooO0O0();
        // The message set here is a default; onClick replaces it with R.string.enter_cal each time
        // before showing this dialog.
        UIAlertDialog.OooO0OO attCalConfirmBuilder = new UIAlertDialog.OooO0OO(this);
        attCalConfirmBuilder.OooOO0O(R.string.calibration);
        attCalConfirmBuilder.OooOO0o(R.color.colorAlertTitle);
        attCalConfirmBuilder.OooO0Oo(R.string.calib_in_att_txt);
        attCalConfirmBuilder.OooO0o0(R.color.colorAlertMessage);
        attCalConfirmBuilder.OooO0o(new EmptyDialogClickListener());
        attCalConfirmBuilder.OooO0oO(R.color.colorAlertButton);
        attCalConfirmBuilder.OooO(R.string.yes, new CalibrationDialogClickListener(this));
        attCalConfirmBuilder.OooO = MediaUtils.dpToPx(getApplicationContext(), 160.0f);
        attCalConfirmBuilder.OooOO0(R.color.colorAlertButton);
        attCalConfirmBuilder.OooO0oo(R.color.colorAlertButton);
        this.attCalConfirmDialog = attCalConfirmBuilder.OooO0OO();
        this.attCalConfirmDialog.OooO0O0();
        // This dialog also reports failure: uiHandler message 17 with isFailure swaps its text to
        // R.string.calib_att_failed before showing it.
        UIAlertDialog.OooO0OO attCalCompleteBuilder = new UIAlertDialog.OooO0OO(this);
        attCalCompleteBuilder.OooOO0O(R.string.calibration);
        attCalCompleteBuilder.OooOO0o(R.color.colorAlertTitle);
        attCalCompleteBuilder.OooO0Oo(R.string.completed_cal);
        attCalCompleteBuilder.OooO0o0(R.color.colorAlertMessage);
        attCalCompleteBuilder.OooO0oO(R.color.colorAlertButton);
        attCalCompleteBuilder.OooO(R.string.yes, new NoOpClickListener5());
        attCalCompleteBuilder.OooO = MediaUtils.dpToPx(getApplicationContext(), 160.0f);
        attCalCompleteBuilder.OooOO0(R.color.colorAlertButton);
        attCalCompleteBuilder.OooO0oo(R.color.colorAlertButton);
        this.attCalCompleteDialog = attCalCompleteBuilder.OooO0OO();
        this.attCalCompleteDialog.OooO0O0();
        UIAlertDialog.OooO0OO motorCalConfirmBuilder = new UIAlertDialog.OooO0OO(this);
        motorCalConfirmBuilder.OooOO0O(R.string.motor_calibration);
        motorCalConfirmBuilder.OooOO0o(R.color.colorAlertTitle);
        motorCalConfirmBuilder.OooO0Oo(R.string.motor_calibration_msg);
        motorCalConfirmBuilder.OooO0o0(R.color.colorAlertMessage);
        motorCalConfirmBuilder.OooO0o(new NoOpClickListener4());
        motorCalConfirmBuilder.OooO0oO(R.color.colorAlertButton);
        motorCalConfirmBuilder.OooO(R.string.yes, new CalibrateDialogClickListener(this));
        motorCalConfirmBuilder.OooO = MediaUtils.dpToPx(getApplicationContext(), 160.0f);
        motorCalConfirmBuilder.OooOO0(R.color.colorAlertButton);
        motorCalConfirmBuilder.OooO0oo(R.color.colorAlertButton);
        this.motorCalConfirmDialog = motorCalConfirmBuilder.OooO0OO();
        this.motorCalConfirmDialog.OooO0O0();
        this.gimbalUpdateButton.setOnClickListener(new GimbalUpdateClickListener(this));
        RelativeLayout offlineLayout = (RelativeLayout) findViewById(R.id.offlineLayout);
        this.gimbalProgressPercentText = (TextView) findViewById(R.id.progress_percent_gimbal);
        this.handleProgressPercentText = (TextView) findViewById(R.id.progress_percent_handle);
        this.gimbalProgressBar.setMax(100);
        this.gimbalProgressBar.setProgress(0);
        this.handleProgressBar.setMax(100);
        this.handleProgressBar.setProgress(0);
        this.gimbalUpdateMsgText = (TextView) findViewById(R.id.update_ing_msg_gimbal);
        this.handleUpdateMsgText = (TextView) findViewById(R.id.update_ing_msg_handle);
        this.handleUpdateGuideText = (TextView) findViewById(R.id.tv_update_guide_handle);
        // The update-finished dialog cannot be cancelled, so the user leaves it only through its
        // OK button, and its dismiss listener then runs.
        UIAlertDialog.OooO0OO updateDoneBuilder = new UIAlertDialog.OooO0OO(this);
        updateDoneBuilder.OooOO0O(R.string.img_info);
        updateDoneBuilder.OooOO0o(R.color.colorAlertTitle);
        updateDoneBuilder.OooOOO = getString(R.string.restart_gimbal);
        updateDoneBuilder.OooO0o0(R.color.colorAlertMessage);
        updateDoneBuilder.OooO0oO(R.color.colorAlertButton);
        updateDoneBuilder.OooO(R.string.ok, new FinishOnClickListener(this));
        updateDoneBuilder.OooO = MediaUtils.dpToPx(getApplicationContext(), 160.0f);
        updateDoneBuilder.OooOO0(R.color.colorAlertButton);
        updateDoneBuilder.OooO0oo(R.color.colorAlertButton);
        this.gimbalUpdateDoneDialog = updateDoneBuilder.OooO0OO();
        this.gimbalUpdateDoneDialog.OooO0O0();
        this.gimbalUpdateDoneDialog.setCancelable(false);
        this.gimbalUpdateDoneDialog.setOnDismissListener(new SettingDismissListener(this));
        new Handler();
        new Handler();
        // progressDialog is what showProgress shows and updates, and what message 17 dismisses
        // when a calibration fails.
        this.progressDialog = new CameraPermissionHelper(this);
        this.titleBar.setRightTitle(getResources().getString(R.string.dialog_reset));
        this.titleBar.getRightView().setVisibility(View.GONE);
        // Each add and sub button gets its own listener object with the same longTouchDelay; those
        // listeners step the matching bar while the button is held.
        this.followPitchSubButton.setOnLongTouchListener(new SecondMinusButtonListener(this), this.longTouchDelay);
        this.followPitchAddButton.setOnLongTouchListener(new FollowPitchAddListener(this), this.longTouchDelay);
        this.followYawSubButton.setOnLongTouchListener(new FollowYawSubListener(this), this.longTouchDelay);
        this.followYawAddButton.setOnLongTouchListener(new FollowYawAddListener(this), this.longTouchDelay);
        this.rockerPitchSubButton.setOnLongTouchListener(new RockerPitchSubListener(this), this.longTouchDelay);
        this.rockerPitchAddButton.setOnLongTouchListener(new RockerPitchAddListener(this), this.longTouchDelay);
        this.rockerYawSubButton.setOnLongTouchListener(new RockerYawSubListener(this), this.longTouchDelay);
        this.rockerYawAddButton.setOnLongTouchListener(new SecondaryProgressIncrementListener(this), this.longTouchDelay);
        this.deadPitchSubButton.setOnLongTouchListener(new DeadPitchSubListener(this), this.longTouchDelay);
        this.deadPitchAddButton.setOnLongTouchListener(new ProgressIncrementListener3(this), this.longTouchDelay);
        this.deadYawSubButton.setOnLongTouchListener(new ProgressDecrementListener2(this), this.longTouchDelay);
        this.deadYawAddButton.setOnLongTouchListener(new DeadYawAddListener(this), this.longTouchDelay);
        this.trimPitchSubButton.setOnLongTouchListener(new MinusButtonListener(this), this.longTouchDelay);
        this.trimPitchAddButton.setOnLongTouchListener(new TrimPitchAddListener(this), this.longTouchDelay);
        // The title bar listener handles the right view, which shows the reset text and is visible
        // only while the settings panel is open.
        this.titleBar.setOnTitleBarListener(new AfiSettingListener(this));
        this.attCalEnterButton.setOnClickListener(this);
        this.attCalStartButton.setOnClickListener(this);
        this.attCalButton.setOnClickListener(this);
        this.motorCalButton.setOnClickListener(this);
        // The name field is built in code, styled through its RadiusEditTextDelegate, and placed
        // inside deviceNameDialog. onClick later fills it with the current name and posts a
        // runnable for it.
        this.deviceNameEdit = new RadiusEditText(this);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        RadiusEditTextDelegate delegate = this.deviceNameEdit.getDelegate();
        delegate.Oooo = -7829368;
        delegate.OooOoO = 6.0f;
        delegate.OoooOOo = MediaUtils.dpToPx(getApplicationContext(), 16.0f);
        delegate.OoooOo0 = MediaUtils.dpToPx(getApplicationContext(), 16.0f);
        delegate.OooO = -1;
        delegate.OooOOOO = -7829368;
        delegate.OooOo0 = MediaUtils.dpToPx(getApplicationContext(), 0.5f);
        this.deviceNameEdit.setMinHeight(MediaUtils.dpToPx(getApplicationContext(), 40.0f));
        this.deviceNameEdit.setGravity(Gravity.CENTER_VERTICAL);
        this.deviceNameEdit.setCompoundDrawablePadding(MediaUtils.dpToPx(getApplicationContext(), 6.0f));
        this.deviceNameEdit.setPadding(MediaUtils.dpToPx(getApplicationContext(), 12.0f), 0, MediaUtils.dpToPx(getApplicationContext(), 12.0f), 0);
        this.deviceNameEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        this.deviceNameEdit.setHint(R.string.device_update_name);
        this.deviceNameEdit.setLayoutParams(layoutParams);
        UIAlertDialog.OooO00o oo = new UIAlertDialog.OooO0OO(this);
        oo.OooOO0O(R.string.device_update_name);
        oo.OooOO0o(R.color.colorAlertTitle);
        RadiusEditText editText = this.deviceNameEdit;
        if (editText != null) {
            oo.OooOOo0.add(editText);
        }
        oo.OooO0o(new NetworkCheckUpdateListener(this));
        oo.OooO(R.string.yes, new GimbalNameDialogListener(this));
        this.deviceNameDialog = oo.OooO0OO();
        this.deviceNameDialog.OooO0O0();
        this.deviceNameDialog.OooOOO = 80;
        this.deviceNameDialog.OooO00o();
        this.handleUpdateButton.setOnClickListener(this);
        // Maps numeric model codes to display names; the codes step in hundreds per family, with
        // the last digits telling variants apart.
        this.deviceModelNames.put(101, "AFI_V5-V3");
        this.deviceModelNames.put(102, "AFI_V5-V5");
        this.deviceModelNames.put(103, "AFI_V5-D2");
        this.deviceModelNames.put(201, "sh-微单");
        this.deviceModelNames.put(301, "sz-MNP");
        this.deviceModelNames.put(401, "Contoso-D2");
        this.deviceModelNames.put(501, "Fabrikam-V5");
        // The name shown is chosen in three steps: the data store's display name, else the
        // connected device's own name, and a gimbal name saved in AppPreferences for this device
        // address overrides both. For example, with no saved name and an empty display name, the
        // device's own name appears. Nothing is set unless a device is both scanned and connected.
        if (AppConfig.getInstance().scanFlag && AppConfig.getInstance().isConnectedState()) {
            String usbDeviceName = MyApplication.instance.dataStore.getDisplayName2();
            if (TextUtils.isEmpty(usbDeviceName)) {
                usbDeviceName = AppConfig.getInstance().device.getName();
            }
            String deviceName = AppPreferences.getGimbalName(getApplicationContext(), AppConfig.getInstance().device.getAddress());
            if (deviceName == null) {
                deviceName = usbDeviceName;
            }
            this.gimbalNameText.setText(deviceName);
        }
        // The receiver only toasts on USB attach and detach; it is unregistered in onDestroy, and
        // the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(this.usbReceiver, intentFilter);
        // The wake lock is only created here; it is acquired when the calibrate or firmware panel
        // opens and released when that panel is left with back, or in onDestroy if it is still
        // held.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            this.wakeLock = powerManager.newWakeLock(26, "WakeLock");
        }
        if (AppConfig.getInstance().scanFlag) {
            runOnUiThread(new AfiSettingTask(this, 0));
        }
        // The order matters: the updater is built around frameBuffer and given its listener and
        // callback before the thread that reads those fields is created and started.
        this.sensorListener = new OrientationListener(this);
        this.updateManager = new FirmwareUpdateChecker(this);
        this.updateManager.listener = this.updateListener;
        this.protocol = new FirmwareUpdater(this.frameBuffer);
        this.protocol.listener = this.protocolProgressListener;
        this.protocol.callback = this.protocolMessageListener;
        this.protocolThread = new Thread(new ProtocolRunner());
        FirmwareManager.attach(this.frameBuffer);
        // The protocol thread starts only if a device is scanned at creation time; otherwise it is
        // never started for this activity, and no queued command is ever sent.
        if (AppConfig.getInstance().scanFlag) {
            this.protocolThread.start();
            // A gimbal version already known from an earlier session is persisted and checked for
            // updates at once, instead of waiting for a version reply.
            if (AppConfig2.getInstance().gimbalVersion > 0) {
                refreshDataVersion();
            }
        }
        // Opened for the firmware check: the firmware panel (which sets up the protocol made above)
        // and the check.
        Bundle extras = getIntent().getExtras();
        // performClick runs the ll_firmware_info branch of onClick at once, so the panel and its
        // version queries are set up before the forced check starts.
        if (extras != null && extras.getBoolean("UpgradeFirmwareKey", false)) {
            this.firmwareInfoButton.performClick();
            this.updateManager.checkForUpdate(true);
        }
    }

    /**
     * BLE events are subscribed to but ignored here; connection changes come through
     * onBleMessageEvent instead.
     */
    @Override
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBLEEvent(BleEvent event) {
    }

    @Override
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent statusEvent) {
        // Only Reconnection and DisConnected close the screen, after a toast. Connect,
        // StartConnect, ConnectFail, ConnectSuccess and any other state leave it open.
        if (!statusEvent.status.equals(ConnectState.Connect)) {
            ConnectState t = ConnectState.StartConnect;
            ConnectState t2 = statusEvent.status;
            if (!t2.equals(t) && !t2.equals(ConnectState.ConnectFail) && !t2.equals(ConnectState.ConnectSuccess)) {
                if (t2.equals(ConnectState.Reconnection) || t2.equals(ConnectState.DisConnected)) {
                    showMessage(getString(R.string.disconnected_ble));
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_update_handle:
                this.handleUpdateConfirmDialog.show();
                return;
            case R.id.btnRockerYaw:
                // Each tap flips the flag and its image, then sendCtlParams sends both toggle
                // flags and both gains together, since the control write always carries the whole
                // set.
                if (!this.rockerYawOn) {
                    this.rockerYawOn = true;
                    this.rockerYawToggle.setImageResource(R.drawable.btn_on);
                } else {
                    this.rockerYawOn = false;
                    this.rockerYawToggle.setImageResource(R.drawable.btn_off);
                }
                sendCtlParams();
                return;
            case R.id.btnRockerpitch:
                if (!this.rockerPitchOn) {
                    this.rockerPitchOn = true;
                    this.rockerPitchToggle.setImageResource(R.drawable.btn_on);
                } else {
                    this.rockerPitchOn = false;
                    this.rockerPitchToggle.setImageResource(R.drawable.btn_off);
                }
                sendCtlParams();
                return;
            // Both attitude calibration buttons start the same command; startAttCalibration does
            // nothing unless the device is ready.
            case R.id.button_att_cal:
            case R.id.button_att_cal_start:
                startAttCalibration();
                return;
            case R.id.button_att_cal_enter:
                // attCalState 0 (not started) or 2 (finished) asks for confirmation before
                // entering calibration; in state 1 the button leaves calibration through
                // setCalibrating(false). restartAfterCal moves the state from 0 to 1 and from 1 to
                // 2.
                if (this.attCalState == 0 || this.attCalState == 2) {
                    this.attCalConfirmDialog.OooO0Oo().setText(R.string.enter_cal);
                    this.attCalConfirmDialog.show();
                    return;
                }
                setCalibrating(false);
                return;
            case R.id.button_motor_cal:
                this.motorCalConfirmDialog.show();
                return;
            // Trim buttons only change the stored trimAngle and queue an Att_Set write; adjustTrim
            // decides the step direction from the flag.
            case R.id.iv_trim_add:
                adjustTrim(true);
                return;
            case R.id.iv_trim_remove:
                adjustTrim(false);
                return;
            case R.id.ll_ble_firmware_update:
                AppConfig.getInstance().prepareOta(new OtaCallback(this));
                return;
            case R.id.ll_firmware_info:
                if (!AppConfig.getInstance().scanFlag) {
                    showMessage(getString(R.string.toast_please_link));
                    return;
                }
                // The firmware panel turns off parameter polling and turns on version queries, so
                // the protocol thread sends Version_Query and then Version_Query_Hand until both
                // versions are nonzero.
                this.protocol.pollParams = false;
                this.protocol.queryVersion = true;
                this.protocol.setQueries(false);
                this.gimbalSettingPanel.setVisibility(View.GONE);
                this.gimbalCalibratePanel.setVisibility(View.GONE);
                this.gimbalUpdatePanel.setVisibility(View.VISIBLE);
                this.menuLayout.setVisibility(View.GONE);
                if (this.wakeLock != null) {
                    this.wakeLock.acquire();
                }
                // The stored value read here is the last data-comm version saved by
                // refreshDataVersion for this address. The update check runs only when one was
                // saved; otherwise it waits until a version reply triggers refreshDataVersion.
                String deviceName = AppPreferences.getLastAfidDataCommVersion(getApplicationContext(), AppConfig.getInstance().device.getAddress());
                if (!TextUtils.isEmpty(deviceName)) {
                    this.updateManager.checkForUpdate(false);
                    return;
                }
                return;
            case R.id.ll_gimbal_calibrate:
                if (!AppConfig.getInstance().scanFlag) {
                    showMessage(getString(R.string.toast_please_link));
                    return;
                }
                // Calibration needs live status, so polling is turned on: with nothing queued, the
                // protocol thread cycles through queryList, which keeps code 81 status frames
                // arriving for onStatusUpdated.
                this.protocol.pollParams = true;
                this.protocol.queryVersion = false;
                this.protocol.setQueries(true);
                this.gimbalSettingPanel.setVisibility(View.GONE);
                this.gimbalCalibratePanel.setVisibility(View.VISIBLE);
                this.gimbalUpdatePanel.setVisibility(View.GONE);
                this.menuLayout.setVisibility(View.GONE);
                if (this.wakeLock != null) {
                    this.wakeLock.acquire();
                    return;
                }
                return;
            case R.id.ll_gimbal_name:
                this.deviceNameDialog.show();
                // The dialog is shown first and then filled with the name currently displayed; a
                // runnable for the edit text is posted 300 ms later on a new Handler bound to the
                // main thread.
                this.deviceNameEdit.setText(this.gimbalNameText.getText().toString());
                RadiusEditText editText2 = this.deviceNameEdit;
                if (editText2 != null) {
                    new Handler().postDelayed(new DispatchRunnable3(editText2, 4), 300L);
                    return;
                }
                return;
            case R.id.ll_gimbal_setting:
                if (!AppConfig.getInstance().scanFlag) {
                    showMessage(getString(R.string.toast_please_link));
                    return;
                }
                this.protocol.pollParams = false;
                this.protocol.queryVersion = false;
                this.protocol.setQueries(false);
                this.gimbalSettingPanel.setVisibility(View.VISIBLE);
                this.gimbalCalibratePanel.setVisibility(View.GONE);
                this.gimbalUpdatePanel.setVisibility(View.GONE);
                this.menuLayout.setVisibility(View.GONE);
                this.titleBar.getRightView().setVisibility(View.VISIBLE);
                // Opening settings starts a chain of reads: message 14 queues FollowParam_Read,
                // and message 15, when it comes, fills the follow bars and queues message 13
                // (CTL_Param_Read) 100 ms later. On the simple rocker model only the control read
                // is queued.
                this.uiHandler.sendEmptyMessage(this.rockerPanelsVisible ? 14 : 13);
                return;
            default:
                return;
        }
    }

    /**
     * Listener given to FirmwareUpdater. Calls from the protocol thread arrive here and reach the
     * screen only through uiHandler messages or runOnUiThread; onStatusUpdated also advances the
     * calibration command state.
     */
    public final class SettingsTextUpdater implements FirmwareUpdater.UpdateListener {
        public final AFISettingActivity activity = AFISettingActivity.this;

        /**
         * Posts message 17 with isStart and the percent in arg1; the handler shows it in the
         * progress dialog and, at 100 or more, posts a follow-up action after one second.
         */
        public final void updateCalibrationProgress(int progress) {
            Message msg = new Message();
            msg.getData().putBoolean("isStart", true);
            msg.arg1 = progress;
            msg.what = 17;
            AFISettingActivity.this.uiHandler.sendMessage(msg);
        }

        /**
         * Called from handleReply for every code 81 status frame, so calRetryCount counts status
         * frames, not time. The state runs from Cmd_Query, set by startAttCalibration, to
         * Cmd_ResultQuery and back to None on success, failure or a limit.
         */
        public final void onStatusUpdated() {
            AFISettingActivity activity = AFISettingActivity.this;
            CalibrationCommand state = activity.commandState;
            CalibrationCommand none = CalibrationCommand.None;
            if (state != none) {
                activity.calRetryCount++;
                switch (state) {
                    case Cmd_Query:
                        // More than 100 status frames without the device taking the command gives
                        // up, shows a message and stops calibrating.
                        if (activity.calRetryCount > 100) {
                            activity.commandState = none;
                            activity.showMessage("校准命令未执行");
                            activity.setCalibrating(true);
                        }
                        // Any of the low three state bits set means the device has taken the
                        // command; the count restarts for the result stage. For example stateBits
                        // 0x05 gives 5, which is above zero.
                        if ((AppConfig2.getInstance().status.stateBits & 7) > 0) {
                            activity.commandState = CalibrationCommand.Cmd_ResultQuery;
                            activity.calRetryCount = 0;
                        }
                        break;
                    case Cmd_ResultQuery:
                        if (activity.calRetryCount > 3000) {
                            activity.commandState = none;
                            activity.showMessage("校准超时");
                            activity.setCalibrating(true);
                        }
                        // Bits 3 to 6 hold the result as a value from 0 to 15: 10 means success
                        // and anything above 10 failure. For example stateBits 0x50 masks to 0x50,
                        // and shifting right by 3 gives 10.
                        if ((AppConfig2.getInstance().status.stateBits & 0x78) >> 3 == 10) {
                            activity.showMessage("校准成功,重启");
                            activity.commandState = none;
                            FirmwareUpdater updater = activity.protocol;
                            // On success a Debug_RESET with the single byte 0xFF is queued under
                            // the updater lock, the same way UI writers queue commands, so the
                            // protocol thread sends it on its next pass.
                            synchronized (updater) {
                                byte[] bytes = {-1};
                                updater.attState = CommandCode.Debug_RESET;
                                updater.pendingData = bytes;
                            }
                            new Date();
                            activity.restartAfterCal(true);
                            break;
                        }
                        if ((AppConfig2.getInstance().status.stateBits & 0x78) >> 3 > 10) {
                            activity.setCalibrating(true);
                            activity.showMessage("校准失败");
                            activity.commandState = none;
                        }
                        break;
                    // Any other state, including Cmd_ResultQuery's own successor values, simply
                    // returns to None.
                    default:
                        activity.commandState = none;
                        break;
                }
            }
        }
    }

    /**
     * Waits off the main thread until the protocol reports ready, then posts an action to the UI
     * thread. Each failed check shows a loading toast through isDeviceReady, and the loop sleeps
     * 500 ms between checks only when rockerPanelsVisible is true.
     */
    public final class ReadyWaitThread extends Thread {
        public final AFISettingActivity activity = AFISettingActivity.this;

        @Override
        public final void run() {
            AFISettingActivity activity;
            do {
                activity = AFISettingActivity.this;
                if (activity.rockerPanelsVisible) {
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } while (!activity.isDeviceReady());
            activity.runOnUiThread(new ActionRunnable(this, 2));
        }
    }

    /**
     * Polls the packet codec while connected: parses received frames, handles replies,
     * sends queued commands and drives the firmware update stages.
     */
    public final class ProtocolRunner implements Runnable {
        @Override
        public final void run() {
            AFISettingActivity activity = AFISettingActivity.this;
            // An exception in a pass drops that pass (see the catch below) and the loop goes on.
            // The thread is started only once, in onCreate.
            try {
                // Each outer step sleeps 5 ms and then drains: the inner loop runs one
                // parse-and-send pass after another, leaving only when a pass ends with no
                // buffered bytes left or the device is no longer scanned.
                while (activity.threadRunning) {
                    Thread.sleep(5L);
                    try {
                        while (AppConfig.getInstance().scanFlag) {
                            FirmwareUpdater updater = activity.protocol;
                            // tick counts passes and is the clock for reply timeouts: a wait ends
                            // once tick minus lastSendTick exceeds timeout, so the 60 and 500
                            // values used below are pass counts.
                            updater.tick++;
                            UpdateState state = updater.state;
                            boolean commandMode;
                            // Command mode applies when no update runs, or during a gimbal update
                            // while a queued command is still pending and not timed out. It
                            // matches replies against checkHeader at the current LevelHolder
                            // level; update mode uses address 0 and the update step machine.
                            if (state != UpdateState.None && (state != UpdateState.GimbalUpdate
                                    || updater.attState == CommandCode.OK || updater.timedOut)) {
                                updater.device.targetAddress = 0;
                                commandMode = false;
                            } else {
                                updater.device.targetAddress = updater.checkHeader[LevelHolder.INSTANCE.level];
                                commandMode = true;
                            }
                            int remaining;
                            synchronized (updater.device) {
                                GimbalPacketCodec codec = updater.device;
                                // Bytes are fed to parse until it reports a complete frame, and
                                // everything up to and including that byte is dropped. Example: 20
                                // bytes are buffered and a frame ends at index 7, so 8 are consumed
                                // and 12 move to the front for the next pass. With no complete frame,
                                // pos ends at bufferOffset, consumed exceeds the length and the whole
                                // buffer is cleared, so bytes already handed to parse are never fed
                                // twice.
                                if (codec.bufferOffset > 0) {
                                    int pos = 0;
                                    while (pos < codec.bufferOffset) {
                                        if (codec.feedByte(codec.scratchBuffer[pos])) {
                                            String logTime = new SimpleDateFormat("yyy-MM-dd HH:mm:ss").format(new Date()) + " recv:";
                                            for (int j = 0; j < codec.frameLength; j++) {
                                                logTime = logTime + String.format("%02X", Byte.valueOf(codec.rawBuffer[j])) + " ";
                                            }
                                            synchronized (codec) {
                                                codec.frameReady = true;
                                            }
                                            break;
                                        }
                                        pos++;
                                    }
                                    int consumed = pos + 1;
                                    int length = codec.bufferOffset;
                                    if (consumed >= length) {
                                        codec.bufferOffset = 0;
                                    } else {
                                        codec.bufferOffset = length - consumed;
                                        for (int i = 0; i < codec.bufferOffset; i++) {
                                            codec.scratchBuffer[i] = codec.scratchBuffer[i + consumed];
                                        }
                                    }
                                    remaining = codec.bufferOffset;
                                } else {
                                    remaining = 0;
                                }
                            }
                            send: {
                                if (commandMode) {
                                    GimbalPacketCodec codec = updater.device;
                                    // A reply is matched only when a frame completed in this pass
                                    // and came from the address being talked to; frames from other
                                    // addresses fall through to the retry count below.
                                    if (codec.frameReady && codec.deviceId == codec.targetAddress) {
                                        handleReply(updater, codec);
                                        boolean handled = true;
                                        byte reply = codec.commandId;
                                        // The switch is on currentCommand's ordinal, so these
                                        // cases depend on CommandCode's declaration order;
                                        // reordering its constants changes which check runs.
                                        // handled starts true, so a command without a case here
                                        // counts as answered by any matching frame, while the
                                        // listed ones need a specific reply code, such as 16 for
                                        // ordinal 5.
                                        switch (updater.currentCommand.ordinal()) {
                                            case 5:
                                                handled = reply == 16;
                                                break;
                                            case 14:
                                            case 16:
                                                if (updater.listener != null) {
                                                    activity.showMessage(activity.getString(R.string.setting_finish));
                                                }
                                                break;
                                            case 33:
                                                if (reply == 1) {
                                                    updater.logStatus("error:" + Short.valueOf(HexUtil.readShortLEWrapped(0, codec.payload)).toString());
                                                } else if (reply != 0) {
                                                    handled = false;
                                                }
                                                break;
                                            case 4:
                                                if (reply == 4) {
                                                    byte[] bytes = codec.payload;
                                                    StringBuilder builder = new StringBuilder("");
                                                    for (int i = 0; i < bytes.length; i++) {
                                                        String hex = Integer.toHexString(bytes[i] & 0xff);
                                                        if (hex.length() == 1) {
                                                            hex = "0".concat(hex);
                                                        }
                                                        builder.append(hex);
                                                        builder.append(" ");
                                                    }
                                                    updater.logStatus(builder.toString().toUpperCase().trim());
                                                } else {
                                                    handled = false;
                                                }
                                                break;
                                            case 32:
                                                handled = reply == 81 || reply == 2;
                                                break;
                                            case 34:
                                                if (reply == 0) {
                                                    updater.logStatus("\u7535\u673a\u6821\u51c6\u5f00\u59cb..");
                                                    if (updater.listener != null) {
                                                        ((SettingsTextUpdater) updater.listener).updateCalibrationProgress(0);
                                                    }
                                                } else if (reply == 1) {
                                                    updater.logStatus("\u7535\u673a\u6821\u51c6\u88ab\u62d2\u7edd");
                                                    if (updater.listener != null) {
                                                        Message message = new Message();
                                                        message.getData().putBoolean("isFailure", true);
                                                        message.what = 17;
                                                        activity.uiHandler.sendMessage(message);
                                                    }
                                                } else {
                                                    handled = false;
                                                }
                                                break;
                                            case 35:
                                                if (reply == 0) {
                                                    updater.logStatus("\u59ff\u6001\u6821\u51c6\u5f00\u59cb..");
                                                } else if (reply == 1) {
                                                    updater.logStatus("\u6001\u6821\u51c6\u88ab\u62d2\u7edd");
                                                } else {
                                                    handled = false;
                                                }
                                                break;
                                            case 36:
                                                handled = reply == 85;
                                                break;
                                            case 37:
                                                if (reply == 0) {
                                                    updater.logStatus("PID \u53c2\u6570\u8bbe\u7f6e\u6210\u529f");
                                                } else if (reply == 1) {
                                                    updater.logStatus("PID \u53c2\u6570\u8bbe\u7f6e\u5931\u8d25");
                                                } else {
                                                    handled = false;
                                                }
                                                break;
                                            case 38:
                                                handled = reply == 87;
                                                break;
                                            default:
                                                break;
                                        }
                                        // A handled reply clears the pending command by setting it
                                        // to OK, which lets the code below send the next one.
                                        if (handled) {
                                            updater.timedOut = false;
                                            updater.currentCommand = CommandCode.OK;
                                        }
                                        // A command whose value is still above OK's was not
                                        // answered by this frame. Up to nine such passes end early
                                        // without sending; on the tenth the counter resets,
                                        // timedOut is set and the pass moves on to send the next
                                        // command.
                                        if (updater.currentCommand.getValue() > CommandCode.OK.getValue()) {
                                            if (++updater.retryCount < 10) {
                                                break send;
                                            }
                                            updater.retryCount = 0;
                                            updater.timedOut = true;
                                        }
                                    } else if (updater.awaitingReply) {
                                        if (++updater.retryCount < 10) {
                                            break send;
                                        }
                                        updater.retryCount = 0;
                                        updater.timedOut = true;
                                    }
                                    // Reaching this point means the last command is settled or
                                    // abandoned, so the counter starts fresh for the next one.
                                    updater.retryCount = 0;
                                    // Version queries go in order: the gimbal first, then the
                                    // handle once the gimbal version is known. For example,
                                    // gimbalVersion 300 and handleVersion 0 queue
                                    // Version_Query_Hand; once both are nonzero nothing is queued
                                    // here.
                                    if (updater.queryVersion) {
                                        boolean noGimbalVersion;
                                        boolean noHandleVersion;
                                        synchronized (AppConfig2.getInstance()) {
                                            noGimbalVersion = AppConfig2.getInstance().gimbalVersion == 0;
                                            noHandleVersion = AppConfig2.getInstance().handleVersion == 0;
                                        }
                                        if (noGimbalVersion) {
                                            synchronized (updater) {
                                                updater.attState = CommandCode.Version_Query;
                                            }
                                        } else if (noHandleVersion) {
                                            synchronized (updater) {
                                                updater.attState = CommandCode.Version_Query_Hand;
                                            }
                                        }
                                    }
                                    byte[] packet;
                                    // The updater lock is the one UI writers hold when they set
                                    // attState and pendingData, so the command and its payload are
                                    // read as a pair and cleared together.
                                    synchronized (updater) {
                                        CommandCode pending = updater.attState;
                                        CommandCode ok = CommandCode.OK;
                                        if (pending == ok) {
                                            // Polling sends overrideCommand when its value is
                                            // above OK's; otherwise it takes the next entry of
                                            // queryList. The index wraps at the end of the list or
                                            // at an OK entry: with entries A, B, OK the sends are
                                            // A, B, A, B and so on.
                                            if (updater.pollParams) {
                                                CommandCode next = updater.overrideCommand;
                                                if (next.getValue() <= ok.getValue()) {
                                                    CommandCode[] commands = updater.queryList;
                                                    if (updater.pollIndex >= commands.length) {
                                                        updater.pollIndex = 0;
                                                    }
                                                    if (commands[updater.pollIndex] == ok) {
                                                        updater.pollIndex = 0;
                                                    }
                                                    next = commands[updater.pollIndex++];
                                                }
                                                updater.currentCommand = next;
                                                byte command = (byte) updater.currentCommand.getValue();
                                                // Poll frames carry no payload and use 2 as the
                                                // target byte.
                                                packet = updater.device.buildFrame(command, (byte) 2, null);
                                            } else {
                                                packet = null;
                                            }
                                        } else {
                                            // A queued command goes to target 4 only for the
                                            // handle version query and to 2 otherwise; it is then
                                            // marked as the command awaiting a reply, and the
                                            // queue slot is emptied so it is sent once.
                                            int target = pending == CommandCode.Version_Query_Hand ? 4 : 2;
                                            packet = updater.device.buildFrame((byte) pending.getValue(), (byte) target, updater.pendingData);
                                            updater.currentCommand = updater.attState;
                                            updater.attState = ok;
                                            updater.pendingData = null;
                                        }
                                    }
                                    // Sending only marks the wait and timestamps it; the bytes
                                    // themselves go through the callback to uiHandler message 11
                                    // and are written on the main thread.
                                    if (packet != null) {
                                        updater.awaitingReply = true;
                                        FirmwareUpdater.UpdateCallback listener = updater.callback;
                                        if (listener != null) {
                                            listener.onData(packet);
                                        }
                                        updater.lastSendTick = updater.tick;
                                    }
                                } else {
                                    UpdateState updateState = updater.state;
                                    if (updateState == UpdateState.GimbalUpdate) {
                                        GimbalPacketCodec codec = updater.device;
                                        // updateTick 0 marks the first pass of an update: counters
                                        // and the wait flag are reset, and any buffered bytes are
                                        // dropped so old replies cannot count as update replies.
                                        if (updater.updateTick == 0) {
                                            updater.logStatus("\u5f00\u59cb\u66f4\u65b0\u56fa\u4ef6...");
                                            updater.badFrameCount = 0;
                                            codec.bufferOffset = 0;
                                            updater.awaitingReply = false;
                                        }
                                        updater.updateTick++;
                                        // The update waits for a reply for up to timeout passes. A
                                        // reply clears timedOut; running out sets it, and the step
                                        // code then runs as if no frame came.
                                        if (updater.awaitingReply) {
                                            if (!codec.frameReady) {
                                                if (updater.tick - updater.lastSendTick <= updater.timeout) {
                                                    break send;
                                                }
                                                updater.timedOut = true;
                                            } else {
                                                updater.timedOut = false;
                                            }
                                        }
                                        updater.awaitingReply = false;
                                        boolean[] axisReady = updater.requestFlags;
                                        boolean waitingRestart;
                                        byte[] packet;
                                        // Steps are matched by UpdateStage ordinal, so these cases
                                        // depend on its declaration order. Step 0 waits for a
                                        // restart, 1 collects readiness from all three axes, 2 to
                                        // 4 stream firmware on channels 3, 2 and 1, and 5
                                        // finishes.
                                        switch (updater.step.ordinal()) {
                                            // While waiting for the restart, silent passes raise
                                            // idleCount and every frame resets it; more than 30
                                            // frames without a silence long enough aborts the
                                            // update. Once more than 10 silent passes in a row
                                            // have passed, the check after the switch resets the
                                            // update to the Ready stage.
                                            case 0:
                                                if (!codec.frameReady) {
                                                    updater.idleCount++;
                                                } else {
                                                    updater.idleCount = 0;
                                                    if (++updater.restartCount > 30) {
                                                        updater.logStatus("\u81ea\u52a8\u91cd\u542f\u5931\u8d25!");
                                                        updater.abortUpdate(true);
                                                        break send;
                                                    }
                                                    codec.bufferOffset = 0;
                                                }
                                                waitingRestart = true;
                                                packet = null;
                                                break;
                                            // A reply 0 marks one axis ready and raises timeout to
                                            // 500 passes for the slower transfer. A second ready
                                            // from the same axis only logs and ends the pass,
                                            // reply 1 logs a rejection, and any other code counts
                                            // as a bad frame, with more than 100 aborting.
                                            case 1: {
                                                if (codec.frameReady) {
                                                    byte reply = codec.commandId;
                                                    if (reply == 0) {
                                                        String axisName = GimbalAxis.forValue(codec.frameGroup).toString();
                                                        // subCommand carries the axis value 1 to 3, which
                                                        // maps to index 0 to 2. A value outside that range
                                                        // throws and drops the pass.
                                                        int axisIndex = codec.frameGroup - 1;
                                                        if (axisReady[axisIndex]) {
                                                            updater.logStatus(axisName + "------\u51c6\u5907\u5c31\u7eea\u91cd\u590d" + updater.timeout);
                                                            break send;
                                                        }
                                                        axisReady[axisIndex] = true;
                                                        updater.logStatus(axisName + "\u51c6\u5907\u5c31\u7eea");
                                                        updater.timeout = 500;
                                                    } else if (reply == 1) {
                                                        updater.logStatus("\u8bf7\u6c42\u56fa\u4ef6\u66f4\u65b0\u5c31\u7eea\u88ab\u62d2\u7edd:"
                                                                + Byte.valueOf(codec.frameGroup).toString());
                                                    } else {
                                                        updater.badFrameCount++;
                                                    }
                                                    if (updater.badFrameCount > 100) {
                                                        updater.logStatus("\u63a5\u6536\u6570\u636e\u7c7b\u578b\u5f02\u5e38");
                                                        updater.abortUpdate(true);
                                                    }
                                                }
                                                packet = null;
                                                // Readiness is requested for the highest-numbered
                                                // axis that is not ready, using command byte 113
                                                // with the axis value as target: axis 3 first, then
                                                // 2, then 1, one request per pass.
                                                for (int axis = 2; axis >= 0; axis--) {
                                                    if (!axisReady[axis]) {
                                                        int axisValue = axis + 1;
                                                        updater.logStatus(GimbalAxis.forValue(axisValue).toString() + "\u8bf7\u6c42\u8f74\u5347\u7ea7");
                                                        packet = codec.buildFrame((byte) 113, (byte) axisValue, null);
                                                        break;
                                                    }
                                                }
                                                // With all three axes ready, streaming starts at the
                                                // first firmware stage from offset 0, and the start
                                                // time is kept for the duration logged at the end.
                                                if (packet == null) {
                                                    updater.setStep(UpdateStage.Update_Roll);
                                                    updater.chunkOffset = 0;
                                                    updater.startTime = System.currentTimeMillis();
                                                }
                                                waitingRestart = false;
                                                break;
                                            }
                                            // Each streaming step sets the channel and asks
                                            // nextPacket for the next chunk, naming the stage to
                                            // move to once this channel's data has been sent.
                                            case 2:
                                                updater.channel = 3;
                                                packet = updater.nextPacket(UpdateStage.Update_Pitch);
                                                waitingRestart = false;
                                                break;
                                            case 3:
                                                updater.channel = 2;
                                                packet = updater.nextPacket(UpdateStage.Update_Yaw);
                                                waitingRestart = false;
                                                break;
                                            case 4:
                                                updater.channel = 1;
                                                packet = updater.nextPacket(UpdateStage.End);
                                                waitingRestart = false;
                                                break;
                                            // Finishing leaves update mode and zeroes
                                            // gimbalVersion, so the next version query reads the
                                            // new version instead of keeping the old one. A UI
                                            // runnable is posted for the listener, and the case
                                            // falls through so no packet is sent.
                                            case 5:
                                                updater.logStatus("\u6240\u6709\u56fa\u4ef6\u66f4\u65b0\u5b8c\u6210,\u8017\u65f6"
                                                        + (int) ((System.currentTimeMillis() - updater.startTime) / 1000L)
                                                        + "s  \u8bf7\u91cd\u65b0\u4e0a\u7535!");
                                                updater.state = UpdateState.None;
                                                AppConfig2.getInstance().gimbalVersion = 0;
                                                if (updater.listener != null) {
                                                    activity.runOnUiThread(new SettingsUiRunnable((SettingsTextUpdater) updater.listener, 1, 0));
                                                }
                                                // falls through
                                            default:
                                                waitingRestart = false;
                                                packet = null;
                                                break;
                                        }
                                        // A reset moves to Ready with all three axis flags
                                        // cleared, channel 0 and a short 60-pass timeout for the
                                        // readiness replies.
                                        if (waitingRestart && updater.idleCount > 10) {
                                            updater.resetUpdate();
                                            axisReady[0] = false;
                                            axisReady[1] = false;
                                            axisReady[2] = false;
                                            updater.setStep(UpdateStage.Ready);
                                            updater.channel = 0;
                                            updater.timeout = 60;
                                        }
                                        // Update packets go out the same way as command packets,
                                        // and the wait timestamp starts the timeout check at the
                                        // top of the next pass.
                                        if (packet != null) {
                                            updater.awaitingReply = true;
                                            FirmwareUpdater.UpdateCallback listener = updater.callback;
                                            if (listener != null) {
                                                listener.onData(packet);
                                            }
                                            updater.lastSendTick = updater.tick;
                                        }
                                    } else if (updateState == UpdateState.HandleUpdate) {
                                        GimbalPacketCodec codec = updater.device;
                                        // The handle update gets the same first-pass reset as the
                                        // gimbal one, including dropping buffered bytes.
                                        if (updater.updateTick == 0) {
                                            updater.logStatus("\u5f00\u59cb\u66f4\u65b0\u624b\u67c4\u56fa\u4ef6...");
                                            updater.badFrameCount = 0;
                                            codec.bufferOffset = 0;
                                            updater.awaitingReply = false;
                                        }
                                        updater.updateTick++;
                                        if (updater.awaitingReply) {
                                            if (!codec.frameReady) {
                                                if (updater.tick - updater.lastSendTick <= updater.timeout) {
                                                    break send;
                                                }
                                                updater.timedOut = true;
                                            } else {
                                                updater.timedOut = false;
                                            }
                                        }
                                        updater.awaitingReply = false;
                                        byte[] packet;
                                        // The handle has a single channel, so its steps are Start,
                                        // Ready, one streaming stage and End, switched by name
                                        // rather than by ordinal.
                                        switch (updater.step) {
                                            case Start:
                                                updater.setStep(UpdateStage.Ready);
                                                packet = null;
                                                break;
                                            // Without a reply, Ready sends the readiness request
                                            // (command 113, target 4) on channel 4 again; each
                                            // wait uses the current timeout, so requests repeat
                                            // about every 60 passes until a reply arrives.
                                            case Ready: {
                                                if (!codec.frameReady) {
                                                    updater.channel = 4;
                                                    packet = codec.buildFrame((byte) 113, (byte) 4, null);
                                                    break;
                                                }
                                                byte reply = codec.commandId;
                                                if (reply == 0) {
                                                    updater.logStatus("\u624b\u67c4\u56fa\u4ef6\u66f4\u65b0\u51c6\u5907\u5c31\u7eea");
                                                    updater.timeout = 500;
                                                    updater.setStep(UpdateStage.Update_Roll);
                                                    updater.startTime = System.currentTimeMillis();
                                                } else if (reply == 1) {
                                                    updater.logStatus("\u8bf7\u6c42\u624b\u67c4\u56fa\u4ef6\u66f4\u65b0\u5c31\u7eea\u88ab\u62d2\u7edd");
                                                } else {
                                                    updater.badFrameCount++;
                                                }
                                                packet = null;
                                                break;
                                            }
                                            // The handle image streams entirely in the Update_Roll
                                            // stage, and nextPacket moves straight to End once it
                                            // is sent.
                                            case Update_Roll:
                                                packet = updater.nextPacket(UpdateStage.End);
                                                break;
                                            // The pitch and yaw stages belong to the gimbal flow
                                            // only; reaching them here only logs.
                                            case Update_Pitch:
                                            case Update_Yaw:
                                                updater.logStatus("\u903b\u8f91\u9519\u8bef");
                                                packet = null;
                                                break;
                                            case End:
                                                updater.logStatus("\u624b\u67c4\u56fa\u4ef6\u66f4\u65b0\u5b8c\u6210, \u8017\u65f6"
                                                        + (int) ((System.currentTimeMillis() - updater.startTime) / 1000L)
                                                        + "s  \u8bf7\u91cd\u65b0\u5f00\u673a!");
                                                updater.state = UpdateState.None;
                                                AppConfig2.getInstance().gimbalVersion = 0;
                                                if (updater.listener != null) {
                                                    activity.runOnUiThread(new SettingsUiRunnable((SettingsTextUpdater) updater.listener, 1, 0));
                                                }
                                                packet = null;
                                                break;
                                            default:
                                                packet = null;
                                                break;
                                        }
                                        // For the handle the bad-frame limit is checked after
                                        // every step, so more than 100 unexpected replies abort
                                        // the update in any stage.
                                        if (updater.badFrameCount > 100) {
                                            updater.logStatus("\u63a5\u6536\u6570\u636e\u7c7b\u578b\u5f02\u5e38");
                                            updater.abortUpdate(true);
                                        }
                                        if (packet != null) {
                                            updater.awaitingReply = true;
                                            FirmwareUpdater.UpdateCallback listener = updater.callback;
                                            if (listener != null) {
                                                listener.onData(packet);
                                            }
                                            updater.lastSendTick = updater.tick;
                                        }
                                    }
                                }
                            }
                            // frameReady is cleared after every pass under the codec lock, so each
                            // completed frame is handled in exactly one pass; leftover bytes
                            // decide whether another pass runs at once.
                            GimbalPacketCodec codec = updater.device;
                            boolean moreData;
                            synchronized (codec) {
                                codec.frameReady = false;
                                moreData = remaining > 0;
                            }
                            if (!moreData) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // A pass that throws, for example on a status reply too short to read, drops
                        // the frame it was handling, and the loop goes on with the next bytes.
                        e.printStackTrace();
                        synchronized (activity.protocol.device) {
                            activity.protocol.device.frameReady = false;
                        }
                    }
                }
                // Once threadRunning is cleared, an update still in progress is aborted and a
                // message shown instead of being left half done.
                FirmwareUpdater updater = activity.protocol;
                if (updater.state != UpdateState.None) {
                    updater.abortUpdate(true);
                    activity.showMessage("退出升级");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /** Applies the data of a received reply frame. */
        private void handleReply(FirmwareUpdater updater, GimbalPacketCodec codec) {
            AFISettingActivity activity = AFISettingActivity.this;
            // Dispatches on the reply's command code: text logs, readings applied by the updater,
            // version and status frames stored in AppConfig2, and status handed on to the
            // calibration listener.
            switch (codec.commandId) {
                case 2:
                    updater.logStatus(new String(codec.payload));
                    break;
                case 16:
                    updater.applyNineReading();
                    break;
                case 23:
                    updater.applyFourReading();
                    break;
                case 26:
                    updater.applyByteSettings();
                    break;
                case 28:
                    updater.applySixReading();
                    break;
                case 30:
                    updater.applyTripleReading();
                    break;
                case 71: {
                    ArrayList<Integer> values = new ArrayList<>();
                    byte[] payload = codec.payload;
                    // Each 4-byte group makes one value: the short at the group start shifted left
                    // 16 bits plus the short after it. A 10-byte payload gives two values, and its
                    // last 2 bytes are ignored.
                    for (int i = 0; i < payload.length / 4; i++) {
                        int offset = i * 4;
                        values.add(Integer.valueOf((HexUtil.readShortLEWrapped(offset, payload) << 16) + HexUtil.readShortLEWrapped(offset + 2, payload)));
                    }
                    synchronized (AppConfig2.getInstance()) {
                        if (values.size() > 0) {
                            AppConfig2.getInstance();
                        }
                    }
                    break;
                }
                // frameGroup says whose version this is: 2 the gimbal and 4 the handle. An empty
                // payload is ignored.
                case 80:
                    if (codec.payload.length != 0) {
                        synchronized (AppConfig2.getInstance()) {
                            byte[] payload = codec.payload;
                            byte target = codec.frameGroup;
                            if (target == 2) {
                                // dataCommVersion is cleared first, so a version payload shorter
                                // than 38 bytes leaves it null rather than keeping the previous
                                // device's text.
                                AppConfig2.getInstance().dataCommVersion = null;
                                AppConfig2.getInstance().gimbalVersion = HexUtil.readShortLEWrapped(0, payload);
                                if (payload.length > 2) {
                                    HardwareInfo.getInstance().version = HexUtil.readShortLEWrapped(2, payload);
                                }
                                if (payload.length > 4) {
                                    HexUtil.readShortLEWrapped(4, payload);
                                }
                                // The text is the 32 bytes from index 6 to 37, read only when the
                                // payload has at least 38 bytes, and trimmed of surrounding
                                // whitespace.
                                if (payload.length > 37) {
                                    byte[] text = new byte[32];
                                    System.arraycopy(payload, 6, text, 0, 32);
                                    AppConfig2.getInstance().dataCommVersion = new String(text).trim();
                                }
                                if (payload.length > 53) {
                                    byte[] text = new byte[16];
                                    System.arraycopy(payload, 38, text, 0, 16);
                                    new String(text);
                                }
                            } else if (target == 4) {
                                AppConfig2.getInstance().handleVersion = HexUtil.readShortLEWrapped(0, payload);
                            }
                            // Persisting the version and any update check run from here, on the
                            // protocol thread, while the AppConfig2 lock is held.
                            if (updater.listener != null) {
                                activity.refreshDataVersion();
                            }
                        }
                    }
                    break;
                case 81:
                    if (codec.payload.length != 0) {
                        AppConfig2 config = AppConfig2.getInstance();
                        synchronized (config) {
                            byte[] payload = codec.payload;
                            config.protocolVersion = HexUtil.readShortLEWrapped(0, payload);
                            // Layout of code 81: the short at 0 is the protocol version and the
                            // int at 2 the state bits. Bit 3 of byte 5 selects mode 1 or 2, and
                            // bit 0 of byte 15 is the calibration request when present. Bytes up
                            // to index 12 are read unconditionally, so a shorter payload throws
                            // and its pass is dropped.
                            config.status.stateBits = HexUtil.readIntLE(2, payload);
                            config.status.mode = HexUtil.isBitSet(payload[5], 3) ? 1 : 2;
                            HexUtil.readIntLE(6, payload);
                            byte reserved10 = payload[10];
                            byte reserved11 = payload[11];
                            byte reserved12 = payload[12];
                            if (payload.length > 15) {
                                config.status.attCalRequest = HexUtil.isBitSet(payload[15], 0);
                            }
                            if (config.protocolVersion < 1) {
                                config.gimbalVersion = 0;
                            }
                            // Bits 15 to 17 of the state form a 3-bit field; a nonzero field on
                            // gimbal firmware below 2717 counts as a calibration restart. For
                            // example stateBits 0x8000 gives 1.
                            if ((config.status.stateBits & 0x38000) >> 15 > 0) {
                                if (AppConfig2.getInstance().gimbalVersion < 2717) {
                                    activity.restartAfterCal(false);
                                }
                            }
                            // An explicit calibration request from byte 15 triggers the same step,
                            // whatever the firmware version.
                            if (config.status.attCalRequest) {
                                activity.restartAfterCal(false);
                            }
                            // The calibration state machine sees every status frame, including the
                            // ones that led to restartAfterCal above.
                            SettingsTextUpdater callback = (SettingsTextUpdater) updater.listener;
                            if (callback != null) {
                                callback.onStatusUpdated();
                            }
                        }
                    }
                    break;
                case 87:
                    synchronized (AppConfig2.getInstance()) {
                        HexUtil.readShortLEWrapped(0, codec.payload);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the label is rewritten here; nothing is sent while a bar moves. Trim progress is offset
     * by 40, so progress 40 shows 0, 55 shows 15 and 10 shows -30.
     */
    @Override
    public final void OooO0o(BubbleSeekBar seekBar, int progress) {
        int id = seekBar.getId();
        if (id == R.id.sbarFollowPitch) {
            setDegreeText(this.followPitchText, progress);
        }
        if (id == R.id.sbarFollowYaw) {
            setDegreeText(this.followYawText, progress);
        }
        if (id == R.id.sbarRockerPitch) {
            setDegreeText(this.rockerPitchText, progress);
        }
        if (id == R.id.sbarRockerYaw) {
            setDegreeText(this.rockerYawText, progress);
        }
        if (id == R.id.sbarDeadPitch) {
            setValueText(this.deadPitchText, progress);
        }
        if (id == R.id.sbarDeadYaw) {
            setValueText(this.deadYawText, progress);
        }
        if (id == R.id.sbarTrimPitch) {
            this.trimPitchText.setText((progress - 40) + getResources().getString(R.string.degree_str));
        }
    }

    /**
     * Called when a bar is released, so a drag produces one write rather than one per step.
     */
    @Override
    public final void OooOO0o(BubbleSeekBar seekBar) {
        dispatchSeekBarChange(seekBar);
    }

    /**
     * The toasts go through showMessage, so they are only visible while the settings panel is
     * open.
     */
    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String action = arg1.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                AFISettingActivity.this.showMessage("USB已连接");
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                AFISettingActivity.this.showMessage("USB已断开连接");
            }
        }
    };
    /**
     * Shared codec for received bytes and frame state; onCreate hands it to both the
     * FirmwareUpdater and FirmwareManager.attach.
     */
    public final GimbalPacketCodec frameBuffer = new GimbalPacketCodec();

    /**
     * Returns false before onCreate has built the protocol. When the protocol exists but is not
     * ready, it also shows a loading toast, so callers that check repeatedly toast each time.
     */
    public final boolean isDeviceReady() {
        if (this.protocol == null) {
            return false;
        }
        if (this.protocol.isReady()) {
            return true;
        }
        showMessage(getString(R.string.loading_wait));
        return false;
    }

    /**
     * Saves the data-comm version under a per-device key built from the address without colons or
     * spaces, so "A1:B2" becomes "A1B2". A changed gimbal version, or a handle version different
     * from lastDeviceType, starts an update check and posts a UI refresh. Called from the protocol
     * thread too, where only the refresh is moved to the UI thread.
     */
    public final void refreshDataVersion() {
        String address = AppConfig.getInstance().device.getAddress();
        String dataCommVersion = AppConfig2.getInstance().dataCommVersion;
        PrefsHelper.getInstance(getApplicationContext()).putString("LastAFIDataCommVersionKey" + address.replace(":", "").replace(" ", ""), dataCommVersion);
        if (AppConfig2.getInstance().gimbalVersion != this.lastFirmwareVersion || this.lastDeviceType.intValue() != AppConfig2.getInstance().handleVersion) {
            this.lastFirmwareVersion = AppConfig2.getInstance().gimbalVersion;
            this.updateManager.checkForUpdate(false);
            runOnUiThread(new AfiSettingTask(this, 0));
        }
    }

    @Override
    public final void onBackPressed() {
        InputHelper.hideSoftInput(getWindow().getDecorView());
        this.titleBar.getRightView().setVisibility(View.GONE);
        // Polling and version queries stop before any panel closes, so the protocol thread only
        // sends commands queued explicitly.
        this.protocol.pollParams = false;
        this.protocol.queryVersion = false;
        // Back closes one panel at a time and returns to the menu; the activity itself finishes
        // only when no panel is open.
        if (this.gimbalSettingPanel.getVisibility() == View.VISIBLE) {
            this.gimbalSettingPanel.setVisibility(View.GONE);
            this.menuLayout.setVisibility(View.VISIBLE);
        } else if (this.gimbalCalibratePanel.getVisibility() == View.VISIBLE) {
            this.gimbalCalibratePanel.setVisibility(View.GONE);
            this.menuLayout.setVisibility(View.VISIBLE);
            // Leaving calibration ends it and releases the wake lock acquired when this panel
            // opened.
            setCalibrating(false);
            if (this.wakeLock != null) {
                this.wakeLock.release();
            }
        } else if (this.gimbalUpdatePanel.getVisibility() == View.VISIBLE) {
            this.gimbalUpdatePanel.setVisibility(View.GONE);
            this.menuLayout.setVisibility(View.VISIBLE);
            if (this.wakeLock != null) {
                this.wakeLock.release();
            }
            this.logLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Packs four little-endian shorts in the order dead yaw, dead pitch, follow yaw, follow pitch;
     * for example follow pitch 30 puts 0x1E and 0x00 in bytes 6 and 7. The write is only queued,
     * so a second call before the thread sends replaces the first one's payload.
     */
    public final void sendFollowParams() {
        FirmwareUpdater updater;
        if (isDeviceReady()) {
            try {
                byte[] bytes = new byte[8];
                HexUtil.writeShortLE(bytes, 0, (short) this.deadYawSeekBar.getProgress());
                HexUtil.writeShortLE(bytes, 2, (short) this.deadPitchSeekBar.getProgress());
                HexUtil.writeShortLE(bytes, 4, (short) this.followYawSeekBar.getProgress());
                HexUtil.writeShortLE(bytes, 6, (short) this.followPitchSeekBar.getProgress());
                updater = this.protocol;
                synchronized (updater) {
                    updater.attState = CommandCode.FollowParam_Write;
                    updater.pendingData = bytes;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void sendCtlParams() {
        FirmwareUpdater updater;
        int f_gain;
        int y_gain;
        // Gains come from whichever rocker bar pair is showing, chosen by rockerLayout1's
        // visibility.
        if (this.rockerLayout1.getVisibility() == View.VISIBLE) {
            f_gain = this.rockerPitchSeekBar.getProgress();
            y_gain = this.rockerYawSeekBar.getProgress();
        } else {
            f_gain = this.rockerPitch2SeekBar.getProgress();
            y_gain = this.rockerYaw2SeekBar.getProgress();
        }
        if (isDeviceReady()) {
            try {
                // Byte 1 is the pitch toggle, byte 2 the yaw toggle, and bytes 4 and 5 the two
                // gains; bytes 0 and 3 stay zero. Each gain keeps only its low 8 bits, so progress
                // 200 goes out as 0xC8.
                byte[] data = new byte[6];
                data[0] = 0;
                data[1] = this.rockerPitchOn ? (byte) 1 : 0;
                data[2] = this.rockerYawOn ? (byte) 1 : 0;
                data[3] = 0;
                data[4] = (byte) f_gain;
                data[5] = (byte) y_gain;
                updater = this.protocol;
                synchronized (updater) {
                    updater.attState = CommandCode.CTL_Param_Write;
                    updater.pendingData = data;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Queues Att_Cal with one zero byte and arms onStatusUpdated at Cmd_Query with a fresh count,
     * so the following status frames decide success, failure or timeout; the progress dialog stays
     * up until then.
     */
    public final void startAttCalibration() {
        FirmwareUpdater updater;
        if (isDeviceReady()) {
            updater = this.protocol;
            byte[] data = {0};
            synchronized (updater) {
                updater.attState = CommandCode.Att_Cal;
                updater.pendingData = data;
            }
            this.commandState = CalibrationCommand.Cmd_Query;
            this.calRetryCount = 0;
            showProgress(getString(R.string.cal_progress));
        }
    }

    /**
     * The UI work is posted with runOnUiThread, so onStatusUpdated and showMessage can call this
     * from the protocol thread.
     */
    public final void setCalibrating(boolean isStop) {
        runOnUiThread(new ActivityActionRunnable(0, this, isStop));
    }

    /**
     * Refused while any update runs. The whole asset is read into memory in 4 KB chunks and handed
     * to startUpdate; any read failure is only printed and no update starts.
     */
    public final void uploadFirmwareAsset(String name) {
        try {
            if (this.protocol.state != UpdateState.None) {
                showMessage("目前处于升级状态!");
                return;
            }
            InputStream stream = getAssets().open(name);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (true) {
                int i = stream.read(buffer);
                if (-1 == i) {
                    break;
                }
                bos.write(buffer, 0, i);
            }
            byte[] dat = bos.toByteArray();
            stream.close();
            this.protocol.startUpdate(dat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first trim seeds trimAngle from the current pitch offset; later steps build on the
     * stored value without reading the device again. true lowers the angle by 0.1 and false raises
     * it.
     */
    public final void adjustTrim(boolean add) {
        FirmwareUpdater updater;
        if (this.protocol.isReady()) {
            if (this.trimAngle == null) {
                this.trimAngle = Float.valueOf(AppConfig2.getInstance().attitude.pitchOffset);
            }
            float value = this.trimAngle.floatValue();
            this.trimAngle = Float.valueOf(add ? value - 0.1f : value + 0.1f);
            byte[] dat = new byte[6];
            // The angle is sent in hundredths as a little-endian short with four zero bytes after
            // it: 1.25 becomes 125, sent as 0x7D then 0x00, and -0.5 becomes -50, sent as 0xCE
            // then 0xFF. The int cast truncates toward zero.
            short pitch = (short) (int) (this.trimAngle.floatValue() * 100.0f);
            dat[0] = (byte) pitch;
            dat[1] = (byte) (pitch >> 8);
            dat[2] = 0;
            dat[3] = 0;
            dat[4] = 0;
            dat[5] = 0;
            updater = this.protocol;
            synchronized (updater) {
                updater.attState = CommandCode.Att_Set;
                updater.pendingData = dat;
            }
        }
    }

    public final void setDegreeText(TextView text, int deg) {
        text.setText(deg + getResources().getString(R.string.degree_for_s_str));
    }

    /**
     * Does nothing once the activity is finishing; the dialog is shown once and only its message
     * changes on later calls, and an empty text keeps the old message.
     */
    public final void showProgress(String text) {
        if (!isFinishing()) {
            if (!this.progressDialog.isShown()) {
                this.progressDialog.show();
            }
            if (!TextUtils.isEmpty(text)) {
                this.progressDialog.setMessage(text);
            }
        }
    }

    /**
     * The toast goes through uiHandler message 12, which shows it only while the settings panel is
     * visible, so this can be called from any thread. The texts below trigger extra steps: the
     * completion text none, the horizontal failure text a progress message, and one exact
     * rejection text stopping calibration.
     */
    public final void showMessage(String msg) {
        Message msgEvent = new Message();
        msgEvent.what = 12;
        msgEvent.getData().putString("text", msg);
        this.uiHandler.sendMessage(msgEvent);
        if (!msg.equalsIgnoreCase("Att cal complete")) {
            if (msg.contains("not horizontal enougth")) {
                final String failedText = getString(R.string.calib_att_failed);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgress(failedText);
                    }
                });
            } else if (msg.equals("态校准被拒绝")) {
                setCalibrating(true);
            }
        }
    }

    /**
     * The value label is the R.string.value_str prefix, the number, and the R.string.degree_str
     * unit.
     */
    public final void setValueText(TextView valueText, int value) {
        String unit = getResources().getString(R.string.degree_str);
        valueText.setText(getResources().getString(R.string.value_str) + value + unit);
    }

    @Override
    public final void onStart() {
        super.onStart();
        MediaUtils.registerBus(this);
        OrientationListener listener = this.sensorListener;
        // The sensor is registered only when this activity is not already the callback; onStop
        // clears the callback, so each start after a stop registers again. The rate argument is a
        // sampling period in microseconds, here 16 ms.
        if (listener.angleCallback != this) {
            listener.angleCallback = this;
            Sensor sensor = listener.rotationSensor;
            if (sensor != null) {
                listener.sensorManager.registerListener(listener, sensor, 16000);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        MediaUtils.unregisterBus(this);
        OrientationListener listener = this.sensorListener;
        // Unregistering in onStop pairs with the registration in onStart, so no orientation
        // updates arrive while the screen is hidden.
        listener.sensorManager.unregisterListener(listener);
        listener.angleCallback = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The protocol thread checks this flag only between drains, so it stops after finishing
        // its current one.
        this.threadRunning = false;
        MyApplication.isSettingActive = false;
        unregisterReceiver(this.usbReceiver);
        ImmersionBar bar = immersionBar;
        if (bar != null) {
            bar.reset();
        }
        setCalibrating(false);
        // The wake lock is released only if held, since opening no panel leaves it unheld.
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.isSettingActive = true;
        DeviceType currentModel = MyApplication.instance.dataStore;
        // Without a scanned device, the settings, firmware and calibrate entries and their
        // dividers are hidden.
        if (!AppConfig.getInstance().scanFlag) {
            this.gimbalSettingButton.setVisibility(View.GONE);
            this.firmwareInfoButton.setVisibility(View.GONE);
            if (!MyApplication.instance.isLiteModel()) {
                this.gimbalCalibrateButton.setVisibility(View.GONE);
            }
            this.gimbalSettingView.setVisibility(View.GONE);
            this.firmwareInfoView.setVisibility(View.GONE);
            this.gimbalCalibrateView.setVisibility(View.GONE);
            return;
        }
        this.gimbalSettingButton.setVisibility(View.VISIBLE);
        this.firmwareInfoButton.setVisibility(View.VISIBLE);
        // The calibrate entry returns only for non-lite models, matching the check in onCreate.
        if (!MyApplication.instance.isLiteModel()) {
            this.gimbalCalibrateButton.setVisibility(View.VISIBLE);
            this.gimbalCalibrateView.setVisibility(View.VISIBLE);
        }
        this.gimbalSettingView.setVisibility(View.VISIBLE);
        this.firmwareInfoView.setVisibility(View.VISIBLE);
        if (!AppConfig.getInstance().connecting && currentModel != null) {
            boolean extendedProtocol = currentModel.getProtocol() instanceof ExtendedProtocol;
        }
    }

    public final Hashtable<Integer, String> deviceModelNames = new Hashtable<>();

    public static final int zero = 0;
    public ImageView rockerYawToggle;
    public MyAddSubBtn rockerYawAddButton;
    public MyAddSubBtn deadYawAddButton;
    public MyAddSubBtn trimPitchAddButton;
    public MyAddSubBtn followPitchAddButton;
    public MyAddSubBtn followYawAddButton;
    public MyAddSubBtn rockerPitchAddButton;
    public MyAddSubBtn deadPitchAddButton;

    public ImageView rockerPitchToggle;

    public boolean rockerPitchOn = false;
    public boolean rockerYawOn = false;
    public LinearLayout gimbalUpdatePanel;
    public View firmwareInfoView;
    public View gimbalSettingView;
    public View gimbalCalibrateView;
    public TextView gimbalVersionText;
    public TextView latestGimbalVersionText;
    public TextView gimbalUpdateMsgText;
    public TextView handleUpdateMsgText;
    public LinearLayout logLayout;
    public TextView gimbalProgressPercentText;
    public TextView handleProgressPercentText;
    public ProgressBar gimbalProgressBar;
    public ProgressBar handleProgressBar;
    public RadiusTextView gimbalUpdateButton;
    public RadiusTextView handleUpdateButton;
    public TextView followPitchText;
    public TextView followYawText;
    public TextView rockerPitchText;
    public TextView rockerYawText;
    public TextView deadPitchText;
    public TextView deadYawText;
    public TextView trimPitchText;
    public BubbleSeekBar followPitchSeekBar;
    public BubbleSeekBar followYawSeekBar;
    public BubbleSeekBar rockerPitchSeekBar;
    public BubbleSeekBar rockerPitch2SeekBar;
    public BubbleSeekBar rockerYawSeekBar;
    public BubbleSeekBar rockerYaw2SeekBar;
    public BubbleSeekBar deadPitchSeekBar;
    public BubbleSeekBar deadYawSeekBar;
    public BubbleSeekBar trimPitchSeekBar;
    public MyAddSubBtn followPitchSubButton;
    public MyAddSubBtn followYawSubButton;
    public MyAddSubBtn rockerPitchSubButton;
    public MyAddSubBtn rockerYawSubButton;
    public MyAddSubBtn deadPitchSubButton;
    public MyAddSubBtn deadYawSubButton;
    public MyAddSubBtn trimPitchSubButton;
    public RadiusTextView attCalEnterButton;
    public RadiusTextView attCalStartButton;
    public Button attCalButton;
    public RadiusTextView motorCalButton;
    public LinearLayout trimLayout;
    public TextView trimText;
    public CAPStateImageView trimRemoveButton;
    public CAPStateImageView trimAddButton;
    public LinearLayout gimbalSettingButton;
    public LinearLayout firmwareInfoButton;
    public LinearLayout gimbalCalibrateButton;
    public LinearLayout gimbalNameButton;
    public LinearLayout bleFirmwareUpdateButton;
    public LinearLayout gimbalSettingPanel;
    public LinearLayout gimbalCalibratePanel;
    public TextView gimbalCalibrateAngleText;
    public TextView gimbalNameText;
    public LinearLayout menuLayout;
    public LinearLayout followListLayout;
    public LinearLayout rockerLayout1;
    public LinearLayout rockerLayout2;
    public LinearLayout bleUpdateProgressPanel;
    public LinearLayout handleUpdateProgressPanel;
    public boolean rockerPanelsVisible;
    /**
     * Null until the first trim step, when adjustTrim seeds it from the pitch offset.
     */
    public Float trimAngle;
    public TitleBar titleBar;
    public TextView calStartTipText;
    public TextView handleUpdateGuideText;
    public long lastTimestamp;
    /**
     * Status frames seen since the current calibration command stage began; onStatusUpdated
     * compares it with 100 and 3000.
     */
    public int calRetryCount = 0;
    /**
     * Calibration command stage driven by onStatusUpdated; None means no calibration command is
     * being tracked.
     */
    public CalibrationCommand commandState = CalibrationCommand.None;
    /**
     * Attitude calibration progress: 0 not started, 1 in progress, 2 finished, moved by
     * restartAfterCal and read by onClick.
     */
    public int attCalState;
    /**
     * restartAfterCal acts only while this equals 1.
     */
    public int pendingAttState = 0;
    public short lastFirmwareVersion = 0;
    public final Integer lastDeviceType = 0;
    /**
     * Cancelled and cleared in onDestroy.
     */
    public Timer timer = new Timer();
    public CameraPermissionHelper progressDialog;
    /**
     * Created with the activity on the main thread, so every message runs there. what 11 sends
     * bytes, 12 toasts, 13 and 14 queue reads, 15 and 16 load read values into the bars, and 17
     * reports calibration progress or failure.
     */
    public final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                byte[] data = msg.getData().getByteArray("data");
                // On chip type 1 the bytes are encoded through DeviceProtocol.encodeMessage before
                // BleCommandSender sends them.
                if (MyApplication.instance.dataStore.getChipType() == 1) {
                    data = DeviceProtocol.encodeMessage(data);
                }
                AFISettingActivity.this.dataHandler.broadcastData(data);
            } else if (msg.what == 12) {
                String toastText = msg.getData().getString("text");
                if (AFISettingActivity.this.gimbalSettingPanel.getVisibility() == View.VISIBLE) {
                    AnyLayer.toast().duration(3000L).message(toastText).show();
                }
            } else if (msg.what == 13) {
                if (AFISettingActivity.this.isDeviceReady()) {
                    FirmwareUpdater updater = AFISettingActivity.this.protocol;
                    // Setting attState directly queues the read for the protocol thread, like the
                    // write methods but without a payload.
                    updater.attState = CommandCode.CTL_Param_Read;
                }
            } else if (msg.what == 14) {
                if (AFISettingActivity.this.isDeviceReady()) {
                    FirmwareUpdater updater = AFISettingActivity.this.protocol;
                    updater.attState = CommandCode.FollowParam_Read;
                }
            } else if (msg.what == 15) {
                // Loads the follow values into the bars, then refreshes each label through OooO0o
                // with the bar's own progress as it reads back after setProgress. It ends by
                // queuing message 13 100 ms later, so the control read follows the follow read.
                short followYaw = AppConfig2.getInstance().followParams.followYaw;
                short followPitch = AppConfig2.getInstance().followParams.followPitch;
                short deadPitch = AppConfig2.getInstance().followParams.deadPitch;
                short deadYaw = AppConfig2.getInstance().followParams.deadYaw;
                AFISettingActivity.this.followYawSeekBar.setProgress(followYaw);
                AFISettingActivity.this.OooO0o(AFISettingActivity.this.followYawSeekBar, AFISettingActivity.this.followYawSeekBar.getProgress());
                AFISettingActivity.this.followPitchSeekBar.setProgress(followPitch);
                AFISettingActivity.this.OooO0o(AFISettingActivity.this.followPitchSeekBar, AFISettingActivity.this.followPitchSeekBar.getProgress());
                AFISettingActivity.this.deadPitchSeekBar.setProgress(deadPitch);
                AFISettingActivity.this.OooO0o(AFISettingActivity.this.deadPitchSeekBar, AFISettingActivity.this.deadPitchSeekBar.getProgress());
                AFISettingActivity.this.deadYawSeekBar.setProgress(deadYaw);
                AFISettingActivity.this.OooO0o(AFISettingActivity.this.deadYawSeekBar, AFISettingActivity.this.deadYawSeekBar.getProgress());
                sendEmptyMessageDelayed(13, 100L);
            } else if (msg.what == 16) {
                // y_valid comes from pitchMode and drives the pitch toggle, while f_valid comes
                // from yawMode and drives the yaw toggle. Both rocker bar pairs get the same
                // speeds, so switching layouts shows the same values.
                boolean f_valid = false;
                boolean y_valid = AppConfig2.getInstance().ctlParams.pitchMode > 0;
                if (AppConfig2.getInstance().ctlParams.yawMode > 0) {
                    f_valid = true;
                }
                if (y_valid) {
                    AFISettingActivity.this.rockerPitchOn = true;
                    AFISettingActivity.this.rockerPitchToggle.setImageResource(R.drawable.btn_on);
                } else {
                    AFISettingActivity.this.rockerPitchOn = false;
                    AFISettingActivity.this.rockerPitchToggle.setImageResource(R.drawable.btn_off);
                }
                if (f_valid) {
                    AFISettingActivity.this.rockerYawOn = true;
                    AFISettingActivity.this.rockerYawToggle.setImageResource(R.drawable.btn_on);
                } else {
                    AFISettingActivity.this.rockerYawOn = false;
                    AFISettingActivity.this.rockerYawToggle.setImageResource(R.drawable.btn_off);
                }
                AFISettingActivity.this.rockerPitchSeekBar.setProgress(AppConfig2.getInstance().ctlParams.pitchSpeed);
                AFISettingActivity.this.rockerYawSeekBar.setProgress(AppConfig2.getInstance().ctlParams.yawSpeed);
                AFISettingActivity.this.rockerPitch2SeekBar.setProgress(AppConfig2.getInstance().ctlParams.pitchSpeed);
                AFISettingActivity.this.rockerYaw2SeekBar.setProgress(AppConfig2.getInstance().ctlParams.yawSpeed);
            } else if (msg.what == 17) {
                // A start message shows the percent from arg1 and, at 100 or more, posts a
                // follow-up action one second later; a failure message closes the progress dialog
                // and shows the failure text in the completion dialog.
                boolean isStart = msg.getData().getBoolean("isStart", false);
                boolean isFailure = msg.getData().getBoolean("isFailure", false);
                if (isStart) {
                    int percent1 = msg.arg1;
                    AFISettingActivity.this.showProgress(AFISettingActivity.this.getText(R.string.cal_progress) + " " + percent1 + "%");
                    if (percent1 >= 100) {
                        postDelayed(new DeferredAction(AFISettingActivity.this, 2), 1000L);
                        return;
                    }
                    return;
                }
                if (isFailure) {
                    AFISettingActivity.this.progressDialog.dismiss();
                    AFISettingActivity.this.attCalCompleteDialog.OooO0Oo().setText(R.string.calib_att_failed);
                    AFISettingActivity.this.attCalCompleteDialog.show();
                }
            }
        }
    };
    public FirmwareUpdater protocol;
    /**
     * Callback the updater uses for status text and outgoing bytes; bytes are moved to uiHandler
     * message 11, so the actual send happens on the main thread.
     */
    public final FirmwareUpdater.UpdateCallback protocolMessageListener = new FirmwareUpdater.UpdateCallback() {
        @Override
        public final void onStatus(String logtxt) {
            AFISettingActivity.this.showMessage(logtxt);
        }

        @Override
        public final void onData(byte[] data) {
            AFISettingActivity activity = AFISettingActivity.this;
            Message message = new Message();
            message.what = 11;
            message.getData().putByteArray("data", data);
            activity.uiHandler.sendMessage(message);
        }
    };
    public FirmwareUpdateChecker updateManager;
    public final SettingsTextUpdater protocolProgressListener = new SettingsTextUpdater();
    public final UpdateCheckListener updateListener = new UpdateCheckListener();

    public Thread protocolThread;
    public final BleCommandSender dataHandler = new BleCommandSender(this);
    /**
     * Cleared only in onDestroy; ProtocolRunner's outer loop runs while it is true.
     */
    public boolean threadRunning = true;
    public OrientationListener sensorListener;
    /**
     * Hold delay passed to every add and sub button's long-touch listener.
     */
    public final int longTouchDelay = 900;
    public RadiusEditText deviceNameEdit;
    public UIAlertDialog gimbalUpdateAskDialog;
    public UIAlertDialog gimbalUpdateDoneDialog;
    public UIAlertDialog attCalConfirmDialog;
    public UIAlertDialog attCalCompleteDialog;
    public UIAlertDialog motorCalConfirmDialog;
    public UIAlertDialog handleUpdateConfirmDialog;
    public UIAlertDialog deviceNameDialog;
    public PowerManager.WakeLock wakeLock;
    public final String handleLatestVersion = "2655";

    /**
     * Receives update check results and forwards each one to the UI thread wrapped in a runnable
     * holding this listener, so callers may call it from any thread.
     */
    public final class UpdateCheckListener implements FirmwareUpdateChecker.Listener {
        public final AFISettingActivity activity = AFISettingActivity.this;

        @Override
        public final void onCheckResult(boolean isUpdate) {
            ActivityActionRunnable oo = new ActivityActionRunnable(1, this, isUpdate);
            AFISettingActivity.this.runOnUiThread(oo);
        }

        @Override
        public final void onNoUpdate() {
            ActionRunnable oo = new ActionRunnable(this, 1);
            AFISettingActivity.this.runOnUiThread(oo);
        }

        @Override
        public final void onCheckFailed() {
            DeferredAction o = new DeferredAction(this, 3);
            AFISettingActivity.this.runOnUiThread(o);
        }

        @Override
        public final void onVersionInfo(UpdateVersionBean g) {
            ActivityTaskRunnable oo = new ActivityTaskRunnable(0, this, g);
            AFISettingActivity.this.runOnUiThread(oo);
        }

        @Override
        public final void onError(String err) {
            BackgroundTaskRunnable o = new BackgroundTaskRunnable(0, this, err);
            AFISettingActivity.this.runOnUiThread(o);
        }
    }

    /**
     * Moves attState from 0 to 1 when calibration starts (false) and from 1 to 2 when it completes
     * (true), only while pendingAttState is 1. Java monitors are reentrant, so the call from the
     * code 81 branch, which already holds the AppConfig2 lock, does not block here.
     */
    public final void restartAfterCal(boolean isCalibrationComplete) {
        synchronized (AppConfig2.getInstance()) {
            if (!isCalibrationComplete) {
                if (this.attCalState == 0 && this.pendingAttState == 1) {
                    this.attCalState = 1;
                    runOnUiThread(new AfiCalibrationStep(this, 0));
                    // Three seconds after calibration starts, a deferred action is posted through
                    // uiHandler.
                    this.uiHandler.postDelayed(new DeferredAction(this, 1), 3000L);
                }
            } else if (this.attCalState == 1 && this.pendingAttState == 1) {
                this.attCalState = 2;
                runOnUiThread(new AfiCalibrationFinish(this, 1));
            }
        }
    }

    /**
     * Follow and dead-zone bars send the follow write, rocker bars the control write; the trim bar
     * sends nothing from here.
     */
    public final void dispatchSeekBarChange(BubbleSeekBar seekBar) {
        seekBar.getProgress();
        int id = seekBar.getId();
        if (id == R.id.sbarFollowPitch || id == R.id.sbarFollowYaw || id == R.id.sbarDeadPitch || id == R.id.sbarDeadYaw) {
            sendFollowParams();
        } else if (id == R.id.sbarRockerPitch || id == R.id.sbarRockerPitch2 || id == R.id.sbarRockerYaw || id == R.id.sbarRockerYaw2) {
            sendCtlParams();
        }
    }
}
