/*
 * Base activity for the app's screens. It sets up the system bars, builds a set of reusable
 * dialogs in onCreate, and runs a privacy-policy and permission flow on the first onResume after
 * each onStart, because onStop resets permissionCheckDone. It subscribes to bus events between
 * onStart and onStop: scan results go through Handler message 11 to a name lookup in the list that
 * getConnectableDevices supplies, connection states show or hide the connecting dialog, and
 * orientation events rotate the open dialogs. onCreate must run before any handler here, because
 * every dialog and the Handler are created there.
 */
package com.aldetro.photo.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.aldetro.activity.PrivacyPolicyActivity;
import com.aldetro.activity.UserProtocolActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

import app.media.ActionRunnable;
import app.media.AlertDialogBuilder;
import app.media.AppIdProvider;
import app.media.AppPreferences;
import java.util.Arrays;
import app.media.ActivityEvent;
import app.media.BleCommand;
import app.media.BleEvent;
import app.media.AppConfig;
import app.media.CameraFacing;
import app.media.CameraParams;
import app.media.CameraPermissionHelper;
import app.media.ConfigHolder2;
import app.media.ConfirmListener;
import app.media.ConnectState;
import app.media.DeferredAction;
import app.media.DeviceSearchUpdater;
import app.media.DeviceType;
import app.media.DispatchRunnable7;
import app.media.EventBusSubscribe;
import app.media.GimbalModelRegistry;
import app.media.LayerDialog;
import app.media.MediaUtils;
import app.media.NotchUtils;
import app.media.OrientationEvent;
import app.media.PermissionDialogLayer;
import app.media.PermissionRequest;
import app.media.PermissionRequest2;
import app.media.PermissionSplashHandler;
import app.media.PrefsHelper;
import app.media.PrivacyPolicyDialog;
import app.media.RotationAnimationUtil;
import app.media.ScanStatus;
import app.media.ScreenUtils2;
import app.media.StateHolder;
import app.media.StatusBarHelper;
import app.media.StatusEvent;

public class BaseActivity extends AppCompatActivity implements PrivacyPolicyDialog.PolicyListener, StateHolder.Listener {
    /**
     * Not created in this class. When it is set, onStop disables it if disableOrientationOnStop is
     * true, and onDestroy disables it and drops the reference.
     */
    public OrientationListener orientationListener;

    public boolean disableOrientationOnStop = true;
    public final boolean overrideTransition = true;
    /**
     * Set to this in onCreate and passed as the activity to permissionManager.showRationaleDialog.
     */
    public BaseActivity activityRef;

    /**
     * Device matched from the latest scan result by the message-11 handler. The connect
     * confirmation copies it into MyApplication.instance.dataStore on confirm and clears it on
     * cancel.
     */
    public DeviceType pendingDevice;
    /**
     * Scan config from the latest AutoScanConnect event, which is also sent as the obj of message
     * 11.
     */
    public BleCommand pendingDeviceInfo;

    /**
     * Built in onCreate with the no-argument Handler constructor, so it uses the Looper of the
     * thread running onCreate. It handles only what == 11 and also runs posted and delayed
     * runnables.
     */
    public Handler messageHandler;
    public CameraPermissionHelper bleConnectingDialog;
    public LayerDialog rotatableDialog;
    public AlertDialogBuilder connectConfirmDialog;
    public AlertDialogBuilder gpsDialog;
    public AlertDialogBuilder bluetoothDialog;
    public Layer permissionPromptLayer;
    public static boolean sPermissionPrompted;
    public static void resetBleManager() {
        AppConfig.getInstance().scheduleScanTimer();
    }

    public final boolean immersiveEnabled = true;
    /**
     * These flags are read in onCreate and applyImmersionBar, so a subclass must set them in its
     * constructor or field initializers, before super.onCreate runs.
     */
    public boolean windowFlagEnabled = false;
    public boolean useImmersionBar = true;
    public boolean fitsSystemWindows = false;
    /**
     * Colour resource id, applied only in portrait by applyImmersionBar.
     */
    public int statusBarColor = R.color.app_basis;
    /**
     * When true, portrait hides the navigation bar, and onCreate adds a listener that hides the
     * system bars again after each visibility change. Without ImmersionBar, its inverse goes to
     * NotchUtils.navigationBarVisible.
     */
    public boolean hideNavigationBar = true;
    public boolean useStatusBarHelper = false;

