/*
 * Turns face rectangles that arrive at a main-thread handler into gimbal movement through
 * MoveController. A frame is passed on at most once per 40 ms, and only while the gimbal is in
 * lock-follow mode or no follow state is known; in any other mode it asks for a mode change every
 * 300 ms. A background FaceTrackingLoop, started only for product type 2 with the scan flag set,
 * asks for the gimbal settings every trackIntervalMs while no face is detected. faceDetected is
 * shared between the handler and the loop. MoveController sends move directions back through
 * trackingCallback to the tracker view.
 */
package com.aldetro.activity;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.hjq.bar.TitleBar;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.screendetector.ScreenTrackerView;

import org.greenrobot.eventbus.ThreadMode;

import app.media.Base;
import app.media.BleCommandSender;
import app.media.AppConfig;
import app.media.CameraParams;
import app.media.ConnectState;
import app.media.DataCallback;
import app.media.DispatchHandler;
import app.media.EventBusSubscribe;
import app.media.FollowMode;
import app.media.GimbalFollowState;
import app.media.MediaUtils;
import app.media.MoveController;
import app.media.OrientationListener2;
import app.media.StatusEvent;
import app.media.TrackerHost;
import app.media.JumpController;

@SuppressLint("LongLogTag")
public class ScreenFaceTrackeActivity extends BaseActivity implements View.OnClickListener{

    public static int unsetIndex = -1;
    /**
     * Used by two throttles: the 40 ms frame throttle and the 300 ms mode-request throttle.
     */
    public long lastFrameTime;
    public TitleBar titleBar;

    public ScreenTrackerView trackerView;
    public MoveController faceTracker;
    public OrientationListener2 orientationListener2;

    /**
     * Created without a Looper, so it is bound to the thread that builds the activity, the main
     * thread. Message 1 carries the frame width, the frame height and an optional RectF.
     */
    public final Handler messageHandler5 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int width = msg.getData().getInt("width");
                int height = msg.getData().getInt("height");
                RectF rect = null;
                // The rect is read only when a dimension is positive; a message with no data reads
                // zero for both and leaves rect null.
                if (width > 0 || height > 0) {
                    rect = msg.getData().getParcelable("rect");
                }

