/*
 * Bound service that drives the floating view. onBind reads the "action" extra: "show" starts the
 * capture-consent activity and shows the view, "hide" hides it, and either way the Messenger
 * binder is returned. Clients then send numbered messages through that Messenger to trigger
 * floating-view actions. Capture events reach TrackerListener, which onCreate registers as
 * ChessScreenCapture's callback and onDestroy removes.
 */
package com.aldetro.screendetector;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.aldetro.photo.velronorGimbal.R;


import app.media.ActionRunnable;
import app.media.ChessScreenCapture;
import app.media.DetectionResult2;
import app.media.DispatchTask;
import app.media.ErrorCode;
import app.media.JumpController;
import app.media.EventBus;
import app.media.RecognitionCommand;
import app.media.RequestSlot;

/**
 * Bound service that owns the floating view and forwards ChessScreenCapture callbacks to
 * EventBus as RequestSlot messages.
 */
public class MyService extends Service {
    /**
     * Failure runnables are posted to the main looper, so they run on the main thread whatever
     * thread reports the failure.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This flag is static so other code can read the capture state without a bound instance. It is
     * set by onStart and cleared by onStop and onDestroy.
     */
    public static boolean running;

    public final Messenger messenger = new Messenger(new MessageHandler());
    public FloatingView floatingView;
    public final TrackerListener trackerListener = new TrackerListener();
    /**
     * lastFlickerTime holds the time of the last flicker toggle, used by onResult to throttle
     * flickering. It starts at 0, so the first located result always toggles.
     */
    public long lastFlickerTime;
    public boolean flickerToggle;

    /**
     * The no-argument Handler binds to the looper of the creating thread. It is created in a field
     * initializer while the service is constructed on the main thread, so messages are handled
     * there.
     */
    public final class MessageHandler extends Handler {
        MessageHandler() {
            super();
        }

        @Override
        public final void handleMessage(Message msg) {
            // Code 1 clicks the tracker face, code 2 sets icon rotation from arg1, and code 3
            // shows the menu; other codes do nothing. Only code 1 checks floatingView for null.
            final int code = msg.what;
            if (code == 1) {

                if (null != floatingView) floatingView.clickTrackerFace();

            } else if (code == 2) {// 处理icon旋转

                // An arg1 of 0 stops rotation, 1 and 2 rotate with true or false, and any other
                // value is ignored.
                final int rotation = msg.arg1;
                if (rotation == 0) {// 停止旋转icon
                    floatingView.stopIconRotate();
                } else if (rotation == 1) {
                    floatingView.setIconRotate(true);
                } else if (rotation == 2) {
                    floatingView.setIconRotate(false);
                }
            } else if (code == 3) {//显示悬浮菜单

                floatingView.showMenu();
            }
        }
    }

    private final class TrackerListener implements ChessScreenCapture.CaptureCallback {

        @Override
        public final void onStart() {
            running = true;
            RequestSlot requestSlot = new RequestSlot();
            requestSlot.state = RecognitionCommand.Start;
            EventBus.getInstance().post(requestSlot);
        }

        @Override
        public final void onStop() {
            running = false;
            RequestSlot requestSlot = new RequestSlot();
            requestSlot.state = RecognitionCommand.Stop;
            EventBus.getInstance().post(requestSlot);
            floatingView.flicker(false);
        }

        @Override
        public final void onResult(DetectionResult2 location, int rotationValue, int miss) {
            RequestSlot requestSlot = new RequestSlot();
            requestSlot.state = RecognitionCommand.TrackerResult;
            requestSlot.startIndex = rotationValue;
            requestSlot.endIndex = miss;
            requestSlot.location = location;
            EventBus.getInstance().post(requestSlot);

            // Flicker toggles at most once every 700 ms, and only when a rectangle was found. For
            // example, with the last toggle at t=1000, a result at 1500 is skipped (500 ≤ 700) and
            // one at 1701 toggles.
            if (location != null && location.rect != null && System.currentTimeMillis() - lastFlickerTime > 700) {
                lastFlickerTime = System.currentTimeMillis();
                flickerToggle = !flickerToggle;
                floatingView.flicker(flickerToggle);
            }

        }

        @Override
        public final void onFailure(ErrorCode errorCode) {
            // This runnable is posted for every error code, before any code-specific message.
            mainHandler.post(new ActionRunnable(MyService.this, 28));
            // Only NOT_STABLE also posts an Exit command. Codes without a case get just the
            // runnable above.
            switch (errorCode) {
                case NO_PLATFORM:
                    mainHandler.post(new DispatchTask(MyService.this, "寻找目标失败，停止操作", 2));
                    break;

                case SCREEN_RECORD_FAILED:
                    mainHandler.post(new DispatchTask(MyService.this, "屏幕画面获取失败，退出", 2));
                    break;

                case NOT_STABLE:
                    final String noPermission = getString(R.string.no_permission);
                    mainHandler.post(new DispatchTask(MyService.this, noPermission, 2));
                    RequestSlot requestSlot = new RequestSlot();
                    requestSlot.state = RecognitionCommand.Exit;
                    EventBus.getInstance().post(requestSlot);
                    break;
            }

        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        final String property = intent.getStringExtra("action");
        switch (property) {
            case "show":
                Context context = getApplicationContext();
                // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity. The consent flow then continues in GetRecordPermissionActivity while
                // the view is shown.
                Intent data = new Intent(context, GetRecordPermissionActivity.class);
                data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(data);
                // onDestroy resets this flag, so it stays true only while this service lives after
                // a "show" bind.
                JumpController.sEnabled = true;
                floatingView.show();
                break;

            case "hide":
                floatingView.hide();
                break;
        }
        return messenger.getBinder();

    }

    @Override
    public final void onCreate() {
        super.onCreate();
        floatingView = new FloatingView(getApplication());
        // Registering here makes TrackerListener receive capture events for as long as the service
        // exists.
        ChessScreenCapture.getInstance().callback = trackerListener;
        floatingView.setOnViewClick(new ViewClickListener());
    }

    @Override
    public final void onDestroy() {
        floatingView.hide();
        // The callback is cleared only if it is still this service's listener, so a listener
        // registered later by other code is left in place.
        if (ChessScreenCapture.getInstance().callback == trackerListener) {
            ChessScreenCapture.getInstance().callback = null;
        }
        super.onDestroy();
        running = false;
        JumpController.sEnabled = false;
    }
}