    /**
     * 设置是否显示隐私政策对话框，默认false（不显示）
     */
    public boolean showPrivacyPolicy = false;
    /**
     * Makes the policy and permission flow in onResume run once per start; onStop sets it back to
     * false.
     */
    public boolean permissionCheckDone;
    /**
     * Last 90-degree step written by OrientationListener. The value -1 is never one of its steps
     * (0, 90, 180 or 270), so the next reading always counts as a change and is published.
     */
    public int currentRotation = -1;
    /**
     * Angle from the latest OrientationEvent; the rationale layer is rotated to it when it
     * initializes.
     */
    public float rotationAngle = 0.0F;
    /**
     * Start angle for the next dialog rotation animation, updated at the end of onUIRotationEvent.
     */
    public float lastRotationAngle = 0.0F;

    public PermissionDialogLayer permissionDialog;
    /**
     * Request code for the location settings screen opened by gpsDialog; onActivityResult checks
     * for it.
     */
    private static final int REQ_CODE_GPS = 0x38f;
    /**
     * In this class it only decides whether applyStatusBarStyle, called from onStop, unregisters
     * the activity from the event bus.
     */
    public boolean darkStatusBar = true;
    public ImmersionBar immersionBar;
    public Window window;

    /**
     * Created in onCreate; every permission check and the settings and rationale dialogs go
     * through it.
     */
    public CameraFacing permissionManager;
    /**
     * Chosen once per instance, so all checks and requests in this class use the same array.
     */
    public final String[] requiredPermissions;
    // 根据Android版本确定需要哪些权限
    public BaseActivity() {
        // Android 12 has its own Bluetooth permission set.
        requiredPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? AppConfig.blePermissions : AppConfig.locationPermissions;
    }

    /**
     * Empty hooks for subclasses. onBeforeConnect runs in the message-11 handler right after
     * pendingDevice is set, before DeviceSearchUpdater is posted to the UI thread.
     */
    public void onDeviceFound(DeviceType device) {}
    public void onBeforeConnect() {}

    /**
     * Despite the name, it unregisters this activity from the event bus, pairing with registerBus
     * in onStart, and only when darkStatusBar is true.
     */
    public void applyStatusBarStyle() { if (darkStatusBar) MediaUtils.unregisterBus(this); }
    /**
     * Called after confirmation has stored pendingDevice in dataStore; posts ActionRunnable with
     * code 4 to messageHandler.
     */
    public void connectPendingDevice() {messageHandler.post(new ActionRunnable(this, 4)); }


    // ====================================================================
    // 隐私政策回调
    // ====================================================================

    @Override
    public final void onAgree() {
        UserProtocolActivity.launch(this);
    }

    @Override
    public final void onDisagree() {
        PrivacyPolicyActivity.start(this);
    }

    /**
     * Callback from PrivacyPolicyDialog. Agreeing starts analytics and resumes its session, then
     * continues to the permission explainer; refusing closes the activity.
     */
    @Override
    public final void onResult(boolean agreed) {
        if (agreed) {
            // Acceptance is stored before the flow goes on, so on later resumes onResume skips the
            // policy dialog and calls showPermissionDialog.
            MyApplication.instance.initUmeng(false);
            MobclickAgent.onResume(this);
            AppPreferences.setProtocolPolicyAccepted(getApplicationContext());
            showPermissionDialog();
        } else {
            finish();
        }
    }

