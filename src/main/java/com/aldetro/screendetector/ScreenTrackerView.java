/*
 * A layout panel that lets the user pick a target app or the device camera, launch it, and drive a
 * gimbal from tracking results while MyService is bound. Clicks and adapter taps go through
 * startFloatingButtonService, which checks the device connection, the running flag and overlay
 * permission before binding the service or calling goApp to launch the target. The service's
 * Messenger is captured on connect, and small numbered commands are sent to it as Message objects.
 * Event-bus subscribers react to connection status, device actions, window changes and recognition
 * commands; tracking results pass through a repeat filter before the host's moveGimbal runs under
 * trackLock. The host is reached by casting onDialogClick to TrackerHost, and onResume and
 * onDestroy are plain public methods that run only when a caller invokes them.
 */
package com.aldetro.screendetector;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.widget.alert.UIAlertDialog;
import com.aldetro.activity.ScreenFaceTrackeActivity;
import com.aldetro.activity.camera.CameraAIXActivity;
import com.aldetro.photo.adapter.TrackerAppAdapter;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.service.WindowChangeDetectingService;
import com.aldetro.photo.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AnalyticsEvents;
import app.media.AppIdProvider;
import app.media.AppPreferences;
import app.media.Base;
import app.media.ActionType;
import app.media.ChessScreenCapture;
import app.media.ConnectState;
import app.media.DetectionResult2;
import app.media.DeviceMessageEvent;
import app.media.EventBusSubscribe;
import app.media.ImageUtils2;
import app.media.JumpController;
import app.media.MediaUtils;
import app.media.Platform;
import app.media.RecognitionCommand;
import app.media.RequestSlot;
import app.media.ResourceInfo;
import app.media.ScreenUtils2;
import app.media.StatusEvent;
import app.media.TaskLauncher;
import app.media.DispatchTask;
import app.media.TrackerHost;
import app.media.TrackerWindowEvent;
import app.media.AppConfig;

/**
 * The view is also the click listener for ll_more, cb_app and cb_sys_camera, and onClick
 * dispatches on the view id.
 */
public class ScreenTrackerView extends RelativeLayout implements View.OnClickListener {

    //申请录屏权限
    private static final int REQUEST_SCREEN_CAPTURE = 1;
    //申请悬浮窗权限
    private static final int REQUEST_MANAGE_OVERLAY_PERMISSION = 2;
    //申请开启“增强模式”权限
    private static final int REQUEST_ENHANCED_MODE = 3;

    private final static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private CircleImageView cb_app;
    private CircleImageView cb_sys_camera;
    private LinearLayout ll_more;
    private LinearLayout ll_app_live;
    private LinearLayout ll_sys_camera;
    private RecyclerView rv_app_live_cn_list;
    private TextView tv_enhanced_mode;
    private TextView tv_aicamera_name;
    private TextView tv_syscam_name;

    private Context mContext;
    public UIAlertDialog floatingDialog;
    public UIAlertDialog moreDialog;
    private TrackerAppAdapter adapterCN;

    private boolean sys_camera_state;//系统相机是否可用
    /**
     * True only between a successful bindService call and stopMyService; it prevents binding twice
     * and unbinding a connection that was never bound.
     */
    private boolean isBindService;
    /**
     * Messenger to the bound service. It stays null until onServiceConnected runs, and every
     * command to the service goes through it.
     */
    private Messenger mMessager;
    private Platform trackerAppType;
    /**
     * Launch target chosen by the user; when it is null, goApp opens the home screen instead of an
     * app.
     */
    private ResourceInfo trackerAppModel;

    /**
     * Set together with sys_camera_activity by initSysCam, and only for a recognized product or
     * brand; both stay null otherwise.
     */
    private String sys_camera_package;
    private String sys_camera_activity;

    private Base.MoveDirection lastDirection;//上一次云台转动方向

    /**
     * Number of consecutive tracking results whose box center did not move; see trackerResult.
     */
    private int sameCount;
    /**
     * Previous non-null tracking result, compared with the next one to update sameCount; a null
     * result does not clear it.
     */
    private DetectionResult2 lastFaceRect;
    private final String TAG = "ScreenTrackerView";
    protected TrackerCallback onDialogClick;
    /**
     * Held around gimbal moves and around the Exit teardown, so a move cannot interleave with the
     * teardown.
     */
    protected Object trackLock = new Object();
    /**
     * Activity class names whose windows count as trackable in onTrackerAppMonitor. initTrackerApp
     * fills it and initSysCam then appends to it.
     */
    private List<String> trackerUIClassList = new ArrayList<>();

    /**
     * Programmatic constructor; initView is not called here, because it runs only from
     * onFinishInflate.
     */
    public ScreenTrackerView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Inflation constructor; mContext stays null until onFinishInflate sets it.
     */
    public ScreenTrackerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binding callback for MyService: it wraps the returned IBinder in a Messenger so that later
     * calls can send Message objects to the service.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            Messenger mService = new Messenger(service);
            mMessager = mService;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Resolves the text through the host activity and posts a DispatchTask to that activity's
     * messageHandler5. This requires onDialogClick to be a TrackerHost.
     */
    public void showShortToast(int resId) {
        ScreenFaceTrackeActivity activityScreenFaceTracke = ((TrackerHost) onDialogClick).activity;
        String message = activityScreenFaceTracke.getString(resId);
        activityScreenFaceTracke.messageHandler5.post(new DispatchTask(activityScreenFaceTracke, message, 2));
    }

