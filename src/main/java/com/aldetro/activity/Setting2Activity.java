/*
 * Shows the app's settings screen. onCreate binds rows and SwitchButtons from activity_setting2,
 * sets each switch from AppPreferences or the PrefsHelper preferences, and gives every control its
 * own listener object, most of them built with this activity and some with an int selector. The
 * save-location row shows the stored "preference_save_location" or, if none is stored, the
 * sanitized app name. A TextHolder bus event records a new folder in saveFolder, and onBackPressed
 * returns it as the "saveLocation" extra with RESULT_OK. BLE status events close the connecting
 * dialog.
 */
package com.aldetro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.SwitchButton;

import org.greenrobot.eventbus.ThreadMode;

import app.media.Camera2SwitchListener;
import app.media.CameraParams;
import app.media.CheckedChangeDispatcher;
import app.media.ClearLogClickListener;
import app.media.ClickDispatcher;
import app.media.ClickRouter;
import app.media.ConnectState;
import app.media.DispatchHandler;
import app.media.EventBusSubscribe;
import app.media.FragmentActionClickListener;
import app.media.AppPreferences;
import app.media.ImageUtils2;
import app.media.PrefsHelper;
import app.media.RecordAudioCheckListener;
import app.media.Setting2CheckListener;
import app.media.SettingClickListener2;
import app.media.SettingToggleListener;
import app.media.StatusEvent;
import app.media.TextHolder;
import app.media.TrackAnimationToggleListener;

public class Setting2Activity extends BaseActivity implements View.OnClickListener {
    public LinearLayout aboutLayout; // 关于布局
    public LinearLayout instructionsLayout; // 说明布局
    public LinearLayout instructionsVideoLayout; // 说明视频布局
    public LinearLayout privacyPolicyLayout; // 隐私政策布局
    public LinearLayout saveLocationLayout; // 保存位置布局
    public LinearLayout userProtocolLayout; // 用户协议布局
    public SwitchButton autoConnectBleSwitch; // 自动连接蓝牙开关
    public SwitchButton highPanoSwitch;
    public SwitchButton recordAudioSrcSwitch; // 录制音频源开关
    public SwitchButton superFaceTrackSwitch;
    public SwitchButton trackAnimationSwitch; // 追踪动画开关
    public SwitchButton useCamera2Switch; // 使用相机2开关
    public TextView saveLocationText; // 保存位置文本
    /**
     * Stays null unless onUpdateSaveFolderEvent receives a TextHolder, which decides whether
     * onBackPressed adds the extra.
     */
    public String saveFolder;
    public TitleBar titleBar; // 标题栏
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) { // 创建方法

        // These flags are set before super.onCreate so the base class's onCreate reads them.
        useImmersionBar = false;
        hideNavigationBar = true;
        useStatusBarHelper = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting2); // 设置布局
        titleBar = findViewById(R.id.toolBar); // 获取工具栏
        // "关于" 布局
        findViewById(R.id.view_about);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
        // "说明" 布局
        findViewById(R.id.view_instructions);
        instructionsLayout = (LinearLayout) findViewById(R.id.ll_instructions);
        // "说明视频" 布局
        findViewById(R.id.view_instructions_video);
        instructionsVideoLayout = (LinearLayout) findViewById(R.id.ll_instructions_video);
        // "用户协议" 布局
        findViewById(R.id.view_user_protocol);
        userProtocolLayout = (LinearLayout) findViewById(R.id.ll_user_protocol);
        // "隐私政策" 布局
        findViewById(R.id.view_privacy_policy);
        privacyPolicyLayout = (LinearLayout) findViewById(R.id.ll_privacy_policy);
        //菜单
        LinearLayout menuLayout = (LinearLayout) findViewById(R.id.view_menu);
        // 追踪动画开关
        trackAnimationSwitch = (SwitchButton) findViewById(R.id.cb_track_animation);
        // 保存位置布局
        saveLocationLayout = (LinearLayout) findViewById(R.id.ll_save_location);
        findViewById(R.id.view_save_location);
        saveLocationText = (TextView) findViewById(R.id.tv_save_location);
        // 全景拍摄开关
        highPanoSwitch = (SwitchButton) findViewById(R.id.cb_high_pano);
        // 使用相机2开关
        useCamera2Switch = (SwitchButton) findViewById(R.id.cb_use_camera2);
        // 录制音频源布局
        LinearLayout recordAudioSrcLayout = (LinearLayout) findViewById(R.id.ll_record_audio_src);
        recordAudioSrcSwitch = (SwitchButton) findViewById(R.id.cb_record_audio_src);
        // 支持 Camera2 时显示该选项
        if (CameraParams.supportsCamera2) {
            findViewById(R.id.ll_use_camera2).setVisibility(View.VISIBLE);
            findViewById(R.id.view_use_camera2).setVisibility(View.VISIBLE);
        }
        // 超级人脸追踪开关
        superFaceTrackSwitch = (SwitchButton) findViewById(R.id.cb_super_face_track);
        // 自动连接蓝牙布局
        LinearLayout autoConnectBleLayout = (LinearLayout) findViewById(R.id.ll_auto_connect_ble);
        findViewById(R.id.view_auto_connect_ble);
        autoConnectBleSwitch = (SwitchButton) findViewById(R.id.cb_auto_connect_ble);
        //显示角度线
        LinearLayout ll_show_angle_line = (LinearLayout) findViewById(R.id.ll_show_angle_line);
        //显示跟踪动画
        LinearLayout ll_track_animation = (LinearLayout) findViewById(R.id.ll_track_animation);
        findViewById(R.id.view_show_angle_line);
        findViewById(R.id.view_track_animation);
        findViewById(R.id.view_super_face_track);
        findViewById(R.id.view_preview_size);
        findViewById(R.id.view_record_audio_src);
        // The track-animation row is hidden, yet its switch below is still set from preferences
        // and given a listener.
        findViewById(R.id.ll_track_animation).setVisibility(View.GONE);
        findViewById(R.id.view_track_animation).setVisibility(View.GONE);

        // Selector 8 picks this handler's title-bar behaviour; the click listeners below are
        // likewise told apart by the int they are built with.
        titleBar.setOnTitleBarListener(new DispatchHandler(this, 8)); // 设置标题栏监听器
