/*
 * Builds the camera settings popup as tabbed panels (camera, general, gimbal, live streaming)
 * inside one layout. onFinishInflate binds views, attaches listeners, loads stored values,
 * registers on the event bus and builds the tabs. Choosing a tab shows the matching panel through
 * showTabData. Checkbox and seekbar changes are written straight to shared preferences. Outside
 * listener classes call back in through the public static methods, which forward to private Impl
 * methods on the given view.
 */
package com.aldetro.photo.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AppPreferences;
import app.media.Brand;
import app.media.ButtonClickListener;
import app.media.CameraParams;
import app.media.CheckedChangeDispatcher;
import app.media.ClearLogClickListener;
import app.media.ClickRouter;
import app.media.DeviceInfoEvent;
import app.media.DeviceType;
import app.media.FolderPickerDialog;
import app.media.EventBusSubscribe;
import app.media.FileUnzipper;
import app.media.ImageUtils2;
import app.media.MediaUtils;
import app.media.OrientationEvent;
import app.media.PacketHeader2;
import app.media.ParameterCheckChangeListener;
import app.media.ParameterCheckListener;
import app.media.ParameterClickListener;
import app.media.ParameterDialogClickListener;
import app.media.ParameterSettingDialog;
import app.media.PrefsHelper;
import app.media.RotationAnimationUtil;
import app.media.Slot;
import app.media.ViewCallbackAdapter;

/** This view displays the parameter setting popup dialog
 */
public class ParameterSettingDialogView extends RelativeLayout implements View.OnClickListener{
    protected Context mContext;

    private TabLayout tab;

    private View sv_camera;
    private View sv_general;
    private View sv_gimbal;
    private View sv_live; //直播

    private CheckBox cb_voice;//静音
    private CheckBox cb_super_face_track;//人脸跟踪

    private CheckBox cb_video_stabilise;// 视频防抖
    private CheckBox cb_keep_display_on;// 保持屏幕亮度
    private CheckBox cb_track_animation;//移动跟踪
    private TextView tv_save_location;// 保存位置
    private CheckBox cb_use_camera2;// 使用相机2
    private CheckBox cb_preview_size_maximise;

    private LinearLayout ll_live_rtmp;

    private Button btn_camera_ok;

    private Button btn_ptz_ok;
    private TextView tv_ptz_sum;
    private TextView tv_ptz_sum_reduce;
    private TextView tv_ptz_sum_add;
    private CheckBox cb_ptz_tilt;   // 俯仰角
    private CheckBox cb_ptz_pan;    // 旋转角



    private List<String> tabTitle;
    private String strCamera;
    private String strGeneral;
    private String strGimbal;
    private String strLive;

    private DialogScrollPicker dsp_pano_interval_time;// 全景间隔时间 选择框
    private SeekBar zoom_speed_seekbar;//调节变焦速度
    private List<Slot> dataPanoIntervalTime;// 全景时间集合
    private Integer zoomSpeedTime;//变焦速度

    public ParameterSettingDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        initView();
        // Registered after initView so that handlers such as onEvent3MainThread find the views
        // already bound.
        MediaUtils.registerBus(this);

        // Must run after initView: it needs the tab layout, and selecting the first tab calls
        // showTabData, which uses the panel views.
        updateShowData();