    // 未授予定位权限时（Android 12 以下）先弹出说明对话框
    public final void checkLocationPermission() {
        // Below Android 12 and without permission, it shows a rationale layer first and proceeds
        // only when the yes button is pressed. Otherwise it goes straight to
        // checkPermissionsAndProceed.
        boolean granted = permissionManager.hasPermissions(this, requiredPermissions);
        permissionManager.isPermanentlyDenied(this, requiredPermissions);

        if (!granted && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // The layer is built once and reused, so its listeners and contents are set up only on
            // the first call.
            if (permissionPromptLayer == null) {
                permissionPromptLayer = AnyLayer.dialog(this).contentView(R.layout.dialog_normal_layer).backgroundDimDefault()
                        .gravity(Gravity.CENTER).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(true)
                        .onClickToDismiss(new Layer.OnClickListener() {
                    @Override
                    public final void onClick(@NonNull Layer layer, @NonNull View view) {
                        // Both buttons dismiss the layer, but only yes continues. The no button is
                        // hidden in onInit, so the other way out is the back key, which just
                        // closes the layer.
                        if (view.getId() == R.id.fl_dialog_yes) {
                            checkPermissionsAndProceed();
                        }
                    }
                }, new int[]{R.id.fl_dialog_yes, R.id.fl_dialog_no}).onInitialize(new Layer.OnInitialize() {
                    @Override
                    public final void onInit(@NonNull Layer layer) {
                        layer.requireView(R.id.fl_dialog_no).setVisibility(View.GONE);
                        ((TextView) layer.requireView(R.id.tv_path_title)).setText(R.string.dialog_permissions_prompt);
                        ((TextView) layer.requireView(R.id.tv_dialog_content))
                                .setText(R.string.permission_rationale_location);
                        ((DialogLayer) layer).getContentView().setRotation(rotationAngle);
                    }
                });
            }
            // Guard against a second show while the layer is still on screen.
            if (!permissionPromptLayer.isShown()) {
                permissionPromptLayer.show(true);
            }
            return;
        }
        checkPermissionsAndProceed();
    }

    /**
     * Checks run in a fixed order: first-splash flag, permanent denial, granted, and otherwise a
     * request. Example: permissions granted, GPS on, Bluetooth off gives bluetoothDialog; granted
     * with GPS and Bluetooth both on shows nothing.
     */
    public final void checkPermissionsAndProceed() {
        boolean granted = permissionManager.hasPermissions(this, requiredPermissions);
        boolean permanentlyDenied = permissionManager.isPermanentlyDenied(this, requiredPermissions);

        PrefsHelper.getInstance(this).getClass();
        // The default is true, so until false is stored under this key, every call requests
        // permissions and the checks below are skipped.
        boolean firstSplash = PrefsHelper.preferences.getBoolean("FIRST_SPLASH_HINT_PERMISSION", true);

        if (firstSplash) {
            requestPermissions(false);
            return;
        }

        if (permanentlyDenied) {
            permissionManager.showSettingsDialog(this);
            return;
        }

        if (granted) {
            AlertDialogBuilder dialog;
            // When permissions are granted, GPS is checked before Bluetooth, so at most one of the
            // two dialogs opens per call.
            if (!isGpsEnabled()) {
                dialog = gpsDialog;
            } else {
                AppConfig.getInstance().getClass();
                if (AppConfig.isBluetoothEnabled()) return;
                dialog = bluetoothDialog;
            }
            dialog.show();
            return;
        }

        requestPermissions(false);
    }
    public final void showPermissionDialog() {
        // The flag is written by the explainer's confirm button in onCreate. The first time, the
        // explainer is shown; later it is skipped, DeferredAction code 6 is queued for 500 ms, and
        // the location check starts right away.
        if (!getSharedPreferences("why", 0).getBoolean("hasShowPremissionDialog", false)) {
            permissionDialog.show();
        } else {
            messageHandler.postDelayed(new DeferredAction(this, 6), 500L);
            checkLocationPermission();
        }
    }
    /**
     * showHint is passed on to PermissionSplashHandler; both calls in this class pass false.
     */
    public final void requestPermissions(boolean showHint) {
        PermissionRequest request = new PermissionRequest(this);
        request.permissions(Arrays.asList(requiredPermissions));
        request.request(new PermissionSplashHandler(this, showHint));
    }