    /**
     * Same as the resource-id variant, but takes literal text.
     */
    public void showShortToast(String message) {
        ScreenFaceTrackeActivity activityScreenFaceTracke = ((TrackerHost) onDialogClick).activity;
        activityScreenFaceTracke.messageHandler5.post(new DispatchTask(activityScreenFaceTracke, message, 2));
    }


    public void showLongToast(int resId) {
        this.onDialogClick.getClass();
    }

    public void showLongToast(String message) {
        this.onDialogClick.getClass();
    }

    /**
     * Packs the detected camera into a ResourceInfo with the visible label, no icon, the package,
     * the activity and no URI argument, with entries holding only that activity, so goApp launches
     * it as an explicit component.
     */
    private ResourceInfo getSysCameraModel() {
        List<String> entries = new ArrayList<>();
        entries.add(sys_camera_activity);
        return new ResourceInfo(
                tv_syscam_name.getText().toString(), 0,
                sys_camera_package,
                sys_camera_activity,
                null,
                entries
        );
    }

    /**
     * Launches the chosen target. With both a package (path) and a class (mimeType) it starts that
     * exact component; if either is empty it falls back to an ACTION_VIEW intent on the URI
     * (thumbnail), and it does nothing when that is empty too. With no target it opens the home
     * screen. Afterwards it sends what 3 to the service unless JumpController.sPaused is set.
     */
    private void goApp() {
        if (trackerAppModel != null) {
            try {
                String pkg = trackerAppModel.path;
                String cls = trackerAppModel.mimeType;
                String uri = trackerAppModel.thumbnail;
                // An explicit component needs both names. For example, an entry with a package but
                // a null class goes through the URI branch.
                if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(cls)) {
                    if (!TextUtils.isEmpty(uri)) {
                        Uri mUri = Uri.parse(uri);
                        Intent launchIntent = new Intent(Intent.ACTION_VIEW, mUri);
                        // NEW_TASK starts the target app in its own task rather than in the host
                        // activity's task.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);
                    }
                } else {
                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.setComponent(new ComponentName(pkg, cls));
                    startActivity(launchIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            goDesktop();
        }
        // This runs after every branch above, including the home-screen fallback.
        if (!JumpController.sPaused) {
            Message message = new Message();
            message.what = 3;
            try {
                mMessager.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has no methods; the view casts the stored instance to TrackerHost to reach the activity and
     * moveGimbal.
     */
    public interface TrackerCallback {
    }

    /**
     * AppConfig's scanFlag serves as the device-connected flag; it gates service start, device
     * actions and gimbal moves.
     */
    public boolean DevConnected() {
        return AppConfig.getInstance().scanFlag;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getVisibility();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // getHandler() is null when not attached; only callbacks and messages tokened with this
        // view are removed, since the handler is shared by the whole window.
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacksAndMessages(this);
        }
    }

    /**
     * Child views exist only after inflation, so mContext and initView are set up here rather than
     * in the constructors.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mContext = getContext();
        initView();
    }

    /**
     * Binds the views, builds the app grid and both dialogs, subscribes to the event bus and
     * detects the device camera. initTrackerApp must run before initSysCam, because it clears
     * trackerUIClassList and initSysCam then appends the camera activity to it.
     */
    public void initView() {
        cb_app = findViewById(R.id.cb_app);
        ll_sys_camera = findViewById(R.id.ll_sys_camera);
        cb_sys_camera = findViewById(R.id.cb_sys_camera);
        tv_syscam_name = findViewById(R.id.tv_syscam_name);
        // The camera row stays hidden until a camera is found installed and the device is
        // connected; see initSysCam and onBleMessageEvent.
        ll_sys_camera.setVisibility(View.GONE);
        ll_app_live = findViewById(R.id.ll_app_live_cn);
        tv_enhanced_mode = findViewById(R.id.tv_enhanced_mode);
        rv_app_live_cn_list = findViewById(R.id.rv_app_live_cn_list);
        adapterCN = new TrackerAppAdapter();
        adapterCN.titleColor = -1;
        // An app tap launches nothing directly; it stores the entry as the target and goes through
        // startFloatingButtonService's checks.
        adapterCN.appClickListener = new TrackerAppAdapter.AppClickListener() {
            @Override
            public void onAppClick(final ResourceInfo model) {
                // Installation is checked against model.path, the same field goApp uses as the
                // package name.
                if (!AppIdProvider.isAppInstalled(mContext, model.path)) {
                    showShortToast(R.string.app_not_installed);
                    return;
                }
                trackerAppModel = model;
                startFloatingButtonService();
            }

        };

        initTrackerApp();

        rv_app_live_cn_list.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        rv_app_live_cn_list.setLayoutManager(manager);
        rv_app_live_cn_list.setAdapter(adapterCN);

        ll_more = this.findViewById(R.id.ll_more);
        ll_more.setOnClickListener(this);
        cb_app.setOnClickListener(this);
        cb_sys_camera.setOnClickListener(this);
        // Dialog that asks for overlay permission. Its confirm handler opens the system overlay
        // settings page for this package, and the result is handled in onActivityResult under
        // REQUEST_MANAGE_OVERLAY_PERMISSION.
        UIAlertDialog.OooO0OO builder = new UIAlertDialog.OooO0OO(mContext);
        builder.OooOO0O(R.string.floating_operation_menu);
        builder.OooOO0o(R.color.colorAlertTitle);
        builder.OooO0Oo(R.string.floating_operation_menu_introduce);
        builder.OooO0o0(R.color.colorAlertMessage);
        builder.OooO0oO(R.color.colorAlertButton);
        builder.OooO0o(new ScreenTrackerView$NoOpClickListener());
        builder.OooO0oO(R.color.colorAlertButton);
        builder.OooO(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Uri uri = Uri.parse("package:" + mContext.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
                startActivityForResult(intent, REQUEST_MANAGE_OVERLAY_PERMISSION);
            }
        });
        builder.OooO = MediaUtils.dpToPx(mContext, 160.0F);
        builder.OooOO0(R.color.colorAlertButton);
        builder.OooO0oo(R.color.colorAlertButton);
        floatingDialog = builder.OooO0OO();
        floatingDialog.OooO0O0();
        // Not cancelable, so back presses and outside taps do not close it; onActivityResult
        // dismisses it once permission is granted.
        floatingDialog.setCancelable(false);
        floatingDialog.setOnDismissListener(new ScreenTrackerView$NoOpDismissListener());

        // Second dialog. Its confirm handler clears the target, so startFloatingButtonService ends
        // either in a fresh bind or in goApp's home-screen path.
        UIAlertDialog.OooO0OO moreBuilder = new UIAlertDialog.OooO0OO(mContext);
        moreBuilder.OooOO0O(R.string.tracker_more_app);
        moreBuilder.OooOO0o(R.color.colorAlertTitle);
        moreBuilder.OooO0Oo(R.string.tracker_more_app_introduce);
        moreBuilder.OooO0o0(R.color.colorAlertMessage);
        moreBuilder.OooO0oO(R.color.colorAlertButton);
        moreBuilder.OooO0o(new ScreenTrackerView$NoOpSecondClickListener());
        moreBuilder.OooO0oO(R.color.colorAlertButton);
        moreBuilder.OooO(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                trackerAppType = null;
                trackerAppModel = null;
                startFloatingButtonService();
            }
        });
        moreBuilder.OooO = MediaUtils.dpToPx(mContext, 160.0F);
        moreBuilder.OooOO0(R.color.colorAlertButton);
        moreBuilder.OooO0oo(R.color.colorAlertButton);
        moreDialog = moreBuilder.OooO0OO();
        moreDialog.OooO0O0();
        moreDialog.setCancelable(false);
        moreDialog.setOnDismissListener(new ScreenTrackerView$NoOpSecondDismissListener());

        tv_enhanced_mode.setOnClickListener(new OnClickListener() {

            // 打开辅助功能设置，开启辅助服务
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                // The result comes back under REQUEST_ENHANCED_MODE, and onActivityResult rechecks
                // the accessibility service there.
                startActivityForResult(intent, REQUEST_ENHANCED_MODE);
            }
        });

        // Subscribes the @EventBusSubscribe methods below; onDestroy is the matching unregister.
        MediaUtils.registerBus(this);
        initSysCam();
        // The capture singleton is initialized here and stopped by cb_app, by the Exit command and
        // by onDestroy.
        ChessScreenCapture.getInstance().init(getContext());
    }