        PacketHeader2 sdkConfig = MyApplication.instance.sdkConfig;
        if (sdkConfig != null) {// 云台功能配置
            // Example: major 1, minor 0, length 3 shows "3" with tilt checked and pan unchecked.
            // The listeners attached in initPTZ already exist, so these setChecked calls reach
            // them whenever the state changes.
            boolean isTiltPayloadCheck = sdkConfig.major == 1;
            boolean isPanPayloadCheck = sdkConfig.minor == 1;
            setPTZData(sdkConfig.length, isTiltPayloadCheck, isPanPayloadCheck);
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(OrientationEvent event) {
        // Runs on the main thread because it changes this view's rotation.
        RotationAnimationUtil.rotateIfChanged(this.getRotation(), event.getRotation(), this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the angle held in CameraParams.jpegQuality on attach, so the dialog starts at
        // that rotation before any OrientationEvent arrives.
        final float rotation = CameraParams.jpegQuality;
        this.setRotation(rotation);
        this.getVisibility();
    }

    /**
     * Initialization
     */
    private void initView() {

        tab = (TabLayout) findViewById(R.id.tab1);

        sv_general = findViewById(R.id.sv_general);
        sv_camera = findViewById(R.id.sv_camera);
        sv_gimbal = findViewById(R.id.sv_gimbal);
        sv_live = findViewById(R.id.sv_live);

        cb_super_face_track = findViewById(R.id.cb_super_face_track);//人脸跟踪
        btn_camera_ok = findViewById(R.id.btn_camera_ok);
        dsp_pano_interval_time = (DialogScrollPicker) findViewById(R.id.dsp_pano_interval_time);
        zoom_speed_seekbar = (SeekBar) findViewById(R.id.zoom_speed_seekbar);
        // Detaches any earlier listener so that setMax and setProgress below do not write to
        // preferences.
        zoom_speed_seekbar.setOnSeekBarChangeListener(null);
        // 航境 不需要全景
        DeviceType deviceType = MyApplication.instance.dataStore;
        if (MyApplication.brand.equals(Brand.Hangjing)) {
            findViewById(R.id.ll_panorama_time).setVisibility(GONE);
        }
        cb_super_face_track.setOnCheckedChangeListener(
                new CheckedChangeDispatcher(this, 1));
        // Progress runs from 0 to 80. At this point zoomSpeedTime has not been loaded yet
        // (initData sets it later), so the null branch puts the bar at 80.
        zoom_speed_seekbar.setMax(80);
        if (zoomSpeedTime == null) {
            zoom_speed_seekbar.setProgress(zoom_speed_seekbar.getMax());
        } else {
            zoom_speed_seekbar.setProgress(zoomSpeedTime);
        }
        zoom_speed_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Context context = getContext();
                PrefsHelper.getInstance(context);
                // fromUser is not checked, so programmatic setProgress calls made after this
                // listener is attached, such as the one in initData, also store the value whenever
                // the progress actually changes.
                PrefsHelper.putInt(progress, "preference_zoom_speed_time3");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab text is the only key for choosing a panel, so the four titles must be
                // distinct.
                String charSequence = tab.getText().toString();
                showTabData(charSequence);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        cb_voice = (CheckBox) findViewById(R.id.cb_voice);//静音
        cb_video_stabilise = (CheckBox) findViewById(R.id.cb_video_stabilise);
        cb_track_animation = (CheckBox) findViewById(R.id.cb_track_animation);//移动跟踪
        cb_keep_display_on = (CheckBox) findViewById(R.id.cb_keep_display_on);//保持屏幕亮度
        tv_save_location = (TextView) findViewById(R.id.tv_save_location);//保存位置
        ll_live_rtmp = (LinearLayout) findViewById(R.id.ll_live_rtmp);
        cb_use_camera2 = (CheckBox) findViewById(R.id.cb_use_camera2);
        cb_preview_size_maximise = (CheckBox) findViewById(R.id.cb_preview_size_maximise);


        // initData runs last because it needs every view bound above, including the seekbar and
        // its listener.
        initPTZ();
        initEvent();
        initData();
    }

    private void initPTZ() {
        btn_ptz_ok = findViewById(R.id.btn_cloud_terrace_ok);

        tv_ptz_sum_reduce = (TextView) findViewById(R.id.tv_ptz_sum_reduce);
        tv_ptz_sum = (TextView) findViewById(R.id.tv_ptz_terrace_sum);
        tv_ptz_sum_add = findViewById(R.id.tv_ptz_sum_add);
        cb_ptz_tilt = (CheckBox) findViewById(R.id.cb_cloud_terrace_tilt);
        cb_ptz_pan = (CheckBox) findViewById(R.id.cb_cloud_terrace_pan);

        cb_ptz_tilt.setOnCheckedChangeListener(
                new ParameterCheckChangeListener());
        cb_ptz_pan.setOnCheckedChangeListener(

                new ParameterCheckListener());
        tv_ptz_sum_reduce.setOnClickListener(
                new ParameterClickListener(this, 0));
        tv_ptz_sum_add.setOnClickListener(new ButtonClickListener(this, 15));
        btn_ptz_ok.setOnClickListener(new ClickRouter(0));


    }
    public void initTab() {
        // The list is cleared and rebuilt on each call, so repeated updateShowData calls add no
        // duplicate tabs. Camera is always first. General is skipped for the yinyan package.
        // Gimbal appears for Aldetro or Yinyan. Live is skipped for the yinyan package or Hangjing.
        if (tabTitle == null) {
            tabTitle = new ArrayList<>();
        }
        tabTitle.clear();
        // Kept in fields because showTabData compares the selected tab text against these exact
        // strings.
        strCamera = FileUnzipper.getString(R.string.dialog_title_camera, mContext);//摄像头
        strGeneral = FileUnzipper.getString(R.string.dialog_title_currency, mContext);//通用设置
        strGimbal = FileUnzipper.getString(R.string.dialog_title_ptz_terrace, mContext);//云台
        strLive = FileUnzipper.getString(R.string.live_streaming, mContext);//直播平台
        //初始化顶部tab 数据
        tabTitle.add(strCamera);
        MyApplication application = MyApplication.instance;
        // The Boolean is computed lazily and cached on the application, with null meaning not yet
        // computed, so the package-name check happens once per process.
        if (application.yinyanPackage == null) {
            application.yinyanPackage = application.getPackageName().equals("com.aldetro.photo.yinyan");
        }
        if (!application.yinyanPackage) {//引燕 不需要 "通用设置"
            tabTitle.add(strGeneral);
        }
        DeviceType deviceType = MyApplication.instance.dataStore;
        if (MyApplication.brand.equals(Brand.Aldetro) || MyApplication.brand.equals(Brand.Yinyan)) {
            tabTitle.add(strGimbal);
        }
        MyApplication application1 = MyApplication.instance;
        if (application1.yinyanPackage == null) {
            application1.yinyanPackage = application1.getPackageName().equals("com.aldetro.photo.yinyan");
        }
        if (!application1.yinyanPackage && !MyApplication.instance.isHangjing()) {//引燕和航境不需要直播
            tabTitle.add(strLive);
        }
    }

    public void updateShowData() {
        initTab();

        // Old tabs are removed first, so repeated calls rebuild the bar instead of appending to
        // it.
        tab.removeAllTabs();
        if (tabTitle != null) {
            for (int i = 0; i < tabTitle.size(); i++) {
                String title = tabTitle.get(i);

                TabLayout.Tab newTab = tab.newTab().setText(title);
                if (i == 0) {
                    // Selecting the first tab fires onTabSelected, which shows the camera panel.
                    tab.addTab(newTab, true);
                } else {
                    tab.addTab(newTab);
                }
            }
        }
    }

    // 以下静态方法供外部监听器类调用

    public static void cameraOkClick(ParameterSettingDialogView view, View v) {
        // Each static bridge forwards to the private Impl method, so listener objects built
        // elsewhere need only the view reference.
        view.cameraOkClickImpl(v);
    }

    public static void dismissDialog(View v) {
        dismissDialogImpl(v);
    }

    public static void showFolderDialog(ParameterSettingDialogView view, View v) {
        view.showFolderDialogImpl(v);
    }

    public static void setSaveLocationText(ParameterSettingDialogView view, String filePath) {
        view.setSaveLocationTextImpl(filePath);
    }

    public static void ignoreFirstCheckChange(CompoundButton buttonView, boolean isChecked) {
        ignoreFirstCheckChangeImpl(buttonView, isChecked);
    }

    public static void ignoreSecondCheckChange(CompoundButton buttonView, boolean isChecked) {
        ignoreSecondCheckChangeImpl(buttonView, isChecked);
    }

    public static void decrementPtzSum(ParameterSettingDialogView view, View v) {
        view.decrementPtzSumImpl(v);
    }

    public static void incrementPtzSum(ParameterSettingDialogView view, View v) {
        view.incrementPtzSumImpl(v);
    }

    public static void ignoreClick(View v) {
        ignoreClickImpl(v);
    }

    public static void onSuperFaceTrackChecked(ParameterSettingDialogView view, CompoundButton buttonView, boolean isChecked) {
        view.onSuperFaceTrackCheckedImpl(buttonView, isChecked);
    }


    private void cameraOkClickImpl(View v) {
        // The picker's selected position indexes the list filled in initData. The default position
        // 0 gives the "2s" slot.
        Slot slot = dataPanoIntervalTime.get(dsp_pano_interval_time.getSelectedPosition());
        // Closes the dialog through the shared ParameterSettingDialog.instance, not through this
        // view.
        ParameterSettingDialog.instance.dismiss();
    }




    /**
     * 立即关闭
     */
    private static void dismissDialogImpl(View v) {
        ParameterSettingDialog.instance.dismiss();
    }

    /**
     * 点击保存位置按钮
     */
    private void showFolderDialogImpl(View v) {
        // The cast requires this view to be inflated with a CameraActivity as its context. Any
        // other context throws ClassCastException here.
        Activity dialog = (CameraActivity) mContext;
        FolderPickerDialog fragment = new FolderPickerDialog();
        fragment.setOnEvent(new ViewCallbackAdapter(this, 13));
        fragment.show(dialog.getFragmentManager(), "FOLDER_FRAGMENT");
    }


    private void initEvent() {
        btn_camera_ok.setOnClickListener(
                new ParameterClickListener(this, 1));

        ll_live_rtmp.setOnClickListener(
                new ParameterDialogClickListener());
        tv_save_location.setOnClickListener(new ClearLogClickListener(this, 12));

    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        //1,初始化变焦速度条数据
        int anInt = AppPreferences.getZoomSpeedTime(mContext);
        zoomSpeedTime = anInt;
        zoom_speed_seekbar.setProgress(zoomSpeedTime);
        //2,初始化 全景时间间隔
        if (dataPanoIntervalTime == null) {
            // The list is only ever appended to. initData runs once per inflate, so it holds 15
            // entries: 2s, 4s, then 6s to 30s.
            dataPanoIntervalTime = new ArrayList<>();//全景时间
        }
        Slot slot = new Slot();
        slot.size = 2;
        slot.label = "2s";
        dataPanoIntervalTime.add(slot);

        Slot slot1 = new Slot();
        slot1.size = 4;
        slot1.label = "4s";
        dataPanoIntervalTime.add(slot1);
        // Covers i = 6, 8, ..., 30, which is (30 - 6) / 2 + 1 = 13 entries on top of the 2s and 4s
        // slots.
        for (int i = 6; i <= 30; i = i + 2) {
            Slot slotTime = new Slot();
            slotTime.size = i;
            slotTime.label = i + "s";
            dataPanoIntervalTime.add(slotTime);
        }
        dsp_pano_interval_time.setData(dataPanoIntervalTime);
        int selectedPosition = 0;

        dsp_pano_interval_time.setSelectedPosition(selectedPosition);//默认第一个

        // PrefsHelper.getInstance(mContext) is called before each read of the static
        // PrefsHelper.preferences field.
        PrefsHelper.getInstance(mContext);
        boolean keyPreferenceshutterSound = PrefsHelper.preferences
                .getBoolean("preference_shutter_sound", true);
        // Defaults when a key is absent: shutter sound on, stabilization off, keep display on on,
        // camera2 off, preview size wysiwyg.
        cb_voice.setChecked(keyPreferenceshutterSound);

        PrefsHelper.getInstance(mContext);
        boolean keyPreferenceVideoStabilization = PrefsHelper.preferences
                .getBoolean("preference_video_stabilization", false);
        cb_video_stabilise.setChecked(keyPreferenceVideoStabilization);

        boolean keyPreferenceTrackAnimation = AppPreferences.isTrackAnimationEnabled(mContext);
        cb_track_animation.setChecked(keyPreferenceTrackAnimation);

        PrefsHelper.getInstance(mContext);
        boolean displayOn = PrefsHelper.preferences
                .getBoolean("preference_keep_display_on", true);
        cb_keep_display_on.setChecked(displayOn);

        PrefsHelper.getInstance(mContext);
        String defaultLocation = ImageUtils2.getSanitizedAppName(mContext);
        String dest = PrefsHelper.preferences.getString("preference_save_location", defaultLocation);
        tv_save_location.setText(dest);

        PrefsHelper.getInstance(mContext);
        boolean useCamera2Pref = PrefsHelper.preferences.getBoolean("preference_use_camera2", false);
        cb_use_camera2.setChecked(useCamera2Pref);
        PrefsHelper.getInstance(mContext);
        String preview_size = PrefsHelper.preferences
                .getString("preference_preview_size", "preference_preview_size_wysiwyg");
        // Only the exact value "preference_preview_size_display" checks the box. Any other stored
        // string leaves it unchecked.
        cb_preview_size_maximise.setChecked(preview_size.equals("preference_preview_size_display"));

        // 人脸跟踪
        boolean face_track_open = AppPreferences.isSuperFaceTrackEnabled(getContext());
        // The face-track listener was attached in initView, so restoring a stored true here
        // reaches it through CheckedChangeDispatcher.
        cb_super_face_track.setChecked(face_track_open);

        // These listeners are attached only after every setChecked call above, so restoring stored
        // values does not write them back.
        cb_voice.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updatePreference("preference_shutter_sound", isChecked);
        });

        cb_video_stabilise.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updatePreference("preference_video_stabilization", isChecked);
        });

        cb_track_animation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updatePreference("preference_track_animation", isChecked);
        });

        cb_keep_display_on.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updatePreference("preference_keep_display_on", isChecked);
        });

        cb_use_camera2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updatePreference("preference_use_camera2", isChecked);
        });


        cb_preview_size_maximise.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Maps the checkbox back to the two string values that initData reads, so the check
            // state survives a reload.
            String preview_size1 = isChecked ? "preference_preview_size_display" : "preference_preview_size_wysiwyg";
            updatePreference("preference_preview_size", preview_size1);
        });

    }

    private void updatePreference(String key, String value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, here the UI thread, and its boolean
        // result is ignored.
        editor.commit();
    }

    private void updatePreference(String key, boolean value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 设置保存路径文件名称
     */
    private void setSaveLocationTextImpl(String filePath) {
        // A null path leaves the current text unchanged.
        if (filePath != null) {
            tv_save_location.setText(filePath);
        }
    }



    private static void ignoreFirstCheckChangeImpl(CompoundButton buttonView, boolean isChecked) {


    }

    private static void ignoreSecondCheckChangeImpl(CompoundButton buttonView, boolean isChecked) {


    }

    /**
     * 减少云台数量
     */
    private void decrementPtzSumImpl(View v) {
        String numberStr = tv_ptz_sum.getText().toString();
        // A non-numeric label counts as 1, and the NumberFormatException is swallowed.
        int ptzSum = 1;
        try {
            ptzSum = Integer.valueOf(numberStr);
        } catch (Exception e) {
        }
        // Keeps the count at least 1. Example: "5" becomes "4", while "1" or unparsable text stays
        // unchanged.
        if (ptzSum > 1) {
            tv_ptz_sum.setText(String.valueOf((ptzSum - 1)));
        }
    }


    /**
     * 增加云台数量
     */
    private void incrementPtzSumImpl(View v) {
        String num = tv_ptz_sum.getText().toString();
        // Same parsing as decrementPtzSumImpl, so unparsable text becomes "2" after one press.
        int ptzSum = 1;
        try {
            ptzSum = Integer.valueOf(num);
        } catch (Exception e) {
        }
        // Caps the count at 100. Example: "99" becomes "100", and "100" stays.
        if (ptzSum < 100) {
            tv_ptz_sum.setText(String.valueOf((ptzSum + 1)));
        }

    }

    private static void ignoreClickImpl(View v) {

    }

    private void onSuperFaceTrackCheckedImpl(CompoundButton buttonView,boolean isChecked){
        AppPreferences.setSuperFaceTrackEnabled(getContext(), isChecked);
    }


    /**
     * 云台
     */
    public void setPTZData(int number, boolean isTiltPayloadCheck, boolean isPanPayloadCheck) {
        // The null checks let callers use this public method before onFinishInflate has bound the
        // views. In that case the values are dropped.
        if (tv_ptz_sum != null) {
            tv_ptz_sum.setText(String.valueOf(number));
        }
        if (cb_ptz_tilt != null) {
            cb_ptz_tilt.setChecked(isTiltPayloadCheck);
        }
        if (cb_ptz_pan != null) {
            cb_ptz_pan.setChecked(isPanPayloadCheck);
        }
    }

    private void showTabData(String tabTitle) {
        // Shows exactly one panel. If the text matches none of the four titles, the visibility
        // stays as it was. If two titles were equal, the earlier branch would win.
        if (tabTitle.equals(strCamera)) {//摄像头
            sv_camera.setVisibility(View.VISIBLE);
            sv_general.setVisibility(View.GONE);
            sv_gimbal.setVisibility(View.GONE);
            sv_live.setVisibility(View.GONE);
        } else if (tabTitle.equals(strGeneral)) {//通用
            sv_camera.setVisibility(View.GONE);
            sv_general.setVisibility(View.VISIBLE);
            sv_gimbal.setVisibility(View.GONE);
            sv_live.setVisibility(View.GONE);
        } else if (tabTitle.equals(strGimbal)) {//云台
            sv_camera.setVisibility(View.GONE);
            sv_general.setVisibility(View.GONE);
            sv_live.setVisibility(View.GONE);
            sv_gimbal.setVisibility(View.VISIBLE);

        } else if (tabTitle.equals(strLive)) {//直播
            sv_camera.setVisibility(View.GONE);
            sv_general.setVisibility(View.GONE);
            sv_gimbal.setVisibility(View.GONE);
            sv_live.setVisibility(View.VISIBLE);


        }

    }


    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfoEvent(DeviceInfoEvent event) {
    }



    @Override//取消订阅
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with registerBus in onFinishInflate.
        MediaUtils.unregisterBus(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