    /**
     * The connect, GPS and Bluetooth dialogs are animated whenever they exist, even if hidden.
     * Example: lastRotationAngle 0 and an event of 90 animates each of them from 0 to 90.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onUIRotationEvent(OrientationEvent action) {
        rotationAngle = action.getRotation();
        // Captured before any animation, so every dialog starts from the same previous angle.
        float lastAngle = lastRotationAngle;

        if (connectConfirmDialog != null) {
            RotationAnimationUtil.animateRotation(lastAngle, rotationAngle, connectConfirmDialog.contentView);
        }

        if (gpsDialog != null) {
            RotationAnimationUtil.animateRotation(lastAngle, rotationAngle, gpsDialog.contentView);
        }

        if (bleConnectingDialog != null) {
            bleConnectingDialog.isShown();
        }

        // rotatableDialog keeps its own angle and is animated only while shown, so after being
        // hidden through several rotations it turns from its last angle to the new one.
        if (rotatableDialog != null && rotatableDialog.isShown()) {
            LayerDialog dialog = rotatableDialog;
            View contentView = dialog.getContentView();
            RotationAnimationUtil.animateRotation(dialog.rotationAngle, rotationAngle, contentView);
            dialog.rotationAngle = rotationAngle;
        }

        if (bluetoothDialog != null) {
            RotationAnimationUtil.animateRotation(lastAngle, rotationAngle, bluetoothDialog.contentView);
        }

        // Updated only after all animations have started, so it never affects the ones above.
        lastRotationAngle = rotationAngle;

        if (permissionDialog != null) {
            permissionDialog.isShown();
        }
    }
    //=====================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for ActivityEvent.hideSystemUi and the visibility listener.
        window = this.getWindow();


        activityRef = this;
        // Without ImmersionBar, StatusBarHelper applies or clears its style, and both branches set
        // NotchUtils.navigationBarVisible first.
        if (immersiveEnabled) {
            if (useImmersionBar) {
                applyImmersionBar();
            } else {
                if (useStatusBarHelper) {
                    StatusBarHelper statusBarHelper = StatusBarHelper.getInstance();
                    NotchUtils.navigationBarVisible = !this.hideNavigationBar;
                    statusBarHelper.applyStatusBarStyle(this);
                } else {
                    StatusBarHelper statusBarHelper = StatusBarHelper.getInstance();
                    NotchUtils.navigationBarVisible = !this.hideNavigationBar;
                    statusBarHelper.clearStatusBarStyle(this);
                }
            }
        }

        if (windowFlagEnabled) {
            ActivityEvent.hideSystemUi(window);
        }

        // Hides the bars again each time the system shows them, for example after a swipe from the
        // edge.
        if (hideNavigationBar) {
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public final void onSystemUiVisibilityChange(int visibility) {
                    ScreenUtils2.hideSystemBars(BaseActivity.this);
                }
            });
        }

        try {
            int flags = getApplicationInfo().flags;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 初始化蓝牙连接中的对话框
        bleConnectingDialog = new CameraPermissionHelper(this);
        // The connecting dialog and rotatableDialog are created here, and event handlers later use
        // them without null checks. rotatableDialog starts without animation until
        // showConnectDialog sets noAnim.
        rotatableDialog = new LayerDialog(this);
        rotatableDialog.noAnim = true;


        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 11 carries a BleCommand. The handler clears pendingDevice, returns while
                // the confirmation is showing, closes the GPS dialog, then looks up the device by
                // the command's name.
                if (msg.what == 11) {
                    pendingDevice = null;
                    BleCommand deviceCommand = (BleCommand) msg.obj;

                    if (connectConfirmDialog.isShowing()) {
                        return;
                    }

                    if (gpsDialog != null && gpsDialog.isShowing()) {
                        gpsDialog.dismiss();
                    }

                    // getConnectableDevices returns null in this class, so the device list comes
                    // from a subclass override.
                    DeviceType device = GimbalModelRegistry.findDeviceByName(getConnectableDevices(), deviceCommand.name);
                    if (device != null) {
                        pendingDevice = device;
                        onBeforeConnect();

                        // If no device matches, pendingDevice stays null and nothing else happens.
                        runOnUiThread(new DeviceSearchUpdater(BaseActivity.this, device, deviceCommand, device));
                    }
                }
            }
        };

        // 初始化连接确认对话框
        connectConfirmDialog = new AlertDialogBuilder(null, "", "",
                new String[]{getString(R.string.cancel), getString(R.string.yes)}, this,
                AlertDialogBuilder.AlertDialogType.Alert,
                new ConfirmListener() {
                    @Override
                    public final void onButtonClick(int whichButton) {
                        // Button 1 confirms the connection and any other button clears both
                        // pending fields.
                        if (whichButton == 1) {
                            MyApplication.instance.dataStore = pendingDevice;
                            connectPendingDevice();
                        } else {
                            pendingDevice = null;
                            pendingDeviceInfo = null;
                        }
                    }
                });
        // Not cancelable, so only a button press closes it and the pending state is always
        // settled.
        connectConfirmDialog.setCancelable(false);

        // 初始化GPS未开启对话框
        gpsDialog = new AlertDialogBuilder(
                getString(R.string.notifyTitle),
                getString(R.string.gpsNotifyMsg),
                "",
                new String[]{getString(R.string.cancel), getString(R.string.setting_goto)},
                this,
                AlertDialogBuilder.AlertDialogType.Alert,
                new ConfirmListener() {
                    @Override
                    public final void onButtonClick(int whichButton) {
                        // Started for a result with REQ_CODE_GPS, so onActivityResult can recheck
                        // GPS on return.
                        if (whichButton == 1) {
                            Intent gpsSettings = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            startActivityForResult(gpsSettings, REQ_CODE_GPS);
                        }
                    }
                }
        );
        // Not cancelable, so the user must pick cancel or open settings.
        gpsDialog.setCancelable(false);

        // 初始化蓝牙未开启对话框

        bluetoothDialog = new AlertDialogBuilder(
                getString(R.string.notifyTitle),
                getString(R.string.pls_open_phone_ble),
                "",
                new String[]{getString(R.string.cancel), getString(R.string.setting_goto)},
                this,
                AlertDialogBuilder.AlertDialogType.Alert,
                new ConfirmListener() {
                    @Override
                    public final void onButtonClick(int whichButton) {
                        if (whichButton == 1) {
                            // Opened without a request code, so onActivityResult does not recheck
                            // Bluetooth on return.
                            startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                        }
                    }
                }
        );
        bluetoothDialog.setCancelable(false);



        permissionManager = new CameraFacing();
        permissionDialog = new PermissionDialogLayer(this);
        // Back and outside touches are ignored, so the confirm button is the only way to close
        // this explainer.
        permissionDialog.cancelableOnClickKeyBack(false);
        permissionDialog.cancelableOnTouchOutside(false);
        permissionDialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public final void onClick(@NonNull Layer layer, @NonNull View view) {
                if (view.getId() == R.id.dialog_confirm_btn) {
                    SharedPreferences.Editor editor = getSharedPreferences("why", 0).edit();
                    editor.putBoolean("hasShowPremissionDialog", true);
                    // commit writes synchronously, so the flag is stored before the location check
                    // starts and showPermissionDialog will skip the explainer from then on.
                    editor.commit();
                    MyApplication.instance.initUmeng(false);
                    checkLocationPermission();
                }
            }
        }, new int[]{R.id.dialog_confirm_btn});

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // Runs once for each denied permission: if the system would not show a rationale,
                // the settings dialog opens; otherwise the rationale dialog opens with a retry
                // handler. Two denied permissions make two calls.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    permissionManager.showSettingsDialog(this);
                } else {
                    permissionManager.showRationaleDialog(activityRef, new PermissionRequest2(this, false));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Publishes the current screen's device list to GimbalModelRegistry.bleDevices on each
        // resume.
        DeviceType[] connectableDevices = getConnectableDevices();
        GimbalModelRegistry.bleDevices = connectableDevices;

        // 关闭蓝牙连接中的对话框
        dismissConnectingDialog();

        int lockOrientation;
        lockOrientation = CameraParams.jpegQuality;
        if (lockOrientation == 0 || lockOrientation == 270) {
            CameraParams.jpegQuality = 0;
        }


        MobclickAgent.onResume(this);
        // Resets the angles so the next OrientationListener reading is treated as new and
        // published again.
        rotationAngle = -1.0F;
        currentRotation = -1;

        // 权限检查
        if (permissionManager.hasPermissions(this, requiredPermissions)) {
            permissionManager.dismissDialogs();
        }

        //  使用配置显示隐私政策
        if (!permissionCheckDone) {
            permissionCheckDone = true;
            if (showPrivacyPolicy) {
                if (ScreenUtils2.isChineseLocale(getApplicationContext())) {
                    if (!AppPreferences.isProtocolPolicyAccepted(getApplicationContext())) {
                        if (!MyApplication.instance.skipsPolicyDialog()) {
                            // Chooses between two title keys for the policy dialog, depending on
                            // usesStatementTitle.
                            String policyKey = MyApplication.instance.usesStatementTitle() ? "声明与条款" : "用户协议和隐私政策概要";

                            PrivacyPolicyDialog.getInstance().showPolicy(
                                    this,
                                    policyKey,
                                    AppIdProvider.getAppName(getApplicationContext()),
                                    this
                            );
                        } else {
                            showPermissionDialog();
                        }
                    } else {
                        showPermissionDialog();
                    }
                } else {

                    checkLocationPermission();
                }
            }
        }
    }
    @Override
    public final Resources getResources() {
        Resources resources = super.getResources();
        // Any font scale other than 1.0 is replaced by a default configuration, so text ignores
        // the system font size. Example: a scale of 1.3 is back to 1.0 on the next call.
        if (resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 909, any result other than RESULT_OK sets AppConfig bonded to false; the
        // method then returns.
        if (requestCode == 909) {
            if (resultCode != RESULT_OK) {
                AppConfig.getInstance().bonded = false;
            }
            return;
        }

        // Returning from the location settings opened by gpsDialog.
        if (requestCode == REQ_CODE_GPS) {
            // If GPS is still off after returning from settings, nothing happens. If it is on,
            // bonded is cleared and DispatchRunnable7 code 0 runs after 500 ms.
            if (isGpsEnabled()) {
                AppConfig.getInstance().bonded = false;
                if (gpsDialog != null) {
                    messageHandler.postDelayed(new DispatchRunnable7(this, 0), 500L);
                }
            }
        }
    }
    public final boolean isGpsEnabled() {
        // From Android 12 on, GPS is not a requirement, so this always reports enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return true;
        }

        // Below Android 12 the result is false when the location service is unavailable.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onBackPressed() {
        onStateNotSaved();
        super.onBackPressed();
        // This slide reverses the one used by startActivity, so going back animates in the
        // opposite direction.
        if (overrideTransition) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calling getResources applies the font-scale reset at once instead of waiting for the
        // next resource read.
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }

        // Called again because the orientation may have changed, which switches between the
        // portrait and landscape bar setups.
        applyImmersionBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        dismissConnectingDialog();
        if (immersionBar != null) {
            immersionBar.reset();
        }
    }

    public final void dismissConnectingDialog() {
        if (bleConnectingDialog != null && bleConnectingDialog.isShown()) {
            bleConnectingDialog.dismiss();
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // The settings key is consumed here and never reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Scanning stops on every pause, and a connecting dialog is not left open behind another
        // screen.
        AppConfig.getInstance().stopScanTimer();
        dismissConnectingDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start; onStop unregisters only through applyStatusBarStyle.
        MediaUtils.registerBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (disableOrientationOnStop) {
            if (orientationListener != null) {
                orientationListener.disable();
            }
        }
        applyStatusBarStyle();
        // Cleared so the policy and permission flow runs again on the next resume after a restart.
        permissionCheckDone = false;
        permissionManager.dismissDialogs();

    }

    @Override
    public final void startActivity(Intent intent) {
        // Slides forward on every launch made through this method.
        super.startActivity(intent);
        if (overrideTransition) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public final void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Activity's two-argument startActivityForResult passes through this method, so the GPS
        // settings launch also gets the forward slide.
        super.startActivityForResult(intent, requestCode, options);
        if (overrideTransition) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    // ====================================================================
    // EventBus事件处理
    // ====================================================================

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBLEEvent(BleEvent b) {
        // Only BLE_DEVICE_CONNECTING acts: it shows the connecting dialog unless the activity is
        // finishing or the dialog is already up. StatusEvent or the lifecycle methods close it.
        switch (b) {
            case BLE_FIND_DEVICE:
                break;
            case BLE_DEVICE_CONNECTING:
                if (!isFinishing() && !bleConnectingDialog.isShown()) {
                    bleConnectingDialog.show();
                    bleConnectingDialog.setMessage(bleConnectingDialog.getActivity().getString(R.string.dialog_linking));
                }
                break;

        }
    }

    /**
     * 处理蓝牙状态变化事件
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent b) {
        // Connect and StartConnect are ignored. Fail, success and disconnect all close the
        // connecting dialog.
        if (b.status.equals(ConnectState.Connect) || b.status.equals(ConnectState.StartConnect)) {
            return;
        }

        if (b.status.equals(ConnectState.ConnectFail) ||
                b.status.equals(ConnectState.ConnectSuccess) ||
                b.status.equals(ConnectState.DisConnected)) {
            dismissConnectingDialog();
        } else if (!b.status.equals(ConnectState.NotifyData)) {
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanMessageEvent(ConfigHolder2 action) {
        // Scan results are ignored while rotatableDialog is showing.
        if (rotatableDialog.isShown()) {
            return;
        }

        if (action.target == ScanStatus.AutoScanConnect) {
            AppConfig.getInstance().stopScanTimer();

            // A queued earlier result is dropped, so two results in quick succession produce one
            // lookup, for the newer one.
            if (messageHandler.hasMessages(11)) {
                messageHandler.removeMessages(11);
            }

            pendingDeviceInfo = action.config;
            Message message = new Message();
            message.what = 11;
            message.obj = pendingDeviceInfo;
            messageHandler.sendMessage(message);
        }
    }
    public final void applyImmersionBar() {
        // An orientation other than portrait or landscape returns without calling init.
        if (!useImmersionBar || !immersiveEnabled) {
            return;
        }

        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (immersionBar != null) {
                // Any earlier ImmersionBar is reset before a new one is built, in both
                // orientations.
                immersionBar.reset();
            }
            immersionBar = ImmersionBar.with(this);
            immersionBar.fullScreen(false);
            if (hideNavigationBar) {
                immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
            }
            immersionBar.fitsSystemWindows(fitsSystemWindows);
            immersionBar.statusBarColor(statusBarColor);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (immersionBar != null) {
                immersionBar.reset();
            }
            immersionBar = ImmersionBar.with(this);
            immersionBar.fullScreen(true);
            immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
        } else {
            return;
        }

        immersionBar.init();
    }
    public final void showToast(@NonNull String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks run in order: permissions, permanent denial, GPS, Bluetooth. Each failure opens its
     * dialog and returns false, and only when every check passes is true returned.
     */
    public final boolean checkAllRequirements() {
        boolean hasPermissions = permissionManager.hasPermissions(this, requiredPermissions);

        if (!hasPermissions && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Below Android 12, missing permission also shows a toast with the location rationale
            // before the rationale dialog opens.
            AnyLayer.toast().message(R.string.permission_rationale_location).show();
        }

        boolean permanentlyDenied = permissionManager.isPermanentlyDenied(this, requiredPermissions);

        if (!hasPermissions) {
            permissionManager.showRationaleDialog(activityRef, new PermissionRequest2(this, true));
            return false;
        }

        if (permanentlyDenied) {
            permissionManager.showSettingsDialog(this);
            return false;
        }

        if (!isGpsEnabled()) {
            gpsDialog.show();
            return false;
        }

        AppConfig.getInstance().getClass();
        if (!AppConfig.isBluetoothEnabled()) {
            bluetoothDialog.show();
            return false;
        }

        return true;
    }

    /**
     * The device is stored in dataStore and the dialog shown before the checks run. The checks'
     * result is ignored, so a failed check opens its own dialog over this one.
     */
    public final void showConnectDialog(final DeviceType device, boolean noAnim) {
        rotatableDialog.noAnim = noAnim;
        MyApplication.instance.dataStore = device;
        rotatableDialog.show();
        checkAllRequirements();
    }
    /**
     * Returns null here; subclasses override it to supply the devices that onResume and message 11
     * use.
     */
    public DeviceType[] getConnectableDevices() {
        return null;
    }
}