    /**
     * 判断辅助功能是否开启
     */
    private boolean checkEnabledAccessibilityService() {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> serviceInfos =
                accessibilityManager.getEnabledAccessibilityServiceList(
                        AccessibilityServiceInfo.FEEDBACK_GENERIC);
        for (AccessibilityServiceInfo serviceInfo : serviceInfos) {
            if (serviceInfo.getId().equals(
                    "com.aldetro.photo.aix/com.aldetro.photo.service.WindowChangeDetectingService")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the launcher home screen through the host activity; used when there is no chosen
     * target.
     */
    private void goDesktop() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    private void ignoreBatteryOptimization(Activity activity) {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Every launch from this view goes through the host activity, so onDialogClick must already
     * hold a TrackerHost.
     */
    private void startActivity(Intent launchIntent) {
        ((TrackerHost) onDialogClick).activity.startActivity(launchIntent);
    }

    /**
     * Counts as granted if either the Settings check or the raw system-alert-window app-op reports
     * it as allowed, so a device where only one of the two reports it still passes.
     */
    public boolean canDrawOverlays() {
        AppOpsManager ops = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        int checkOp = ops.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(), mContext.getPackageName());
        boolean hasOverlayPermission = Settings.canDrawOverlays(mContext) || checkOp == AppOpsManager.MODE_ALLOWED;
        return hasOverlayPermission;
    }

    /**
     * Starts the activity from the host activity with the given request code, so the result is
     * delivered to that activity.
     */
    public void startActivityForResult(Intent launchIntent, int code) {
        ((TrackerHost) onDialogClick).activity.startActivityForResult(launchIntent, code);
    }

    /**
     * Relays a SelectTrack action from the device to the service as what 1, but only while the
     * device is connected and the service is bound. Other actions and null actions are ignored,
     * and a failed send is only logged.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMessageEvent(DeviceMessageEvent messageEvent) {
        if (messageEvent.action != null) {
            if (DevConnected()) {
                if (messageEvent.action == ActionType.SelectTrack) {
                    try {
                        if (mMessager != null) {
                            Message message = new Message();
                            message.what = 1;
                            mMessager.send(message);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * On ConnectSuccess it shows the app list and, only if initSysCam found the camera installed,
     * the camera row. On DisConnected it hides only the camera row and leaves the app list
     * visible. ConnectFail changes nothing.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent statusEvent) {
        if (statusEvent.status.equals(ConnectState.ConnectSuccess)) {//蓝牙连接成功
            ll_app_live.setVisibility(VISIBLE);
            if (!sys_camera_state) {//系统相机不支持当前设备
                return;
            }
            ll_sys_camera.setVisibility(View.VISIBLE);
        } else if (statusEvent.status.equals(ConnectState.ConnectFail)) {//蓝牙连接失败
        } else if (statusEvent.status.equals(ConnectState.DisConnected)) {//蓝牙断开连接
            ll_sys_camera.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_more) {
            // Clearing the target makes a later goApp open the home screen.
            trackerAppModel = null;
            // Without overlay permission only the dialog is shown, and the flow continues from
            // onActivityResult once the settings page returns.
            if (!canDrawOverlays()) {
                floatingDialog.show();
                return;
            }
            trackerAppType = null;
            startFloatingButtonService();
        } else if (id == R.id.cb_app) {
            // Tears down capture, the binding and the running flag before opening the built-in
            // camera screen.
            ChessScreenCapture.getInstance().stop();
            stopMyService();
            MyService.running = false;
            startActivity(new Intent(mContext, CameraAIXActivity.class));
        } else if (id == R.id.cb_sys_camera) {
            // initSysCam sets both names together, so null here means the product and brand were
            // not recognized.
            if (sys_camera_package != null && sys_camera_activity != null) {
                trackerAppModel = getSysCameraModel();
                startFloatingButtonService();
            } else {
                showShortToast("找不到系统相机");
            }
        }
    }

    /**
     * Checks run in order: device connected, or a toast and stop; service already running, then
     * launch the target directly; overlay permission, or show the dialog and stop; only then bind
     * the service.
     */
    public void startFloatingButtonService() {
        if (!DevConnected()) {
            showShortToast(R.string.toast_no_link);
            return;
        }
        if (MyService.running) {
            goApp();
            return;
        }
        if (!canDrawOverlays()) {
            // The isShowing check keeps repeated calls from showing an already visible dialog
            // again.
            if (!floatingDialog.isShowing()) {
                floatingDialog.show();
            }
            return;
        }
        startMyService();
    }

    /**
     * Sends the last gimbal direction to the service as what 2, with arg1 set to 1 for LEFT, 2 for
     * RIGHT and 0 for STOP. Any other or null direction leaves type at -1 and sends nothing, and
     * nothing is sent while the service is unbound.
     */
    public void refreshFloatingUI() {
        int type = -1;

        try {
            if (lastDirection == Base.MoveDirection.LEFT) {
                type = 1;
            } else if (lastDirection == Base.MoveDirection.RIGHT) {
                type = 2;
            } else if (lastDirection == Base.MoveDirection.STOP) {
                type = 0;
            }
            if (type >= 0 && mMessager != null) {
                Message message = new Message();
                message.what = 2;
                message.arg1 = type;
                mMessager.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats are skipped, so the service hears only about changes. For example, LEFT, LEFT, STOP
     * sends arg1 1 and then 0.
     */
    public void setMoveDirection(Base.MoveDirection direction) {
        if (lastDirection == direction) {
            return;
        }
        lastDirection = direction;
        refreshFloatingUI();
    }

    /**
     * Dispatches recognition commands. Start launches the target, logs an analytics event and may
     * clear the app loader's timer listener. StartGestureRecognition and StopTracker send a
     * zero-size move with no rectangle. TrackerResult feeds trackerResult, and Exit tears
     * everything down. Stop and StartTracker do nothing.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onScreenRecorderFace(RequestSlot re) {
        if (re.state != null) {
            if (re.state == RecognitionCommand.Stop) {

            } else if (re.state == RecognitionCommand.Start) {
                goApp();
                MobclickAgent.onEvent(mContext, "ScreenTrackerFace", AnalyticsEvents.getDeviceInfo());
                ((TrackerHost) onDialogClick).getClass();
                TaskLauncher mAppInfoLoader = MyApplication.instance.appInfoLoader;
                if (mAppInfoLoader != null) {
                    if (mAppInfoLoader.started) {
                        if (mAppInfoLoader.started) {
                            // The timer listener is cleared only when the loader exists and has
                            // started.
                            mAppInfoLoader.timer.listener = null;
                        }
                    }
                }
            } else if (re.state == RecognitionCommand.StartTracker) {
            } else if (re.state == RecognitionCommand.StartGestureRecognition) {
                ((TrackerHost) onDialogClick).moveGimbal(0, 0, null);
            } else if (re.state == RecognitionCommand.StopTracker) {
                ((TrackerHost) onDialogClick).moveGimbal(0, 0, null);
            } else if (re.state == RecognitionCommand.TrackerResult) {
                // startIndex and endIndex are passed in as trackerResult's width and height
                // parameters.
                trackerResult(re.location, re.startIndex, re.endIndex);
            } else if (re.state == RecognitionCommand.Exit) {
                // Holding trackLock keeps a gimbalMove call from running between the teardown
                // steps and the final zero move.
                synchronized (trackLock) {
                    ChessScreenCapture.getInstance().stop();
                    stopMyService();
                    // Clearing sPaused lets the next goApp send its message to the service again.
                    JumpController.sPaused = false;
                    MyService.running = false;
                    ((TrackerHost) onDialogClick).moveGimbal(0, 0, null);
                }
            }
        }
    }

    /**
     * Filters frozen positions: sameCount counts results whose box center exactly equals the
     * previous one. The very first non-null result only records lastFaceRect. Repeats one to four
     * still move the gimbal, and the fifth repeat (the sixth identical result) sends null instead,
     * which continues until the center changes. A change resets the count to 0 and moves the
     * gimbal again, while a null result resets the count and sends null.
     */
    private void trackerResult(final DetectionResult2 faceRect, int width, int height) {
        if (faceRect != null) {
            if (lastFaceRect != null) {
                RectF lastRect = lastFaceRect.rect.getRectF();
                RectF rect = faceRect.rect.getRectF();
                // This is an exact float comparison, so any sub-pixel shift of the center counts
                // as movement.
                if (lastRect.centerX() == rect.centerX() && lastRect.centerY() == rect.centerY()) {
                    sameCount++;
                } else {
                    sameCount = 0;
                }
                if (sameCount >= 5) {
                    setFaceDetectResult(null, width, height);
                } else {
                    setFaceDetectResult(faceRect, width, height);
                }
            } else {
                sameCount = 0;
            }
            lastFaceRect = faceRect;
        } else {
            sameCount = 0;
            setFaceDetectResult(null, width, height);
        }
    }

    /**
     * Does nothing while disconnected. A null face becomes a zero move with no rectangle;
     * otherwise the box rectangle and the two sizes go to gimbalMove.
     */
    private void setFaceDetectResult(DetectionResult2 face, int width, int heigth) {
        if (!DevConnected()) {
            return;
        }
        if (face == null) {
            gimbalMove(0, 0, null);
            return;
        }
        gimbalMove(width, heigth, face.rect.getRectF());
    }

    /**
     * Forwards to the host's moveGimbal under trackLock; any exception is logged and swallowed, so
     * the calling handler keeps running.
     */
    public void gimbalMove(int width, int heigth, RectF rect) {
        try {
            synchronized (trackLock) {
                ((TrackerHost) onDialogClick).moveGimbal(width, heigth, rect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An event with neither a package nor a class clears both sRunning and sDebug. Otherwise
     * sDebug becomes whether the class name is in trackerUIClassList: a listed activity sets it
     * true and any other activity sets it false. An empty list leaves sDebug unchanged.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onTrackerAppMonitor(TrackerWindowEvent event) {
        if (event.packageName == null && event.className == null) {
            JumpController.sRunning = false;
            JumpController.sDebug = false;
            return;
        }
        if (trackerUIClassList != null && trackerUIClassList.size() > 0) {
            //当前界面是否属于可跟随的应用
            JumpController.sDebug = trackerUIClassList.contains(event.className);
        }
    }

    /**
     * Must be given a TrackerHost before any toast, launch or gimbal move, because those paths
     * cast this field.
     */
    public void setOnDialogClick(TrackerCallback trackerCallback) {
        this.onDialogClick = trackerCallback;
    }

    /**
     * Reads the static flag that MyService.running shares, which this view also resets on cb_app,
     * Exit and onDestroy.
     */
    public boolean isStartTracker() {
        return MyService.running;
    }

    /**
     * Does nothing when the view is already visible; otherwise it makes the panel visible.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        setVisibility(VISIBLE);
        TrackerCallback trackerCallback = this.onDialogClick;
        if (trackerCallback != null) {
            trackerCallback.getClass();
        }
    }

    /**
     * Hides only a visible panel; an INVISIBLE panel counts as not showing and is left as it is.
     */
    public void dismiss() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            TrackerCallback trackerCallback = this.onDialogClick;
            if (trackerCallback != null) {
                trackerCallback.getClass();
            }
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Handles results from the settings screens this view opened. For overlay permission: if it is
     * now granted and the dialog is still up, the dialog is closed and the service is bound; if
     * the dialog is gone and there is no target, the home screen opens. For enhanced mode,
     * sRunning follows the accessibility check and a toast reports the outcome. Screen-capture
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCREEN_CAPTURE) {

        } else if (requestCode == REQUEST_MANAGE_OVERLAY_PERMISSION) {
            if (canDrawOverlays()) {//授权悬浮窗成功，打开悬浮窗
                if (floatingDialog.isShowing()) {
                    floatingDialog.dismiss();
                    startMyService();
                } else if (trackerAppModel == null) {
                    goDesktop();
                }
            }
        } else if (requestCode == REQUEST_ENHANCED_MODE) {
            if (checkEnabledAccessibilityService()) {
                JumpController.sRunning = true;
            } else {
                JumpController.sRunning = false;
            }
            showShortToast(JumpController.sRunning ? R.string.enhanced_mode_opened : R.string.enhanced_mode_open_failure);
        }
    }

    /**
     * When already bound, it launches the target only if the service reports running and otherwise
     * does nothing. When unbound, it binds MyService with the extra action "show" and
     * BIND_AUTO_CREATE, and isBindService records whether binding started.
     */
    private void startMyService() {
        if (isBindService) { //已经绑定
            if (MyService.running) {
                goApp();
            }
        } else { //没有绑定
            Intent intent = new Intent(mContext, MyService.class);
            intent.putExtra("action", "show");
            isBindService = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void stopMyService() {
        if (isBindService) {
            // The flag is cleared first, so a second call does nothing instead of unbinding a
            // connection that is no longer registered.
            isBindService = false;
            mContext.unbindService(serviceConnection);
        }
    }

    /**
     * Forwards a message built by the caller to the service; the message is dropped while the
     * service is not connected.
     */
    public void setMessager(Message mMessage) {
        if (mMessager != null) {
            try {
                mMessager.send(mMessage);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-syncs enhanced-mode state with the system. If paused but not running, it first sends what
     * 1 to the service. Then sRunning and sPaused are both set to whether the accessibility
     * service is enabled, the preference and the label follow, and pending what-2 messages on the
     * service's handler are removed.
     */
    public void onResume() {
        int orientation = getResources().getConfiguration().orientation;
        // This is evaluated before the flags are refreshed below, so it sees the state left by the
        // previous call or by onActivityResult.
        if (JumpController.sPaused && !JumpController.sRunning) {
            try {
                Message message = new Message();
                message.what = 1;
                if (mMessager != null) {
                    mMessager.send(message);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (checkEnabledAccessibilityService()) {//开启成功
            AppPreferences.setAccessibilityServiceEnabled(mContext, true);
            JumpController.sRunning = true;
            JumpController.sPaused = true;
            //更新开启状态
            tv_enhanced_mode.setText(R.string.enhanced_mode_opened);
            // Both the static instance and its handler may be null, so each is checked before
            // messages are removed.
            WindowChangeDetectingService service = WindowChangeDetectingService.instance;
            if (service != null) {
                if (service.eventHandler != null) {
                    service.eventHandler.removeMessages(2);
                }
            }
        } else {
            AppPreferences.setAccessibilityServiceEnabled(mContext, false);
            JumpController.sRunning = false;
            JumpController.sPaused = false;
            //更新关闭状态
            tv_enhanced_mode.setText(R.string.open_enhanced_mode);
        }
    }

    /**
     * Releases what initView and the service path acquired: it unbinds, unsubscribes from the bus,
     * stops capture and clears the shared running flag.
     */
    public void onDestroy() {
        stopMyService();
        MediaUtils.unregisterBus(this);
        ChessScreenCapture.getInstance().stop();
        MyService.running = false;
    }

    /**
     * Picks the device camera. A specific Build.PRODUCT takes priority; otherwise the upper-cased
     * Build.BRAND selects a hard-coded package and activity, plus a label that depends on the
     * locale. An unrecognized brand leaves both names null and the method stops. Otherwise the
     * activity joins trackerUIClassList and the installed packages are scanned; only a match sets
     * the icon and sys_camera_state, and the row appears if the device is already connected.
     */
    private void initSysCam() {
        boolean isChineseLocale = ScreenUtils2.isChineseLocale(getContext());
        if (Build.PRODUCT.equalsIgnoreCase("lineage_hydrogen")) {
            tv_syscam_name.setText(isChineseLocale ? "相机" : getString(R.string.dialog_title_camera));
            sys_camera_package = "org.cyanogenmod.snap";
            sys_camera_activity = "com.android.camera.CameraActivity";
        } else {
            // Upper-casing makes the match case-insensitive, so a brand reported in mixed case
            // still reaches its case.
            switch (Build.BRAND.toUpperCase()) {
                case "HUAWEI": {
                    tv_syscam_name.setText(isChineseLocale ? "华为相机" : "HUAWEI " + getString(R.string.dialog_title_camera));
                    sys_camera_package = "com.huawei.camera";
                    sys_camera_activity = "com.huawei.camera.controller.CameraActivity";
                    break;
                }
                case "ONEPLUS": {
                    tv_syscam_name.setText(isChineseLocale ? "一加相机" : "OnePlus " + getString(R.string.dialog_title_camera));
                    sys_camera_package = "com.oneplus.camera";
                    sys_camera_activity = "com.oneplus.camera.OPCameraActivity";
                    break;
                }
                case "SAMSUNG": {
                    tv_syscam_name.setText(isChineseLocale ? "三星相机" : "SAMSUNG " + getString(R.string.dialog_title_camera));
                    sys_camera_package = "com.sec.android.app.camera";
                    sys_camera_activity = "com.sec.android.app.camera.Camera";
                    break;
                }
                case "XIAOMI": {
                    tv_syscam_name.setText(isChineseLocale ? "小米相机" : "XIAOMI " + getString(R.string.dialog_title_camera));
                    sys_camera_package = "com.android.camera";
                    sys_camera_activity = "com.android.camera.Camera";
                    break;
                }
                case "OPPO": {
                    tv_syscam_name.setText(isChineseLocale ? "OPPO相机" : "OPPO " + getString(R.string.dialog_title_camera));
                    sys_camera_package = "com.oppo.camera";
                    sys_camera_activity = "com.oppo.camera.Camera";
                    break;
                }
                case "VIVO": {
                    tv_syscam_name.setText(isChineseLocale ? "vivo相机" : "VIVO " + getString(R.string.dialog_title_camera));
                    sys_camera_package = "com.android.camera";
                    sys_camera_activity = "com.android.camera.CameraActivity";
                    break;
                }
                case "GOOGLE": {
                    tv_syscam_name.setText(isChineseLocale ? "Google相机" : "Google " + getString(R.string.dialog_title_camera));
                    sys_camera_package = "com.google.android.GoogleCamera";
                    sys_camera_activity = "com.android.camera.CameraLauncher";
                    break;
                }
                case "SMARTISAN": {
                    tv_syscam_name.setText(isChineseLocale ? "锤子相机" : "SMARTISAN " + getString(R.string.dialog_title_camera));
                    sys_camera_package = "com.android.camera2";
                    sys_camera_activity = "com.android.camera.CameraActivity";
                    break;
                }
                default: {
                    break;
                }
            }
        }
        if (sys_camera_package != null) {
            // The activity is added even if the package later turns out not to be installed.
            trackerUIClassList.add(sys_camera_activity);
            //检查系统相机是否已安装
            List<PackageInfo> pinfo = mContext.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < pinfo.size(); i++) {
                PackageInfo pi = pinfo.get(i);
                if (pi.applicationInfo.packageName.equals(sys_camera_package)) {
                    //获取相机图标
                    Drawable drawable = pi.applicationInfo.loadIcon(mContext.getPackageManager());
                    Bitmap bitmap = ImageUtils2.drawableToBitmap(drawable);
                    cb_sys_camera.setImageBitmap(bitmap);
                    sys_camera_state = true;//系统相机支持当前设备
                    // Covers a connection made before this ran; later connections are handled in
                    // onBleMessageEvent.
                    if (AppConfig.getInstance().scanFlag) {
                        ll_sys_camera.setVisibility(View.VISIBLE);
                    }
                    // The scan stops at the first matching package.
                    break;
                }
            }
        }
    }

    /**
     * Builds both app lists and shows one of them. trackerUIClassList is rebuilt from the entries
     * of both lists plus a fixed set of extra activity names, so window tracking covers either
     * list whichever one is shown.
     */
    private void initTrackerApp() {
        // The language is inferred by comparing one localized string with a fixed literal, not
        // from the configuration.
        boolean isCN = getString(R.string.menu_about_us).equals("关于我们");
        List<ResourceInfo> getAppLIstCN = initTrackerAppListCN(isCN);
        List<ResourceInfo> getAppLIstEN = initTrackerAppListEN(isCN);
        adapterCN.apps = isCN ? getAppLIstCN : getAppLIstEN;
        // The list is cleared before refilling, so a second call does not duplicate names, but it
        // does drop anything initSysCam added.
        trackerUIClassList.clear();
        for (ResourceInfo model : getAppLIstCN) {
            trackerUIClassList.addAll(model.entries);
        }
        for (ResourceInfo model : getAppLIstEN) {
            trackerUIClassList.addAll(model.entries);
        }
        trackerUIClassList.add("com.meitu.myxj.selfie.merge.activity.SelfieCameraActivity");
        trackerUIClassList.add("com.kwai.m2u.main.CameraActivity");
        trackerUIClassList.add("com.light.beauty.mainpage.MainActivity");
        trackerUIClassList.add("com.meitu.app.meitucamera.ActivityCamera");
        trackerUIClassList.add("com.linecorp.b612.android.activity.ActivityCamera");
        trackerUIClassList.add("com.benqu.wuta.activities.preview.PreviewActivity");
        trackerUIClassList.add("us.pinguo.camera2020.activity.Camera2020Activity");
    }

    /**
     * Each entry gives a label, icon, package, launch activity, URI and the activity names that
     * count as trackable. The first entry's activity is null, so goApp opens it through its URI.
     */
    private List<ResourceInfo> initTrackerAppListCN(boolean isCN) {
        List<ResourceInfo> tabs = new ArrayList<>();
        //抖音
        List<String> douyinEntries = new ArrayList<>();
        douyinEntries.add("com.ss.android.ugc.aweme.shortvideo.ui.VideoRecordNewActivity");
        douyinEntries.add("com.ss.android.ugc.aweme.live.LiveBroadcastActivity");
        ResourceInfo douyinInfo = new ResourceInfo(
                "抖音", R.mipmap.ic_douyin_icon,
                "com.ss.android.ugc.aweme",
                null,
                "snssdk1128://aweme/live/6701887916223941379",
                douyinEntries);
        tabs.add(douyinInfo);
        //快手
        List<String> kuaishoEntries = new ArrayList<>();
        kuaishoEntries.add("com.yxcorp.gifshow.camera.record.CameraActivity");
        kuaishoEntries.add("com.ss.android.ugc.aweme.live.LiveBroadcastActivity");//抖音直播
        kuaishoEntries.add("com.kuaishou.live.core.basic.activity.LivePushActivity");
        ResourceInfo kuaishoInfo = new ResourceInfo(
                "快手", R.mipmap.ic_kuaishou_icon,
                "com.smile.gifmaker",
                "com.yxcorp.gifshow.camera.record.CameraActivity",
                "kwai://",
                kuaishoEntries);
        tabs.add(kuaishoInfo);
        //淘宝
        List<String> taobaoEntries = new ArrayList<>();
        taobaoEntries.add("com.taobao.tblive_opensdk.TBLiveActivity");
        ResourceInfo taobaoInfo = new ResourceInfo(
                "淘宝主播", R.mipmap.ic_taobao_icon,
                "com.taobao.live4anchor",
                "com.taobao.live4anchor.hompage.MainActivity",
                "tbmainlive://",
                taobaoEntries);
        tabs.add(taobaoInfo);
        //微视
        List<String> weishiEntries = new ArrayList<>();
        weishiEntries.add("com.tencent.weishi.module.camera.ui.activity.CameraActivity");
        weishiEntries.add("com.tencent.ilive.pages.room.AnchorRoomActivity");
        ResourceInfo weishiInfo = new ResourceInfo(
                "微视", R.mipmap.ic_weishi_icon,
                "com.tencent.weishi",
                "com.tencent.oscar.module.splash.SplashActivity",
                "ws590://",
                weishiEntries);
        tabs.add(weishiInfo);
        //虎牙
        List<String> huyaEntries = new ArrayList<>();
        huyaEntries.add("com.duowan.liveroom.LiveRoomActivity");
        ResourceInfo huyaInfo = new ResourceInfo(
                "虎牙", R.mipmap.ic_huya_icon,
                "com.duowan.live",
                "com.duowan.live.splash.SplashActivity",
                "huyalive://",
                huyaEntries);
        tabs.add(huyaInfo);
        //now
        List<String> nowEntries = new ArrayList<>();
        nowEntries.add("com.tencent.now.app.start.StartLiveActivity");
        nowEntries.add("com.tencent.mobileqq.activity.CameraCaptureActivity");
        ResourceInfo nowInfo = new ResourceInfo(
                "NOW", R.mipmap.ic_now_icon,
                "com.tencent.now",
                "com.tencent.now.mainpage.activity.LiveMainActivity",
                "tnow://",
                nowEntries);
        tabs.add(nowInfo);
        return tabs;
    }

    /**
     * These entries carry no URI, so goApp can launch them only through the explicit package and
     * activity.
     */
    private List<ResourceInfo> initTrackerAppListEN(boolean isCN) {
        List<ResourceInfo> tabs = new ArrayList<>();
        //tiktok
        List<String> tiktokEntries = new ArrayList<>();
        // An empty entry list means this entry adds no names to trackerUIClassList. The next entry
        // reuses the same list object, so a name added here would count for both.
        ResourceInfo tiktokInfo = new ResourceInfo(
                "TikTok", R.mipmap.ic_tiktok_icon,
                "com.zhiliaoapp.musically",
                "com.ss.android.ugc.aweme.main.MainActivity",
                null,
                tiktokEntries);
        tabs.add(tiktokInfo);
        //YouTube，与TikTok共用同一个空列表
        ResourceInfo youtubeInfo = new ResourceInfo(
                "YouTube", R.mipmap.ic_youtube_icon,
                "com.google.android.youtube",
                "com.google.android.youtube.app.honeycomb.Shell$HomeActivity",
                null,
                tiktokEntries);
        tabs.add(youtubeInfo);
        //FaceBook
        List<String> facebookEntries = new ArrayList<>();
        facebookEntries.add("com.facebook.inspiration.activity.InspirationCameraActivity");
        facebookEntries.add("com.facebook.inspiration.composer.InspirationComposerActivity");
        ResourceInfo facebookInfo = new ResourceInfo(
                "Facebook", R.mipmap.ic_facebook_icon,
                "com.facebook.katana",
                "com.facebook.katana.activity.FbMainTabActivity",
                null,
                facebookEntries);
        tabs.add(facebookInfo);
        //Instagram
        List<String> instagramEntries = new ArrayList<>();
        instagramEntries.add("com.instagram.modal.ModalActivity");
        ResourceInfo instagramInfo = new ResourceInfo(
                "Instagram", R.mipmap.ic_instagram_icon,
                "com.instagram.android",
                "com.instagram.mainactivity.MainActivity",
                null,
                instagramEntries);
        tabs.add(instagramInfo);
        //Snapchat
        List<String> snapchatEntries = new ArrayList<>();
        snapchatEntries.add("com.snap.mushroom.MainActivity");
        ResourceInfo snapchatInfo = new ResourceInfo(
                "Snapchat", R.mipmap.ic_snapchat_icon,
                "com.snapchat.android",
                "com.snapchat.android.LandingPageActivity",
                null,
                snapchatEntries);
        tabs.add(snapchatInfo);
        //LIKEE
        List<String> likeeEntries = new ArrayList<>();
        likeeEntries.add("sg.bigo.live.produce.record.VideoRecordActivity");
        ResourceInfo likeeInfo = new ResourceInfo(
                "Likee", R.mipmap.ic_likee_icon,
                "video.like",
                "com.yy.iheima.startup.MainActivity",
                null,
                likeeEntries);
        tabs.add(likeeInfo);
        return tabs;
    }


    /**
     * Resolves through mContext, so it works only after the one-argument constructor or
     * onFinishInflate has set that field.
     */
    private String getString(int id) {
        return mContext.getString(id);
    }
}
