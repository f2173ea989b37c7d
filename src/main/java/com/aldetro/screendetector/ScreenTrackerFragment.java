/*
 * Drives a gimbal from an on-screen face tracker. The user picks a camera or live app from a grid,
 * and once a BLE device is linked and overlay permission is held, the fragment binds MyService and
 * launches that app. Recognition results arrive as RequestSlot events and are queued on the
 * handler as message 1. They are filtered for frozen frames and passed through trackFaceRect to
 * the MoveController, whose direction callbacks are debounced and sent to the service through its
 * Messenger. onResume runs the policy, Bluetooth, location-permission and GPS checks in that
 * order, and event-bus subscribers update the scan icon, the linking dialog and connections.
 * Static flags on JumpController and MyService.running carry state between this screen and the
 * other components, and every unbind is guarded by serviceBound.
 */
package com.aldetro.screendetector;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.widget.alert.UIAlertDialog;
import com.aldetro.activity.AFISettingActivity;
import com.aldetro.activity.PrivacyPolicyActivity;
import com.aldetro.activity.UserProtocolActivity;
import com.aldetro.activity.camera.CameraAIXActivity;
import com.aldetro.photo.adapter.TrackerAppAdapter;
import com.aldetro.photo.base.BaseFragment;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.service.WindowChangeDetectingService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ResourceInfo;
import app.media.StatusEvent;
import app.media.TrackerWindowEvent;
import app.media.LinkingDialog;
import app.media.AppPreferences;
import app.media.PrivacyPolicyDialog;
import app.media.DataCallback;
import app.media.DeviceType;
import app.media.BleEvent;
import app.media.BleDialogFragment;
import app.media.EventBusSubscribe;
import app.media.ScanStatus;
import app.media.ByteStringUtils;
import app.media.BleCommand;
import app.media.ConfigHolder2;
import app.media.DialogClickHandler;
import app.media.GimbalModelRegistry;
import app.media.ActionType;
import app.media.ToastHelper;
import app.media.TaskRunnable3;
import app.media.AlertDialogBuilder;
import app.media.TaskLauncher;
import app.media.AppIdProvider;
import app.media.MoveController;
import app.media.BufferWriter;
import app.media.CameraParams;
import app.media.DeviceMessageEvent;
import app.media.RecognitionCommand;
import app.media.ScreenUtils2;
import app.media.RequestSlot;
import app.media.ImageUtils2;
import app.media.DismissDialogListener;
import app.media.JumpController;
import app.media.DetectionResult2;
import app.media.ConnectState;
import app.media.PermissionRationaleDismissListener;
import app.media.ChessScreenCapture;
import app.media.MediaUtils;
import app.media.Base;
import app.media.AppConfig;
import app.media.BleCommandSender;
import app.media.ConfirmListener;
import app.media.LayerDialog;

public class ScreenTrackerFragment extends BaseFragment implements View.OnClickListener, PrivacyPolicyDialog.PolicyListener {

    /**
     * Blink period in milliseconds for the scan icon. Message 2 toggles the icon and reposts
     * itself after this delay, so one full on-off cycle takes 1400 ms.
     */
    private static final int AnimatorDuration = 700;
    /**
     * Last snapped device orientation in degrees, one of 0, 90, 180 or 270. It is static, so every
     * instance shares it, and -1 means no reading yet. Because a snapped reading is never -1, the
     * first reading always passes the change check.
     */
    public static int lastOrientation = -1;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FragmentActivity activity;
    public Context context;
    public LayerDialog locationDialog;
    public ToastHelper toaster;
    public LinkingDialog linkingDialog;
    public MoveController faceTracker;
    public ImageView scanIcon;
    public BleCommandSender trackerController;
    public TextView enhancedModeText;
    public RecyclerView appList;
    public TrackerAppAdapter appAdapter;
    /**
     * Package and activity of the device's built-in camera, picked from the build brand in
     * onViewCreated. Both stay null on an unmatched device, and the system-camera button checks
     * for that before starting the flow.
     */
    public String cameraPackage;
    /**
     * App chosen in the grid. Null makes launchTargetApp open the home screen instead; the ll_more
     * button and the more-app prompt's yes button both reset it to null.
     */
    public ResourceInfo selectedApp;
    public UIAlertDialog moreAppDialog;
    public AlertDialogBuilder alertDialog;
    public UIAlertDialog overlayPermissionDialog;
    /**
     * Current phase of the scan-icon blink, flipped by each message 2.
     */
    public boolean blinkOn;
    /**
     * Timestamps in milliseconds used to throttle trackFaceRect: face updates run at most once per
     * 50 ms, and no-face handling at most once per 200 ms.
     */
    public long lastTrackTime;
    public long lastNoFaceTime;
    /**
     * Set when a face arrives inside the 50 ms window, so the mode request and stop message are
     * sent only once. It is cleared on a no-face pass and on connection failure or loss.
     */
    public boolean trackingPaused;
    /**
     * Set once the disconnect alert has been shown. It decides whether the alert's yes button
     * stops scanning or opens the settings screen with the upgrade flag.
     */
    public boolean firmwareUpgradeNeeded;
    /**
     * True only between a scan-icon tap and the next onResume. It makes the checks show the device
     * dialog instead of scheduling a timed background scan.
     */
    public boolean scanRequested;
    /**
     * Last direction reported by MoveController. Message 5 reads this field when it fires, not
     * when it was posted, so only the newest direction is sent.
     */
    public Base.MoveDirection moveDirection;
    /**
     * Window class names in which tracking may run. onTrackerAppMonitor sets JumpController.sDebug
     * by checking the foreground class against this list.
     */
    public final ArrayList<String> cameraActivityNames = new ArrayList<>();
    public String cameraActivity;
    /**
     * Previous face and the number of consecutive frames in which the face center has not moved;
     * message 1 uses both to treat a frozen face as absent.
     */
    public DetectionResult2 lastFaceResult;
    public int stableFrameCount;
    public OrientationEventListener orientationListener;
    public boolean pendingAccess;
    /**
     * True from a successful bindService until an unbind. Each unbind path checks and clears it
     * first, so unbindService runs once per bind.
     */
    public boolean serviceBound;
    /**
     * Messenger to the bound service, set in onServiceConnected and null until the service
     * connects.
     */
    public Messenger serviceMessenger;

