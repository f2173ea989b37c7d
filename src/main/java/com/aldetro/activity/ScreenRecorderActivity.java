/*
 * Streams the screen and tracks faces in it. A button press builds an AudioRecorder3 pusher and a
 * FaceTracker around the shared ResParameter liveConfig, then asks the system for screen-capture
 * consent. On approval, startRecordingTask starts a ScreenRecorder whose packets go to
 * frameListener, which feeds the tracker. Face detections come from ChessScreenCapture's callback
 * or from RequestSlot bus events; both become message 1 on uiHandler, which compares each result
 * with the previous one before calling trackFace. Lifecycle methods pause and resume the BLE scan
 * timer and the orientation listener, while a second push press or onDestroy sets recorder.stopped
 * and runs DispatchRunnable2 on a new thread.
 */
package com.aldetro.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.media.MediaCodec;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AppPreferences;
import app.media.AudioRecorder3;
import app.media.BleCommand;
import app.media.BleCommandSender;
import app.media.AppConfig;
import app.media.ByteChunk;
import app.media.ChessScreenCapture;
import app.media.ConnectState;
import app.media.DecodeOptions;
import app.media.DetectionResult2;
import app.media.DeviceMessageEvent;
import app.media.DeviceType;
import app.media.DispatchRunnable2;
import app.media.ErrorCode;
import app.media.EventBusSubscribe;
import app.media.FaceTracker;
import app.media.IntListener;
import app.media.MediaUtils;
import app.media.MoveController;
import app.media.PrefsHelper;
import app.media.RequestSlot;
import app.media.ResParameter;
import app.media.ResultCallback7;
import app.media.ScreenRecorder;
import app.media.StatusEvent;
import app.media.DispatchTask;