                GimbalFollowState info = CameraParams.deviceInfo;
                // A null follow state is treated like lock-follow, so tracking goes ahead before
                // any state arrives.
                if (info == null || info.getFollowMode() == FollowMode.LockFollow) {
                    if (rect != null && rect.width() > 0) {
                        if (!faceDetected) {
                            faceDetected = true;
                        }
                        long current = System.currentTimeMillis();
                        // Example: frames at 0, 30 and 50 ms after the last forward. The 30 ms
                        // frame is skipped, and the view gets message 2 with arg1 0 instead. The
                        // 50 ms frame is forwarded.
                        if (current - lastFrameTime > 40) {
                            lastFrameTime = System.currentTimeMillis();
                            // The whole frame is passed as the reference rectangle with the face
                            // rect, together with the JPEG quality and the JumpController flag.
                            Rect rect2 = new Rect(0, 0, width, height);
                            faceTracker.onRegionChanged(rect, rect2, CameraParams.jpegQuality, JumpController.sEnabled);
                        } else {
                            Message msg2 = new Message();
                            msg2.what = 2;
                            msg2.arg1 = 0;
                            trackerView.setMessager(msg2);
                        }
                    } else if (System.currentTimeMillis() - lastEmptyCheckTime > 200) {
                        lastEmptyCheckTime = System.currentTimeMillis();
                        messageHandler5.sendEmptyMessage(1);
                        if (faceDetected) {
                            faceDetected = false;
                        }
                    }
                } else {
                    // Not in lock-follow: a mode change is requested at most every 300 ms, and
                    // faceDetected is cleared so the loop keeps polling.
                    if (System.currentTimeMillis() - lastFrameTime > 300) {
                        lastFrameTime = System.currentTimeMillis();
                        trackerController.sendModeRequest();
                    }
                    faceDetected = false;
                }
            }
            super.handleMessage(msg);
        }
    };
    public long lastEmptyCheckTime;
    /**
     * Frame buffers are ignored; only move directions are passed to the view.
     */
    public final DataCallback trackingCallback = new DataCallback() {
        @Override
        public void onBufferReady(byte[] data) {

        }

        @Override
        public void onEventReceived(Base.MoveDirection moveDirection) {
            trackerView.setMoveDirection(moveDirection);
        }
    };

    public final class FaceTrackingLoop implements Runnable {
        /**
         * Built when the loop object is created in onCreate on the main thread, so
         * sendSettingsQuery runs there and not on the background thread.
         */
        public final Handler uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                trackerController.sendSettingsQuery();
                super.handleMessage(msg);
            }
        };

        @Override
        public void run() {
            // onDestroy sets trackingRunning false and the loop ends at its next check;
            // interrupting only breaks a sleep, which is caught and printed.
            while (trackingRunning) {
                try {
                    // While a face is detected the loop only sleeps in 5 ms steps and sends no
                    // settings queries.
                    if (faceDetected) {
                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    long now = System.currentTimeMillis();
                    // lastTrackTime starts at 0, so the first pass sends a query at once. With
                    // trackIntervalMs at 300, the next query is sent more than 300 ms later.
                    if (now - lastTrackTime > trackIntervalMs) {
                        lastTrackTime = System.currentTimeMillis();
                        if (now < 200) {
                            return;
                        }
                        Message message = new Message();
                        message.what = 1;
                        uiHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Thread trackingThread;

    public BleCommandSender trackerController;
    public final int trackIntervalMs;
    public long lastTrackTime = 0;
    public boolean trackingRunning = false;
    public boolean faceDetected;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        useImmersionBar = false;
        useStatusBarHelper = true;
        hideNavigationBar = true;
        darkStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_face_tracke);
        trackerController = new BleCommandSender(getApplicationContext());
        faceTracker = new MoveController(getApplicationContext());
        faceTracker.moveListener = trackingCallback;
        titleBar = (TitleBar) findViewById(R.id.toolBar);
        trackerView = findViewById(R.id.screenTrackerView);
        trackerView.setOnDialogClick(new TrackerHost(this));
        titleBar.setOnTitleBarListener(new DispatchHandler(this,7));
        orientationListener2 = new OrientationListener2(this, activityRef, 1);
        try {
            // The loop starts only when a data store exists with product type 2 and the scan flag
            // is set. Any exception here is printed, and the screen runs without the loop.
            if (MyApplication.instance.dataStore!=null && MyApplication.instance.dataStore.getProType() == 2) {
                if (AppConfig.getInstance().scanFlag && !trackingRunning) {
                    if (trackingThread == null) {
                        trackingThread = new Thread(new ScreenFaceTrackeActivity.FaceTrackingLoop());
                    }
                    // start() is called only when the thread is not RUNNABLE; starting a Thread
                    // object a second time throws, and the catch below prints that.
                    if (trackingThread.getState() != Thread.State.RUNNABLE) {
                        trackingRunning = true;
                        trackingThread.start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes pending messages, including the re-posted message 1, so the handler stops after
        // destroy.
        if (messageHandler5 != null) {
            messageHandler5.removeCallbacksAndMessages(null);
        }
        trackerView.onDestroy();
        MediaUtils.unregisterBus(this);
        try {
            // Clearing the flag ends the loop, and the interrupt wakes it from its sleep.
            if (trackingRunning) {
                trackingRunning = false;
                if (trackingThread != null) {
                    trackingThread.interrupt();
                    trackingThread = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (orientationListener2 != null) {
            orientationListener2.disable();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        disableOrientationOnStop = false;
        // When JumpController is paused and not running, the view is sent message 1 on each
        // resume.
        if(JumpController.sPaused && !JumpController.sRunning){
            Message message = new Message();
            message.what = 1;
            trackerView.setMessager(message);
        }
        if (orientationListener2 != null) {
            orientationListener2.enable();
        }
    }

    /**
     * 监听SystemInfoEvent事件。
     *
     * @param event 接收的消息
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onSystemInfoEvent(GimbalFollowState event) {

    }

    @Override
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent event) {
        // Both a successful and a failed connection close the connecting dialog; a disconnect does
        // nothing here.
        if (event.status.equals(ConnectState.ConnectSuccess) || event.status.equals(ConnectState.ConnectFail)) {
            bleConnectingDialog.dismiss();
        } else if (event.status.equals(ConnectState.DisConnected)) {
        }
    }

    /**
     * Sets the settings-query interval used by FaceTrackingLoop to 300 ms.
     */
    public ScreenFaceTrackeActivity() {
        trackIntervalMs = 300;
    }
}