    /**
     * Message loop for this screen, built with the no-argument Handler constructor, so it runs on
     * the looper of the thread that creates the fragment. Codes: 1 face result, 2 scan-icon blink,
     * 3 no-face tracker update, 4 BLE on/off packet, 5 direction to the service, 15 connect.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Data packed by onScreenRecorderFace. For StartGestureRecognition and
                    // StopTracker the bundle is empty, so faceResult is null and width and height
                    // read as 0.
                    Bundle bundle = msg.getData();
                    DetectionResult2 faceResult = (DetectionResult2) bundle.getSerializable("faceResult");
                    int width = msg.getData().getInt("width");
                    int height = msg.getData().getInt("height");
                    if (faceResult != null) {
                        if (lastFaceResult != null) {
                            RectF lastRect = lastFaceResult.rect.getRectF();
                            // Stability compares the exact float centers of the previous and
                            // current rects, so any change, even a fraction of a pixel, resets the
                            // count.
                            boolean isStable = lastRect.centerX() == faceResult.rect.getRectF().centerX() && lastRect.centerY() == faceResult.rect.getRectF().centerY();
                            if (isStable) {
                                stableFrameCount++;
                            } else {
                                stableFrameCount = 0;
                            }

                            // a face that has not moved for several frames is treated as no face
                            if (stableFrameCount >= 5) {
                                // With one face center repeated: frame 1 is only stored, frames 2
                                // to 5 reach counts 1 to 4 and are dispatched, and frame 6 (count
                                // 5) and every frame after it dispatch null until the center
                                // moves.
                                dispatchFaceResult(null, width, height);
                            } else {
                                dispatchFaceResult(faceResult, width, height);
                            }
                        } else {
                            // The first face after a gap is stored but not dispatched, so tracking
                            // resumes only with the second consecutive face frame.
                            stableFrameCount = 0;
                        }
                        lastFaceResult = faceResult;
                    } else {
                        // No face: the count restarts and the tracker is told the face is gone.
                        stableFrameCount = 0;
                        dispatchFaceResult(null, width, height);
                    }
                    break;
                case 2:
                    // blink the scan icon while no device is connected
                    if (AppConfig.getInstance().scanFlag) {
                        break;
                    }
                    // The self-repost keeps this loop running until scanFlag is set. Callers
                    // remove pending message 2 before sending a new one, so only one loop runs at
                    // a time.
                    blinkOn = !blinkOn;
                    setScanIconActive(blinkOn);
                    sendEmptyMessageDelayed(2, AnimatorDuration);
                    break;
                case 3:
                    // Fires 70 ms after a no-face frame. MoveController updates with false, and
                    // the current direction goes to the service through message 5 300 ms later.
                    faceTracker.scheduleUpdate(false);
                    handler.sendEmptyMessageDelayed(5, 300);
                    break;
                case 4: {
                    boolean isOn = (boolean) msg.obj;
                    // The payload is 1 followed by 3 for on or 4 for off, framed by buildPacket
                    // with type byte 8. msg.obj must be a Boolean, or the cast throws.
                    byte[] ret = ByteStringUtils.buildPacket(new byte[]{(byte) 1, (byte) (isOn ? 3 : 4)}, (byte) 8);
                    AppConfig.getInstance().sendBleData(ret);
                    break;
                }
                case 5:
                    try {
                        // LEFT maps to 1, RIGHT to 2 and STOP to 0. Any other direction stays -1
                        // and nothing is sent, as also happens before the service connects.
                        int direction = -1;
                        if (moveDirection == Base.MoveDirection.LEFT) {
                            direction = 1;
                        } else if (moveDirection == Base.MoveDirection.RIGHT) {
                            direction = 2;
                        } else if (moveDirection == Base.MoveDirection.STOP) {
                            direction = 0;
                        }

                        if (direction >= 0 && serviceMessenger != null) {
                            Message message = new Message();
                            int _what = 2;
                            message.what = _what;
                            message.arg1 = direction;
                            serviceMessenger.send(message);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case 15:
                    // Connects by the scanned device when it is present, otherwise by its MAC
                    // address. A command with neither does nothing.
                    BleCommand bleCommand = (BleCommand) msg.getData().getSerializable("data");
                    if (bleCommand.bleDevice != null) {
                        AppConfig.getInstance().connect(bleCommand.bleDevice);
                    } else if (bleCommand.address != null) {
                        AppConfig.getInstance().connectByMac(bleCommand.address);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the service's binder so messages 1, 2 and 3 can be sent to it.
            serviceMessenger = new Messenger(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Forwards a frame to trackFaceRect only while scanFlag is set. A null result becomes a null
     * rect, which trackFaceRect treats as no face.
     */
    public final void dispatchFaceResult(DetectionResult2 faceResult, int width, int height) {
        if (AppConfig.getInstance().scanFlag) {
            RectF faceRect = faceResult != null ? faceResult.rect.getRectF() : null;
            trackFaceRect(width, height, faceRect);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // activity is only set further down, so a view created again for the same instance only
        // rebinds its views and keeps the existing dialogs and adapter.
        if (activity != null) {
            super.onViewCreated(view, savedInstanceState);
            enhancedModeText = view.findViewById(R.id.tv_enhanced_mode);
            appList = view.findViewById(R.id.rv_app_live_cn_list);
            appList.setHasFixedSize(true);
            appList.setLayoutManager(new GridLayoutManager(context, 3));
            appList.setAdapter(appAdapter);
            scanIcon = view.findViewById(R.id.iv_scan_ble);
            view.findViewById(R.id.ll_more).setOnClickListener(this);
            scanIcon.setOnClickListener(this);
            // Same action as the first-time listener: opens accessibility settings with request
            // code 3, which onActivityResult answers with a toast.
            enhancedModeText.setOnClickListener(v -> startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 3));
            enhancedModeText.setVisibility(View.GONE);
            return;
        }
        // Layout flags for the base class are set before the base onViewCreated runs.
        fitsSystem = true;
        statusBarDarkFont = true;
        hideNavigationBar = false;
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        context = getContext();

        locationDialog = new LayerDialog(activity);
        locationDialog.autoDismiss = true;
        linkingDialog = new LinkingDialog(activity);
        toaster = new ToastHelper(context);

        enhancedModeText = view.findViewById(R.id.tv_enhanced_mode);
        appList = view.findViewById(R.id.rv_app_live_cn_list);
        appAdapter = new TrackerAppAdapter();
        appAdapter.titleColor = 0xFF000000;
        // A grid tap first checks that the app's package, held in path, is installed. Only then is
        // the app remembered and the tracking flow started.
        appAdapter.appClickListener = appInfo -> {
            if (!AppIdProvider.isAppInstalled(context, appInfo.path)) {
                toaster.showToastRes(R.string.app_not_installed, Toast.LENGTH_SHORT);
                return;
            }

            selectedApp = appInfo;
            startTrackingFlow();
        };

        // the Chinese UI shows the domestic live apps, any other language the international ones
        boolean isLanguageRight = getString(R.string.menu_about_us).equals("关于我们");
        // Each ResourceInfo holds label, icon, package, launch activity, URL scheme and the window
        // class names that count as its camera screens. launchTargetApp uses package and activity
        // when both are set, and the scheme otherwise.
        ArrayList<ResourceInfo> domesticApps = new ArrayList<>();
        ArrayList<ResourceInfo> chineseApps = new ArrayList<>();

        ArrayList<String> chineseEntries;
        chineseEntries = new ArrayList<>();
        chineseEntries.add("com.ss.android.ugc.aweme.shortvideo.ui.VideoRecordNewActivity");
        chineseEntries.add("com.ss.android.ugc.aweme.live.LiveBroadcastActivity");
        // No launch activity is given here, so launchTargetApp opens this entry through its
        // scheme.
        domesticApps.add(new ResourceInfo("抖音", R.mipmap.ic_douyin_icon, "com.ss.android.ugc.aweme", null, "snssdk1128", chineseEntries));

        chineseEntries = new ArrayList<>();
        chineseEntries.add("com.yxcorp.gifshow.camera.record.CameraActivity");
        chineseEntries.add("com.ss.android.ugc.aweme.live.LiveBroadcastActivity");
        chineseEntries.add("com.kuaishou.live.core.basic.activity.LivePushActivity");
        domesticApps.add(new ResourceInfo("快手", R.mipmap.ic_kuaishou_icon, "com.smile.gifmaker", "com.yxcorp.gifshow.camera.record.CameraActivity", "kwai", chineseEntries));

        chineseEntries = new ArrayList<>();
        chineseEntries.add("com.taobao.tblive_opensdk.TBLiveActivity");
        domesticApps.add(new ResourceInfo("淘宝主播", R.mipmap.ic_taobao_icon, "com.taobao.live4anchor", "com.taobao.live4anchor.hompage.MainActivity", "tbmainlive", chineseEntries));

        chineseEntries = new ArrayList<>();
        chineseEntries.add("com.tencent.weishi.module.camera.ui.activity.CameraActivity");
        chineseEntries.add("com.tencent.ilive.pages.room.AnchorRoomActivity");
        domesticApps.add(new ResourceInfo("微视", R.mipmap.ic_weishi_icon, "com.tencent.weishi", "com.tencent.oscar.module.splash.SplashActivity", "ws590", chineseEntries));

        chineseEntries = new ArrayList<>();
        chineseEntries.add("com.duowan.liveroom.LiveRoomActivity");
        domesticApps.add(new ResourceInfo("虎牙", R.mipmap.ic_huya_icon, "com.duowan.live", "com.duowan.live.splash.SplashActivity", "huyalive", chineseEntries));

        chineseEntries = new ArrayList<>();
        chineseEntries.add("com.tencent.now.app.start.StartLiveActivity");
        chineseEntries.add("com.tencent.mobileqq.activity.CameraCaptureActivity");
        domesticApps.add(new ResourceInfo("NOW", R.mipmap.ic_now_icon, "com.tencent.now", "com.tencent.now.mainpage.activity.LiveMainActivity", "tnow", chineseEntries));

        chineseEntries = new ArrayList<>();
        // These two entries share one empty entries list, so they add no class names to
        // cameraActivityNames. With no scheme, they launch only through package and activity.
        chineseApps.add(new ResourceInfo("TikTok", R.mipmap.ic_tiktok_icon, "com.zhiliaoapp.musically", "com.ss.android.ugc.aweme.main.MainActivity", null, chineseEntries));
        chineseApps.add(new ResourceInfo("YouTube", R.mipmap.ic_youtube_icon, "com.google.android.youtube", "com.google.android.youtube.app.honeycomb.Shell$HomeActivity", null, chineseEntries));

        chineseEntries = new ArrayList<>();
        chineseEntries.add("com.facebook.inspiration.activity.InspirationCameraActivity");
        chineseEntries.add("com.facebook.inspiration.composer.InspirationComposerActivity");
        chineseApps.add(new ResourceInfo("Facebook", R.mipmap.ic_facebook_icon, "com.facebook.katana", "com.facebook.katana.activity.FbMainTabActivity", null, chineseEntries));

        chineseEntries = new ArrayList<>();
        chineseEntries.add("com.instagram.modal.ModalActivity");
        chineseApps.add(new ResourceInfo("Instagram", R.mipmap.ic_instagram_icon, "com.instagram.android", "com.instagram.mainactivity.MainActivity", null, chineseEntries));

        chineseEntries = new ArrayList<>();
        chineseEntries.add("com.snap.mushroom.MainActivity");
        chineseApps.add(new ResourceInfo("Snapchat", R.mipmap.ic_snapchat_icon, "com.snapchat.android", "com.snapchat.android.LandingPageActivity", null, chineseEntries));

        chineseEntries = new ArrayList<>();
        chineseEntries.add("sg.bigo.live.produce.record.VideoRecordActivity");
        chineseApps.add(new ResourceInfo("Likee", R.mipmap.ic_likee_icon, "video.like", "com.yy.iheima.startup.MainActivity", null, chineseEntries));

        appAdapter.apps = isLanguageRight ? domesticApps : chineseApps;

        // activities in which face tracking is allowed
        cameraActivityNames.clear();
        // Both lists are merged whatever the UI language, so tracking can run in any listed app's
        // camera screens even when that app is not in the grid.
        for (ResourceInfo appInfo : domesticApps) {
            cameraActivityNames.addAll(appInfo.entries);
        }
        for (ResourceInfo appInfo : chineseApps) {
            cameraActivityNames.addAll(appInfo.entries);
        }
        // Extra camera screens that are allowed for tracking but not offered in the grid.
        cameraActivityNames.add("com.meitu.myxj.selfie.merge.activity.SelfieCameraActivity");
        cameraActivityNames.add("com.kwai.m2u.main.CameraActivity");
        cameraActivityNames.add("com.light.beauty.mainpage.MainActivity");
        cameraActivityNames.add("com.meitu.app.meitucamera.ActivityCamera");
        cameraActivityNames.add("com.linecorp.b612.android.activity.ActivityCamera");
        cameraActivityNames.add("com.benqu.wuta.activities.preview.PreviewActivity");
        cameraActivityNames.add("us.pinguo.camera2020.activity.Camera2020Activity");

        appList.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        appList.setLayoutManager(layoutManager);
        appList.setAdapter(appAdapter);
        scanIcon = view.findViewById(R.id.iv_scan_ble);

        LinearLayout llMore = view.findViewById(R.id.ll_more);
        llMore.setOnClickListener(this);
        scanIcon.setOnClickListener(this);

        String title = "";
        String message = "\n" + getString(R.string.dialog_tip_disconnect);
        String[] buttons = new String[]{getString(R.string.cancel), getString(R.string.yes)};
        // Buttons are cancel at index 0 and yes at index 1; only yes has an effect.
        alertDialog = new AlertDialogBuilder(title, message, "", buttons, activity, AlertDialogBuilder.AlertDialogType.Alert, new ConfirmListener() {
            @Override
            public void onButtonClick(int index) {
                if (index == 1) {
                    // After showDisconnectAlert has shown this alert, yes stops scanning.
                    // Otherwise yes opens the settings activity, reordered to the front, with
                    // UpgradeFirmwareKey set.
                    if (firmwareUpgradeNeeded) {
                        AppConfig.getInstance().checkAndStopScan();
                    } else {
                        Intent intent = new Intent(activity, AFISettingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("UpgradeFirmwareKey", true);
                        activity.startActivity(intent);
                    }

                }
            }
        });
        alertDialog.setCancelable(true);

        // Overlay-permission prompt. Its yes button opens the system overlay settings with request
        // code 2, and onActivityResult then binds the service or shows the more-app prompt.
        UIAlertDialog.OooO0OO overlayPermissionBuilder = new UIAlertDialog.OooO0OO(getActivity());
        overlayPermissionBuilder.OooOO0O(R.string.floating_operation_menu);
        overlayPermissionBuilder.OooOO0o(R.color.colorAlertTitle);
        overlayPermissionBuilder.OooO0Oo(R.string.floating_operation_menu_introduce);
        overlayPermissionBuilder.OooO0o0(R.color.colorAlertMessage);
        overlayPermissionBuilder.OooO0oO(R.color.colorAlertButton);
        overlayPermissionBuilder.OooO0o(new MenuClickListener());
        overlayPermissionBuilder.OooO0oO(R.color.colorAlertButton);
        overlayPermissionBuilder.OooO(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri), 2);
            }
        });
        overlayPermissionBuilder.OooO = MediaUtils.dpToPx(getActivity(), 160.0F);
        overlayPermissionBuilder.OooOO0(R.color.colorAlertButton);
        overlayPermissionBuilder.OooO0oo(R.color.colorAlertButton);
        UIAlertDialog dialog = overlayPermissionBuilder.OooO0OO();
        dialog.OooO0O0();
        overlayPermissionDialog = dialog;
        // Not cancelable, so the prompt closes only through its buttons or a dismiss from
        // onActivityResult.
        overlayPermissionDialog.setCancelable(false);
        overlayPermissionDialog.setOnDismissListener(new MenuDismissListener());

        // Prompt shown by ll_more once overlay permission is held. Its yes button clears
        // selectedApp, so the launch that follows goes to the home screen.
        UIAlertDialog.OooO0OO moreAppBuilder = new UIAlertDialog.OooO0OO(getActivity());
        moreAppBuilder.OooOO0O(R.string.tracker_more_app);
        moreAppBuilder.OooOO0o(R.color.colorAlertTitle);
        moreAppBuilder.OooO0Oo(R.string.tracker_more_app_introduce);
        moreAppBuilder.OooO0o0(R.color.colorAlertMessage);
        moreAppBuilder.OooO0oO(R.color.colorAlertButton);
        moreAppBuilder.OooO0o(new MoreAppClickListener());
        moreAppBuilder.OooO0oO(R.color.colorAlertButton);
        moreAppBuilder.OooO(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedApp = null;
                startTrackingFlow();
            }
        });
        moreAppBuilder.OooO = MediaUtils.dpToPx(getActivity(), 160.0F);
        moreAppBuilder.OooOO0(R.color.colorAlertButton);
        moreAppBuilder.OooO0oo(R.color.colorAlertButton);
        UIAlertDialog moreDialog = moreAppBuilder.OooO0OO();
        moreDialog.OooO0O0();
        moreAppDialog = moreDialog;
        moreAppDialog.setCancelable(false);
        moreAppDialog.setOnDismissListener(new MoreAppDismissListener());

        enhancedModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivityForResult(i, 3);
            }
        });

        // MoveController turns face rects into directions reported to trackerListener. The same
        // object is also the lock that trackFaceRect and the Exit command share.
        faceTracker = new MoveController(context);
        faceTracker.moveListener = trackerListener;
        trackerController = new BleCommandSender(context);
        // Limits the recognised device types to these two.
        GimbalModelRegistry.bleDevices = new DeviceType[]{DeviceType.AI_SHOOT_V1, DeviceType.AIX_V1};
        // Starts delivery to the subscriber methods below; onDestroy unregisters.
        MediaUtils.registerBus(this);

        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == -1) {
                    return;
                }
                // snap to the nearest multiple of 90 degrees
                orientation = (orientation + 45) / 90 * 90;
                orientation %= 360;
                if (orientation == lastOrientation) {
                    return;
                }

                // The snapped value is stored before it is combined with the display rotation, so
                // the next call can skip unchanged readings.
                lastOrientation = orientation;
                int realJpegQuality = 0;
                int rotation = 0;
                rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                switch (rotation) {
                    case Surface.ROTATION_90:
                        realJpegQuality = 90;
                        break;
                    case Surface.ROTATION_180:
                        realJpegQuality = 180;
                        break;
                    case Surface.ROTATION_270:
                        realJpegQuality = 270;
                        break;
                    case Surface.ROTATION_0:
                        realJpegQuality = 0;
                        break;
                    default:
                        break;
                }
                // Combines display rotation and device orientation into degrees. Example: a device
                // reading of 100 snaps to 90, and display ROTATION_0 adds 0, so 360 - 90 = 270.
                // CameraParams.jpegQuality becomes 270, which trackFaceRect passes to
                // MoveController.
                realJpegQuality = 360 - ((realJpegQuality + lastOrientation) % 360);
                // The second modulo maps 360 to 0 when both angles add up to a multiple of 360,
                // for example a reading of 0 with ROTATION_0.
                realJpegQuality = realJpegQuality % 360;
                CameraParams.jpegQuality = realJpegQuality;
            }
        };

        ScreenUtils2.isChineseLocale(getContext());
        // system camera of the device brand
        String brand = Build.BRAND.toUpperCase();
        String product = Build.PRODUCT;
        // The product check runs before the brand checks, so it takes precedence. An unmatched
        // brand leaves cameraPackage null, and the system-camera button then only shows a toast.
        if (product.equalsIgnoreCase("lineage_hydrogen")) {
            cameraPackage = "org.cyanogenmod.snap";
            cameraActivity = "com.android.camera.CameraActivity";
        } else if (brand.equalsIgnoreCase("HUAWEI")) {
            cameraPackage = "com.huawei.camera";
            cameraActivity = "com.huawei.camera.controller.CameraActivity";
        } else if (brand.equalsIgnoreCase("OnePlus")) {
            cameraPackage = "com.oneplus.camera";
            cameraActivity = "com.oneplus.camera.OPCameraActivity";
        } else if (brand.equalsIgnoreCase("SAMSUNG")) {
            cameraPackage = "com.sec.android.app.camera";
            cameraActivity = "com.sec.android.app.camera.Camera";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            cameraPackage = "com.android.camera";
            cameraActivity = "com.android.camera.Camera";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            cameraPackage = "com.oppo.camera";
            cameraActivity = "com.oppo.camera.Camera";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            cameraPackage = "com.android.camera";
            cameraActivity = "com.android.camera.CameraActivity";
        } else if (brand.equalsIgnoreCase("google")) {
            cameraPackage = "com.google.android.GoogleCamera";
            cameraActivity = "com.android.camera.CameraLauncher";
        } else if (brand.equalsIgnoreCase("SMARTISAN")) {
            cameraPackage = "com.android.camera2";
            cameraActivity = "com.android.camera.CameraActivity";
        }

        // The built-in camera's activity joins the allowed list only when a brand matched. The
        // loop stops at the first installed package with that name.
        if (cameraPackage != null) {
            cameraActivityNames.add(cameraActivity);
            List<PackageInfo> packageInfos = getActivity().getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                if (packageInfo.applicationInfo.packageName.equals(cameraPackage)) {
                    ImageUtils2.drawableToBitmap(packageInfo.applicationInfo.loadIcon(getActivity().getPackageManager()));
                    boolean connected = AppConfig.getInstance().scanFlag;
                    break;
                }
            }
        }
        // Screen capture is prepared here. It is stopped on cb_app, on the Exit command and in
        // onDestroy.
        ChessScreenCapture.getInstance().init(getContext());
        enhancedModeText.setVisibility(View.GONE);
    }

    /**
     * True when either the overlay setting or the app-op for system alert windows allows drawing.
     * Settings.canDrawOverlays needs API 23 or later.
     */
    public final boolean hasOverlayPermission() {
        AppOpsManager manager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        int operation = manager.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(), activity.getPackageName());
        return Settings.canDrawOverlays(context) || operation == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Reads the enabled services on every call, so onResume and request code 3 both see the
     * current system setting.
     */
    public final boolean isAccessibilityServiceEnabled() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
        for (AccessibilityServiceInfo enabledService : enabledServices) {
            // Only services with generic feedback are listed, and the id is compared as
            // "package/service class". It matches only when the installed application id is
            // com.aldetro.photo.aix.
            if (enabledService.getId().equals("com.aldetro.photo.aix/com.aldetro.photo.service.WindowChangeDetectingService")) {
                return true;
            }
        }
        return false;
    }

    public final void dismissLinkingDialog() {
        if (linkingDialog != null && linkingDialog.isShown()) {
            linkingDialog.dismiss();
        }
    }

    public final void launchTargetApp() {
        if (selectedApp != null) {
            try {
                String packageName = selectedApp.path;
                String activityName = selectedApp.mimeType;
                String schemeName = selectedApp.thumbnail;
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(activityName)) {
                    if (!TextUtils.isEmpty(schemeName)) {
                        Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeName + "://"));
                        start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(start);
                    }
                } else {
                    Intent start = new Intent(Intent.ACTION_MAIN);
                    start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    start.setComponent(new ComponentName(packageName, activityName));
                    startActivity(start);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // no app selected: go to the home screen
            Intent pkg = new Intent(Intent.ACTION_MAIN);
            pkg.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pkg.addCategory(Intent.CATEGORY_HOME);
            startActivity(pkg);
        }

        // After any launch, message 3 goes to the service while JumpController.sPaused is false.
        if (!JumpController.sPaused) {
            Message message = new Message();
            message.what = 3;
            try {
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blue when active, gray otherwise. Used both by the blink loop and to show connection state.
     */
    public final void setScanIconActive(boolean active) {
        scanIcon.setColorFilter(active ? ContextCompat.getColor(activity, R.color.blue) : Color.GRAY);
    }

    /**
     * Debounces direction changes. A repeat of the current direction is ignored, and each new one
     * replaces the pending message 5. For example, LEFT at 0 ms and then RIGHT at 100 ms sends
     * only 2 to the service, at about 400 ms.
     */
    public final DataCallback trackerListener = new DataCallback() {
        @Override
        public void onEventReceived(Base.MoveDirection direction) {
            if (moveDirection == direction) {
                return;
            }
            moveDirection = direction;
            if (handler.hasMessages(5)) {
                handler.removeMessages(5);
            }
            handler.sendEmptyMessageDelayed(5, 300);
        }

        @Override
        public void onBufferReady(byte[] buffer) {
        }
    };

    public final void trackFaceRect(int frameWidth, int frameHeight, RectF faceRect) {
        try {
            // Runs under the faceTracker lock, which the Exit command also takes, so an exit
            // cannot interleave with an update.
            synchronized (faceTracker) {
                if (faceRect == null || faceRect.width() <= 0) {
                    // No face: at most once per 200 ms, any pending message 3 is replaced by one
                    // due in 70 ms, so a short dropout collapses into one tracker update.
                    // trackingPaused ends up false.
                    if (System.currentTimeMillis() - lastNoFaceTime > 200) {
                        lastNoFaceTime = System.currentTimeMillis();
                        if (handler.hasMessages(3)) {
                            handler.removeMessages(3);
                        }
                        handler.sendEmptyMessageDelayed(3, 70);
                        trackingPaused = trackingPaused && false;
                    }
                    return;
                }

                // A visible face cancels pending no-face and BLE messages, so a recovered face is
                // not followed by a stale update.
                if (handler.hasMessages(3)) {
                    handler.removeMessages(3);
                }

                if (handler.hasMessages(4)) {
                    handler.removeMessages(4);
                }

                // throttle tracking updates to one per 50 ms
                if (System.currentTimeMillis() - lastTrackTime > 50) {
                    lastTrackTime = System.currentTimeMillis();
                    // Passes the face rect against the whole frame, the rotation from the
                    // orientation listener and JumpController.sEnabled.
                    faceTracker.onRegionChanged(faceRect, new Rect(0, 0, frameWidth, frameHeight), CameraParams.jpegQuality, JumpController.sEnabled);
                } else if (!trackingPaused) {
                    trackingPaused = true;
                    trackerController.sendModeRequest();

                    if (serviceMessenger != null) {
                        Message message = new Message();
                        message.what = 2;
                        message.arg1 = 0;
                        serviceMessenger.send(message);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a RemoteException from the send, is logged and the frame is
            // dropped.
            e.printStackTrace();
        }
    }

    /**
     * With needScan and scanFlag both set, shows the alert with its title hidden and the
     * disconnect message, then marks firmwareUpgradeNeeded. An alert already on screen leaves
     * nothing to do. Any other case falls through to the Bluetooth and location checks.
     */
    public final void showDisconnectAlert(boolean needScan) {
        if (activity.isDestroyed()) {
            return;
        }
        if (needScan && AppConfig.getInstance().scanFlag) {
            if (alertDialog != null && !alertDialog.isShowing()) {
                // A null title makes the title view hidden just below.
                alertDialog.title = null;
                TextView titleView = alertDialog.contentView.findViewById(R.id.tvAlertTitle);
                if (alertDialog.title != null) {
                    titleView.setText(alertDialog.title);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                alertDialog.message = "\n" + getString(R.string.dialog_tip_disconnect);
                TextView messageView = alertDialog.contentView.findViewById(R.id.tvAlertMsg);
                if (alertDialog.message != null) {
                    messageView.setText(alertDialog.message);
                } else {
                    messageView.setVisibility(View.GONE);
                }
                alertDialog.show();
                firmwareUpgradeNeeded = true;
            }
            return;
        }

        checkBluetoothAndLocation();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_app:
                // Leaves screen tracking for the in-app camera. Capture stops and the service is
                // unbound before the camera activity starts.
                ChessScreenCapture.getInstance().stop();
                if (serviceBound) {
                    serviceBound = false;
                    getActivity().unbindService(serviceConnection);
                }
                MyService.running = false;
                Intent today = new Intent(context, CameraAIXActivity.class);
                startActivity(today);
                break;
            case R.id.cb_sys_camera:
                // Requires a matched built-in camera. selectedApp is left as it is for the launch.
                if (cameraPackage == null || cameraActivity == null) {
                    toaster.showToast(Toast.LENGTH_SHORT, "找不到系统相机");
                    return;
                }
                startTrackingFlow();
                break;
            case R.id.iv_scan_ble:
                // Marks the tap so the checks show the device dialog instead of scheduling a
                // background scan.
                scanRequested = true;
                showDisconnectAlert(true);
                break;
            case R.id.ll_more:
                // The more-app prompt is reached only after overlay permission; otherwise the
                // permission prompt comes first.
                selectedApp = null;
                boolean ruquirePermission = !hasOverlayPermission();
                if (ruquirePermission) {
                    overlayPermissionDialog.show();
                } else {
                    moreAppDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDestroy() {
        // Stops orientation updates, event delivery and every queued handler message before
        // releasing capture and the service binding.
        super.onDestroy();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        MediaUtils.unregisterBus(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ChessScreenCapture.getInstance().stop();
        if (serviceBound) {
            serviceBound = false;
            activity.unbindService(serviceConnection);
        }
        MyService.running = false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Detaches the app-info timer's listener, cancels and drops the scan timer, and stops the
        // blink. onResume restarts the blink, and the checks schedule a new scan timer.
        TaskLauncher launcher = MyApplication.instance.appInfoLoader;
        if (launcher != null) {
            if (launcher.started) {
                launcher.timer.listener = null;
            }
        }
        AppConfig bleManager = AppConfig.getInstance();
        Timer timer = bleManager.scanTimer;
        if (timer != null) {
            timer.cancel();
            bleManager.scanTimer = null;
        }
        handler.removeMessages(2);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (orientationListener != null) {
            orientationListener.enable();
        }

        int currentOrientation = getResources().getConfiguration().orientation;

        // Coming back while sPaused is set and sRunning is not sends message 1 to the service, if
        // it is connected.
        if (JumpController.sPaused && !JumpController.sRunning) {
            try {
                Message message = new Message();
                message.what = 1;
                if (serviceMessenger != null) {
                    serviceMessenger.send(message);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Copies the current accessibility setting into preferences, the JumpController flags and
        // the label. When it is enabled, pending message 2 on the service's handler is dropped.
        if (isAccessibilityServiceEnabled()) {
            AppPreferences.setAccessibilityServiceEnabled(context, true);
            JumpController.sRunning = true;
            JumpController.sPaused = true;
            enhancedModeText.setText(R.string.enhanced_mode_opened);
            if (WindowChangeDetectingService.instance != null && WindowChangeDetectingService.instance.eventHandler != null) {
                WindowChangeDetectingService.instance.eventHandler.removeMessages(2);
            }
        } else {
            AppPreferences.setAccessibilityServiceEnabled(context, false);
            JumpController.sRunning = false;
            JumpController.sPaused = false;
            enhancedModeText.setText(R.string.open_enhanced_mode);
        }
        // Removing before sending means a resume never starts a second blink loop; two loops would
        // toggle the icon twice per 700 ms.
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
        setScanIconActive(AppConfig.getInstance().scanFlag);
        MyApplication appInstance = MyApplication.instance;
        appInstance.initAppInfo();
        // Reset on every resume, so a scan tap only affects the check chain it started.
        scanRequested = false;

        // On first run in a Chinese locale, the policy dialog defers the Bluetooth checks to
        // onResult; otherwise the checks run at once.
        if (ScreenUtils2.isChineseLocale(context) && !AppPreferences.isProtocolPolicyAccepted(context)) {
            PrivacyPolicyDialog.getInstance().showPolicy(context,
                    "用户协议和隐私政策概要", AppIdProvider.getAppName(context), ScreenTrackerFragment.this);
        } else {
            checkBluetoothAndLocation();
        }

        dismissLinkingDialog();
    }

    @Override
    public final void onResult(boolean confirm) {
        // Acceptance is stored, the analytics SDK is started and resumed, and the deferred checks
        // then run.
        if (confirm) {
            AppPreferences.setProtocolPolicyAccepted(context);
            MyApplication.instance.initUmeng(false);
            MobclickAgent.onResume(context);
            checkBluetoothAndLocation();
        } else {
            // Declining the policy closes the host activity.
            activity.finish();
        }
    }

    @Override
    public final void onAgree() {
        // The two policy links open the user protocol and privacy policy screens.
        UserProtocolActivity.launch(activity);
    }

    @Override
    public final void onDisagree() {
        PrivacyPolicyActivity.start(activity);
    }

    /**
     * Checks in order: Bluetooth on, location permission, GPS provider, then device dialog or
     * timed scan. Each failed step ends the chain, and the next onResume runs it again from the
     * start.
     */
    public final void checkBluetoothAndLocation() {
        if (!AppConfig.getInstance().isBluetoothEnabled()) {
            Intent enableBTIntent = new Intent();
            enableBTIntent.setAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBTIntent, 909);
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Only coarse location is checked, but fine and coarse are both requested. The
            // rationale appears if either was denied before, and its dismiss listener receives the
            // request array.
            boolean permissionRationale2 = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

            final String[] requestedPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            if (permissionRationale2) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.permission_rationale_title)
                        .setMessage(R.string.permission_rationale_location)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(new PermissionRationaleDismissListener(this, requestedPermissions))
                        .show();
            } else {
                ActivityCompat.requestPermissions(activity, requestedPermissions, 910);
            }
        } else {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider counts as location being on.
            boolean locationServiceEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!locationServiceEnabled) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.notifyTitle)
                        .setMessage(R.string.gpsNotifyMsg)
                        .setNegativeButton(R.string.cancel, new DismissDialogListener())
                        .setPositiveButton(R.string.setting_goto, new DialogClickHandler(this, 3))
                        .setCancelable(false).show();
            } else if (locationDialog.isShown()) {
                // The dialog is already on screen, so repeated resumes do not stack it.
                return;
            } else if (scanRequested) {
                // After a scan tap, AIX_V1 is stored in the app's dataStore and the location
                // dialog is shown.
                DeviceType deviceType = DeviceType.AIX_V1;
                locationDialog.autoDismiss = true;
                MyApplication.instance.dataStore = deviceType;
                locationDialog.show();
            } else {
                AppConfig.getInstance().scheduleScanTimer();
            }
        }
    }

    /**
     * The first call binds MyService with action show and records whether bindService accepted; it
     * does not launch the app. Once bound, a later call launches the app only while
     * MyService.running is set.
     */
    public final void bindTrackerService() {
        if (!serviceBound) {
            Intent service = new Intent(getActivity(), MyService.class);
            service.putExtra("action", "show");
            serviceBound = getActivity().bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        } else if (MyService.running) {
            launchTargetApp();
        }
    }

    /**
     * Gate for tracking: it needs scanFlag. It then launches directly if the service runs,
     * otherwise it asks for overlay permission without stacking the prompt, or binds.
     */
    public final void startTrackingFlow() {
        if (!AppConfig.getInstance().scanFlag) {
            toaster.showToastRes(R.string.toast_no_link, Toast.LENGTH_SHORT);
        } else {
            if (MyService.running) {
                launchTargetApp();
            } else {
                boolean ruquirePermission = !hasOverlayPermission();
                if (ruquirePermission) {
                    if (!overlayPermissionDialog.isShowing()) {
                        overlayPermissionDialog.show();
                    }
                } else {
                    bindTrackerService();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                break;
            case 2:
                // Code 2 returns from overlay settings. If permission is now held, an open prompt
                // is closed and the service bound; with no app selected, the more-app prompt
                // appears instead.
                if (hasOverlayPermission()) {
                    if (overlayPermissionDialog.isShowing()) {
                        overlayPermissionDialog.dismiss();
                        bindTrackerService();
                    } else if (selectedApp == null) {
                        moreAppDialog.show();
                    }
                }
                break;
            case 911:
                LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                boolean locationServiceEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (locationServiceEnabled && AppConfig.getInstance().scanFlag) {
                }
                break;
            case 3:
                // Code 3 returns from accessibility settings. sRunning follows the setting and a
                // long toast reports the result.
                if (isAccessibilityServiceEnabled()) {
                    JumpController.sRunning = true;
                } else {
                    JumpController.sRunning = false;
                }
                if (JumpController.sRunning) {
                    toaster.showToastRes(R.string.enhanced_mode_opened, Toast.LENGTH_LONG);
                } else {
                    toaster.showToastRes(R.string.enhanced_mode_open_failure, Toast.LENGTH_LONG);
                }
                break;
            // Code 909 returns from the Bluetooth request; the onResume that follows repeats the
            // checks.
            case 909:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 910:
                // Only the first result, for fine location, decides. A denied or empty result does
                // nothing here, and the next onResume asks again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (scanRequested) {
                        // After a scan tap, the device dialog opens with its camera button hidden;
                        // otherwise a timed scan starts.
                        BleDialogFragment.showCameraButton = false;
                        BleDialogFragment.defaultInstance.show(activity.getFragmentManager(), null);
                    } else {
                        AppConfig.getInstance().scheduleScanTimer();
                    }
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onTrackerAppMonitor(TrackerWindowEvent navigateEvent) {
        // The package name only takes part in the null check; the activity name alone is matched
        // against cameraActivityNames.
        String className = navigateEvent.packageName;
        String activityName = navigateEvent.className;
        // Both names null clears sRunning and sDebug. Otherwise sDebug is true only while the
        // foreground class is listed, and an empty list leaves it unchanged.
        if (className == null && activityName == null) {
            JumpController.sRunning = false;
            JumpController.sDebug = false;
            return;
        }
        if (cameraActivityNames != null && cameraActivityNames.size() > 0) {
            JumpController.sDebug = cameraActivityNames.contains(activityName);
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanMessageEvent(ConfigHolder2 event) {
        final ScanStatus status = event.target;
        // AutoScanConnect connects to the found MAC and writes the device's bytes, unless a
        // connection already exists. bleDevice must be non-null here.
        if (status == ScanStatus.AutoScanConnect) {
            boolean confirmed = AppConfig.getInstance().isConnected();
            if (confirmed) {
                return;
            }
            BleCommand bleCommand = event.config;
            byte[] bleCommandData = bleCommand.bleDevice.OooOO0;
            String mac = bleCommand.address;
            AppConfig.getInstance().connectByMac(mac);
            BufferWriter.writeBuffer(bleCommandData, true);
        } else if (status == ScanStatus.ScanFinished) {
            // ScanFinished re-enables the camera button. If the device dialog is not open and
            // nothing is connected, task 7 with the scan results is posted 200 ms later.
            BleDialogFragment.showCameraButton = true;
            if (!BleDialogFragment.defaultInstance.isAdded()) {
                if (!AppConfig.getInstance().isConnected() && !AppConfig.getInstance().scanFlag) {
                    final ArrayList<BleCommand> validBleCommands = AppConfig.getInstance().scanResults;

                    handler.postDelayed(new TaskRunnable3(7, this, validBleCommands), 200);
                }
            }
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMessageEvent(DeviceMessageEvent event) {
        // Device actions count only while scanFlag is set. SelectTrack is passed to the service as
        // message 1.
        if (event.action != null) {
            if (!AppConfig.getInstance().scanFlag) {
                return;
            }
            if (event.action == ActionType.SelectTrack) {
                try {
                    if (serviceMessenger != null) {
                        Message message = new Message();
                        message.what = 1;
                        serviceMessenger.send(message);
                    } else {
                        isVisible();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBLEEvent(BleEvent event) {
        // Acts only for BLE_DEVICE_CONNECTING: the toast overlay is cleared, and the linking
        // dialog is shown once, with its text set after show.
        if (event != BleEvent.BLE_FIND_DEVICE && event == BleEvent.BLE_DEVICE_CONNECTING) {
            toaster.clearOverlay();
            if (!getActivity().isFinishing() && !linkingDialog.isShown()) {
                linkingDialog.show();
                linkingDialog.setMessage(linkingDialog.getActivity().getString(R.string.dialog_linking));
            }
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent event) {
        // Success stops the blink and shows the icon blue. Failure restarts the blink, and loss
        // restarts it from gray. Each case hides the linking dialog, and failure or loss also
        // clears trackingPaused.
        if (event.status.equals(ConnectState.ConnectSuccess)) {
            handler.removeMessages(2);
            dismissLinkingDialog();
            setScanIconActive(true);
        } else if (event.status.equals(ConnectState.ConnectFail)) {
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
            dismissLinkingDialog();
            trackingPaused = trackingPaused && false;
        } else if (event.status.equals(ConnectState.DisConnected)) {
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
            setScanIconActive(false);
            trackingPaused = trackingPaused && false;
            dismissLinkingDialog();
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onScreenRecorderFace(RequestSlot event) {
        // Stop and StartTracker are ignored, and Start launches the selected app.
        // StartGestureRecognition and StopTracker queue an empty message 1, which acts as no face.
        if (event.state != RecognitionCommand.Stop) {
            if (event.state == RecognitionCommand.Start) {
                launchTargetApp();
            } else if (event.state != RecognitionCommand.StartTracker) {
                if (event.state == RecognitionCommand.StartGestureRecognition) {
                    handler.sendEmptyMessage(1);
                } else if (event.state == RecognitionCommand.StopTracker) {
                    handler.sendEmptyMessage(1);
                } else if (event.state == RecognitionCommand.TrackerResult) {
                    // TrackerResult queues the result with startIndex and endIndex as frame width
                    // and height. Going through message 1 keeps face handling in arrival order on
                    // the handler.
                    DetectionResult2 result = event.location;
                    Message message = new Message();
                    message.what = 1;
                    DetectionResult2 faceResult = result;
                    if (faceResult != null) {
                        message.getData().putSerializable("faceResult", faceResult);
                    }
                    message.getData().putInt("width", event.startIndex);
                    message.getData().putInt("height", event.endIndex);
                    handler.sendMessage(message);
                } else if (event.state == RecognitionCommand.Exit) {
                    // Exit tears down under the faceTracker lock, so no trackFaceRect call runs
                    // part way. Capture stops, the service unbinds, the flags reset, pending 3 and
                    // 4 are removed, and the tracker gets a final update with true.
                    synchronized (faceTracker) {
                        ChessScreenCapture.getInstance().stop();
                        if (serviceBound) {
                            serviceBound = false;
                            getActivity().unbindService(serviceConnection);
                        }
                        JumpController.sPaused = false;
                        MyService.running = false;
                        if (handler.hasMessages(3)) {
                            handler.removeMessages(3);
                        }

                        if (handler.hasMessages(4)) {
                            handler.removeMessages(4);
                        }
                        faceTracker.scheduleUpdate(true);
                    }
                }
            }
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_screen_tracker, container, false);
    }

    /**
     * Dismissing the overlay prompt runs no code.
     */
    public static final class MenuDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public final void onDismiss(DialogInterface dialog) {
        }
    }

    public static final class MenuClickListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Dismissing the more-app prompt runs no code.
     */
    public static final class MoreAppDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public final void onDismiss(DialogInterface dialog) {
        }
    }

    public static final class MoreAppClickListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
        }
    }
}