public class ScreenRecorderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * If any one of these is missing, onCreate requests all three together under code 0x02, the
     * only code onRequestPermissionsResult handles.
     */
    public static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}; // 所需的权限
    /**
     * Static and bound to the main looper, so capture callbacks can post DispatchTask toasts here.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper()); // 主线程Handler
    public AudioRecorder3 pusher; // 推流器
    public MediaProjectionManager projectionManager; // 屏幕投影管理器
    public ScreenRecorder recorder; // 屏幕录制器
    public EditText rtmpPathEdit; // RTMP 路径输入框
    public Button toggleButton, floatingButton, liveButton; // 按钮
    public ResultCallback7 frameListener; // 帧监听器
    public ResParameter liveConfig; // 直播配置参数

    public DetectionResult2 faceResult;
    public DetectionResult2 trackedFace;
    /**
     * Registered on the tracker in onClick; each of the three callbacks is forwarded to every
     * entry of stateListeners, in the order they were added.
     */
    public final IntListener trackStateListener = new IntListener() {
        @Override
        public void OooO00o(int position) {
            for (IntListener stateListener : stateListeners) {
                stateListener.OooO00o(position);
            }
        }

        @Override
        public void OooO0O0(int position) {
            for (IntListener stateListener : stateListeners) {
                stateListener.OooO0O0(position);
            }
        }

        @Override
        public void OooO0OO(int position) {
            for (IntListener stateListener : stateListeners) {
                stateListener.OooO0OO(position);
            }
        }
    }; // 状态命令监听器

    /**
     * Does nothing unless AppConfig's scanFlag is set and a result is given, so the null passed
     * for an unmoved face is a no-op. Only the first result is stored in trackedFace and triggers
     * sendModeRequest; later results leave trackedFace as it is.
     */
    public static void trackFace(ScreenRecorderActivity activity, DetectionResult2 faceResult) {
        if (AppConfig.getInstance().scanFlag && faceResult != null) {
            if (activity.trackedFace == null) {
                // 首次追踪
                activity.trackedFace = faceResult;
                activity.floatingWindow.sendModeRequest();
            }
            faceResult.rect.getRectF();
        }
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the activity, which is the main thread.
     */
    public final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:               // 人脸识别结果
                    DetectionResult2 faceResult = (DetectionResult2) msg.getData().getSerializable("faceResult");
                    int width = msg.getData().getInt("width"), height = msg.getData().getInt("height");
                    if (faceResult != null) {
                        // With no previous result, the first detection is only stored and not
                        // tracked. Example: first centre (100,200) is stored; a second at
                        // (100,200) calls trackFace(null); a third at (120,200) is tracked.
                        DetectionResult2 lastResult = ScreenRecorderActivity.this.faceResult;
                        if (lastResult != null) {
                            RectF lastRect = lastResult.rect.getRectF();
                            // 与上一次结果完全相同时不追踪
                            if (lastRect.centerX() == faceResult.rect.getRectF().centerX()
                                    && lastRect.centerY() == faceResult.rect.getRectF().centerY()) {
                                trackFace(ScreenRecorderActivity.this, null);
                            } else {
                                trackFace(ScreenRecorderActivity.this, faceResult);
                            }
                        }
                        // Stored whether or not it was tracked, so each comparison is against the
                        // last non-null detection; a message without the key skips this and keeps
                        // the old one.
                        ScreenRecorderActivity.this.faceResult = faceResult;
                    }
                    break;
                // Prefers the BleDevice object over the MAC string; if both are null, nothing
                // connects.
                case 15:               // 设备扫描结果
                    BleCommand bleCommand = (BleCommand) msg.getData().getSerializable("data");
                    if (bleCommand.bleDevice != null) {
                        AppConfig.getInstance().connect(bleCommand.bleDevice); // 连接设备
                    } else if (bleCommand.address != null) {
                        AppConfig.getInstance().connectByMac(bleCommand.address);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * onClick checks contains before adding, so each listener appears at most once.
     */
    public final ArrayList<IntListener> stateListeners = new ArrayList<>();
    public BleCommandSender floatingWindow;

    /**
     * Added to stateListeners in onClick; only the third callback has a body.
     */
    public final IntListener liveStateListener = new IntListener() {
        @Override
        public void OooO00o(int position) {

        }

        @Override
        public void OooO0O0(int position) {

        }

        @Override
        public void OooO0OO(int position) {
            Context applicationContext = getApplicationContext();
            int flag = AppPreferences.DEFAULT_INT;
            SharedPreferences preferences = PrefsHelper.getInstance(applicationContext).preferences;
            preferences.getString("sp_live_rtmp_path", "rtmp://");
        }
    }; // 直播模式监听器

    /**
     * Installed on the ChessScreenCapture singleton in onCreate. Results are repackaged into
     * message 1 so that detection handling runs on uiHandler rather than in this callback.
     */
    public final ChessScreenCapture.CaptureCallback recorderCallback = new ChessScreenCapture.CaptureCallback() {
        @Override
        public void onStart() {
            MAIN_HANDLER.post(new DispatchTask(ScreenRecorderActivity.this, "开始识别", 2));
        }

        @Override
        public void onResult(DetectionResult2 faceResult, int width, int height) {
            Message msg = new Message();
            msg.what = 1;
            if (faceResult != null)
                msg.getData().putSerializable("faceResult", faceResult);
            msg.getData().putInt("width", width);
            msg.getData().putInt("height", height);
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onFailure(ErrorCode errorCode) {
            // Only these two error codes show a toast; all others are ignored.
            switch (errorCode) {
                case NOT_STABLE:
                    MAIN_HANDLER.post(new DispatchTask(ScreenRecorderActivity.this, getString(R.string.no_permission), 2));
                    break;
                case SCREEN_RECORD_FAILED:
                    MAIN_HANDLER.post(new DispatchTask(ScreenRecorderActivity.this, "获取不到录屏权限", 2));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStop() {
        }
    };

    @Override
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent event) {
        // Either final outcome of a connection attempt closes the connecting dialog.
        if (event.status.equals(ConnectState.ConnectSuccess) || event.status.equals(ConnectState.ConnectFail)) {
            bleConnectingDialog.dismiss();
        } else if (event.status.equals(ConnectState.DisConnected)) {
            // 蓝牙连接断开
        }
    }
    public OrientationEventListener orientationListener3; // 方向监听器

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onScreenRecorderFace(RequestSlot bytes) {
        Message msg = new Message();
        msg.what = 1;
        if (bytes.location != null)
            msg.getData().putSerializable("faceResult", bytes.location);
        msg.getData().putInt("width", bytes.startIndex);
        msg.getData().putInt("height", bytes.endIndex);
        uiHandler.sendMessage(msg);
    }

    public FaceTracker tracker;

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMessageEvent(DeviceMessageEvent deviceEvent) {
    }

    @Override
    public final void onBeforeConnect() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) { // 初始化
        // Set before super.onCreate so the base class sees it during its own onCreate.
        showPrivacyPolicy = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_recorder); // 设置布局
        rtmpPathEdit = (EditText) findViewById(R.id.et_rtmp_path); // 获取 RTMP 路径编辑框
        toggleButton = (Button) findViewById(R.id.toggle); // 获取切换按钮
        liveButton = (Button) findViewById(R.id.but_live); // 获取直播按钮
        floatingButton = (Button) findViewById(R.id.bt_floating); // 获取悬浮按钮
        liveButton.setOnClickListener(this); // 设置直播按钮的点击事件
        toggleButton.setOnClickListener(this); // 设置切换按钮的点击事件
        toggleButton.setText("开始推流");   // 初始按钮文本
        floatingButton.setOnClickListener(this); // 设置悬浮按钮的点击事件

        Context applicationContext = getApplicationContext();
        int flag = AppPreferences.DEFAULT_INT;
        SharedPreferences preferences = PrefsHelper.getInstance(applicationContext).preferences;
        String path = preferences.getString("sp_live_rtmp_path", "rtmp://");
        rtmpPathEdit.setText(path);
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE); // 获取屏幕投影管理器
        liveConfig = new ResParameter(); // 初始化直播参数
        liveConfig.paddingBottom = 150;
        // Stops at the first missing permission; one request covers the whole array.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 0x02); // 请求权限
                break;
            }
        }
        new MoveController(this); // 初始化移动控制器
        floatingWindow = new BleCommandSender(this.getApplicationContext());
        ChessScreenCapture capture = ChessScreenCapture.getInstance();
        // Replaces the singleton's callback, so detections reach the most recently created
        // instance.
        capture.callback = recorderCallback; // 设置回调
        MyApplication.instance.dataStore = DeviceType.SmartXR; // 设置设备类型
        MediaUtils.registerBus(this); // 注册事件总线

        // 检测悬浮窗权限
        if (!Settings.canDrawOverlays(ScreenRecorderActivity.this)) {
            Toast.makeText(ScreenRecorderActivity.this, "当前无权限，请授权", Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 0x0B);
        } else {
            floatingButton.performClick();
        }
        // Snaps raw degrees to the nearest multiple of 90 and stores it in currentRotation.
        // Examples: 50 gives 95/90*90 = 90, 44 gives 0, and 320 gives 360 % 360 = 0. A value of -1
        // means the orientation is unknown and is skipped.
        orientationListener3 = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == -1)
                    return;
                int angleDiff = Math.abs((rotation - currentRotation));
                int curRotation = rotation;
                curRotation = (curRotation + 45) / 90 * 90;
                curRotation = curRotation % 360;
                if (curRotation != currentRotation) {
                    currentRotation = curRotation; // 保存新的角度值
                    getWindowManager().getDefaultDisplay().getRotation();
                }
            }
        };
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A cancelled Timer can't be restarted, so the field is cleared; onResume calls
        // scheduleScanTimer again.
        AppConfig bleManager = AppConfig.getInstance();
        Timer timer = bleManager.scanTimer;
        if (timer != null) {
            timer.cancel();
            bleManager.scanTimer = null;
        }
        if (orientationListener3 != null) {
            orientationListener3.disable();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 检查是否在白名单中
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Runs on every resume, so the settings request reappears until the app is exempt from
        // battery optimisations.
        if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
            // 不在白名单中，引导用户添加白名单
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
        AppConfig.getInstance().scheduleScanTimer();
        if (orientationListener3 != null) {
            orientationListener3.enable();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        MediaUtils.unregisterBus(this); // 注销事件监听器
        // Stopping is signalled through the AtomicBoolean created in startRecordingTask; the
        // reference is then dropped.
        if (recorder != null) {
            recorder.stopped.set(true); // 通知录屏器停止
            recorder = null; // 清空录屏器
        }
        new Thread(new DispatchRunnable2(this, 10)).start(); // 在子线程中执行收尾任务
        ChessScreenCapture.getInstance().stop(); // 停止识别
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) { // 处理活动结果
        // Code 1 is the screen-capture consent intent sent from onClick; a declined request gives
        // a null projection and runs the same teardown as a stop.
        if (requestCode == 1) {
            MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data); // 获取媒体投影
            // 拒绝录屏权限
            if (mediaProjection == null) {
                new Thread(new DispatchRunnable2(this, 10)).start(); // 在子线程中执行收尾任务
                return;
            }
            startRecordingTask(mediaProjection); // 开始录屏任务
        } else if (requestCode == 11) {
            if (Settings.canDrawOverlays(this)) {
                // 授权成功
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                floatingButton.performClick();
            } else {
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] resultGrants) { // 处理权限请求结果
        super.onRequestPermissionsResult(requestCode, permissions, resultGrants);
        if (requestCode != 0x02) return;
        boolean allGranted = true;
        for (int resultGranted : resultGrants) {
            if (resultGranted != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
    }

    /**
     * Relies on tracker, pusher and frameListener having been built in onClick before the consent
     * intent was sent. Both the recorder's packetSink and the pusher's callback point to
     * frameListener, so both feed the tracker.
     */
    private void startRecordingTask(MediaProjection mediaProjection) { // 开始录屏任务
        ResultCallback7 callback = frameListener;
        ScreenRecorder recorder =new  ScreenRecorder("ScreenRecorder");
        recorder.stopped=new AtomicBoolean(false); // 初始化停止标志
        recorder.bufferInfo=new MediaCodec.BufferInfo();
        recorder.dpi=1;
        recorder.mediaProjection=mediaProjection;
        recorder.config=liveConfig; // 初始化直播配置
        recorder.firstTimestampMs=0;
        recorder.packetSink=callback;
        this.recorder = recorder; // 初始化录屏器
        recorder.start(); // 开始录屏器推流
        // resourceName holds the RTMP URL that onClick copied into liveConfig.
        tracker.setSource(liveConfig.resourceName);
        pusher.setCallback(frameListener); // 设置帧数据回调

        toggleButton.setText("停止推流"); // 更新按钮文本
        Toast.makeText(this, "录屏推流开始...", Toast.LENGTH_SHORT).show(); // 展示录屏推流开始提示
    }

    @Override
    public void onClick(View v) {
        int id = v.getId(); // 获取视图ID
        if (id == R.id.but_live) {
            // There is no else here, so a press on but_live also runs the push toggle below.
            ChessScreenCapture.getInstance().start();
        }
        if (id != R.id.bt_floating) {
            String url = rtmpPathEdit.getText().toString(); // 获取RTMP路径
            // getText().toString() is never null; an empty field also blocks the stop branch.
            if (url == null || url.length() == 0) return; // 如果路径为空，则直接返回
            // Only a press with neither tracker nor recorder set builds the pipeline. The tracker
            // stays set afterwards, so later presses take the stop branch.
            if (tracker == null && recorder == null) {
                DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕尺寸
                getWindowManager().getDefaultDisplay().getMetrics(dm);

                // 初始化推流器和其他组件
                pusher = new AudioRecorder3(liveConfig);
                DecodeOptions options = DecodeOptions.createDefault();

                pusher.start();

                tracker = new FaceTracker(); // 初始化FaceTracker
                tracker.setParameter(liveConfig);

                {
                    IntListener lis = liveStateListener;
                    if (lis != null) {
                        if (!stateListeners.contains(lis)) stateListeners.add(lis);
                    }
                }
                tracker.setListener(trackStateListener); // 绑定状态变化监听器
                // 初始化帧数据监听器
                frameListener = new ResultCallback7() {
                    @Override
                    public void onResult(ByteChunk bytes, int faceCount) { // 帧回调
                        tracker.feed(bytes, faceCount);
                    }
                };

                // liveConfig is filled in before the consent request because startRecordingTask
                // reads it only after the result comes back.
                liveConfig.resourceName = url; // 设置资源名称

                liveConfig.maxWidth = 640;
                liveConfig.minHeight = 480;

                liveConfig.marginLeft = 614400;
                liveConfig.marginBottom = 10;
                liveConfig.marginRight = 24;
                liveConfig.toString();
                Intent captureIntent = projectionManager.createScreenCaptureIntent();

                // The result arrives in onActivityResult under request code 1.
                startActivityForResult(captureIntent, 1); // 请求屏幕投影权限
            } else {
                // If consent was never granted, recorder is null and only the teardown thread and
                // the label reset run.
                if (recorder != null) { // 如果录屏器已启动，则停止推流
                    recorder.stopped.set(true);
                    recorder = null;
                }
                new Thread(new DispatchRunnable2(this, 10)).start(); // 在子线程中执行收尾任务
                toggleButton.setText("开始推流"); // 更新按钮文本
            }
        }
    }
}