// 设置保存位置点击监听器
        saveLocationLayout.setOnClickListener(new ClearLogClickListener(this, 13));
        // 设置超级人脸追踪开关状态变化监听器
        superFaceTrackSwitch.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 2));
        // 设置录制音频源开关状态变化监听器
        recordAudioSrcSwitch.setOnCheckedChangeListener(new RecordAudioCheckListener(this, 2));
        // 设置关于点击监听器
        aboutLayout.setOnClickListener(new SettingClickListener2(this, 0));
        // 设置说明点击监听器
        instructionsLayout.setOnClickListener(new ClickRouter(1));
        // 设置说明视频点击监听器
        instructionsVideoLayout.setOnClickListener(new ClickDispatcher(this, 15));
        // 设置用户协议点击监听器
        userProtocolLayout.setOnClickListener(new FragmentActionClickListener(this, 10));
        // 设置隐私政策点击监听器
        privacyPolicyLayout.setOnClickListener(new SettingClickListener2(this, 1));
        // 获取追踪动画当前状态并设置
        boolean trackAnimationEnabled = AppPreferences.isTrackAnimationEnabled(this);
        trackAnimationSwitch.setChecked(trackAnimationEnabled);
        boolean highPanoEnabled = AppPreferences.isHighPanoEnabled(this);
        highPanoSwitch.setChecked(highPanoEnabled);
        // 获取保存文件夹的路径，如果没有则使用默认文件夹的路径
        SharedPreferences spr = PrefsHelper.getInstance(this).preferences;
        // If no location is stored, the sanitized app name is shown as the default folder.
        String saveLocation = spr.getString("preference_save_location", ImageUtils2.getSanitizedAppName(this));
        saveLocationText.setText(saveLocation);

        SharedPreferences preferences = PrefsHelper.getInstance(this).preferences;
        boolean use_camera2 = preferences.getBoolean("preference_use_camera2", false);
        useCamera2Switch.setChecked(use_camera2);
        // The audio-source switch reflects the Bluetooth SCO setting from AppPreferences.
        recordAudioSrcSwitch.setChecked(AppPreferences.isBluetoothScoEnabled(getApplicationContext()));

        // 添加追踪动画开关监听器
        trackAnimationSwitch.setOnCheckedChangeListener(new TrackAnimationToggleListener(this));
        // 添加全景拍摄开关监听器
        highPanoSwitch.setOnCheckedChangeListener(new SettingToggleListener(this));
        // 添加使用相机2开关监听器
        useCamera2Switch.setOnCheckedChangeListener(new Camera2SwitchListener(this));
        boolean superFaceTrackEnabled = AppPreferences.isSuperFaceTrackEnabled(getApplicationContext());
        superFaceTrackSwitch.setChecked(superFaceTrackEnabled);
        // autoConnectBle also gets its listener before its stored state is applied.
        autoConnectBleSwitch.setOnCheckedChangeListener(new Setting2CheckListener(this));
        boolean autoConnectBleEnabled = AppPreferences.isAutoConnectBleEnabled(getApplicationContext());
        autoConnectBleSwitch.setChecked(autoConnectBleEnabled);
    }

    @Override
    public final void onBackPressed() {
        Intent resultIntent = new Intent();
        // 若保存路径有变
        if (saveFolder != null) {
            resultIntent.putExtra("saveLocation", saveFolder);
        }
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();

        // 设置进入/退出动画
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); // 弹出（进入）动画和关闭（退出）动画
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSaveFolderEvent(TextHolder event) {
        // 更新保存文件夹的事件处理
        saveFolder = event.value;
    }

    @Override
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent event) {
        // Either final outcome of a connection attempt closes the dialog; a disconnect leaves it
        // as it is.
        if (event.status.equals(ConnectState.ConnectSuccess) || event.status.equals(ConnectState.ConnectFail)) {
            bleConnectingDialog.dismiss();
        } else if (event.status.equals(ConnectState.DisConnected)) {
            // 蓝牙连接断开
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

}
