/*
 * Drives a gimbal from two on-screen rockers and from orientation samples, turning each into a
 * movement frame sent with AppConfig's sendBleData. Orientation samples reach attitudeListener,
 * which throttles them to one per 200 ms and maps them to a direction by thresholds. Each mapped
 * direction goes to postDirection, which queues a TaskRunnable3 on a background thread that is
 * started on first use. Samples inside the dead zone call scheduleRepeat instead, which queues
 * delayed GimbalStopTask runs on a single-thread scheduler. sendDirection applies the reverse
 * flags and limits non-stop frames to one per 500 ms, and moveFrame builds the bytes from the
 * protocol of the device held by MyApplication. Sensors are registered in onResume and detached in
 * onPause and onDestroy; onDestroy also sends a final stop, quits the background looper, shuts the
 * scheduler down and unregisters from EventBus.
 */
package com.aldetro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.RockerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.media.AppConfig;
import app.media.Base;
import app.media.ButtonClickListener;
import app.media.CheckedChangeDispatcher;
import app.media.ClearLogClickListener;
import app.media.ConnectState;
import app.media.DeviceType;
import app.media.GimbalStopTask;
import app.media.OrientationSensorListener;
import app.media.OrientationTracker;
import app.media.RecordAudioCheckListener;
import app.media.FloatArrayHolder.FloatArrayConsumer;
import app.media.StatusEvent;
import app.media.SwitchToggleListener;
import app.media.TaskRunnable3;
import app.media.TextureUpdateListener;

import app.media.EventBus;
import app.media.EventBusSubscribe;

public class GimbalControlActivity extends BaseActivity {

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity alive;
     * once the activity is collected, messages fall through to the base Handler.
     */
    public static final class ActivityHandler extends Handler {
        public final WeakReference<GimbalControlActivity> activityRef;

        public ActivityHandler(GimbalControlActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            GimbalControlActivity activity = activityRef.get();
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }
            // What 1 checks the toggle box only when it is unchecked, so a box that is already
            // checked is left alone; any other what is ignored.
            switch (msg.what) {
                case 1:
                    if (!activity.toggleBox.isChecked()) {
                        activity.toggleBox.setChecked(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passed as the numeric argument to the toggle and vertical-reverse listeners.
     */
    public static final int INITIAL_STATE = 0;


    public RockerView rockerLeft = null;
    public RockerView rockerRight;

    public CheckBox toggleBox;

    public CheckBox horizontalReverseBox;
    public CheckBox verticalReverseBox;
    public Button resetButton;

    /**
     * While true, each dead-zone call to scheduleRepeat queues another delayed stop; it is cleared
     * after five such calls or in onDestroy.
     */
    public boolean repeating = false;
    /**
     * Read by sendDirection to swap LEFT with RIGHT (this flag) and UP with DOWN (the next one)
     * before a frame is built.
     */
    public boolean horizontalReversed = false;
    public boolean verticalReversed = false;

    /**
     * Number of stops queued in the current burst by scheduleRepeat; postDirection and every
     * non-throttled move in sendDirection reset it to zero, so the count of five starts again.
     */
    public int repeatCount;

    /**
     * One worker thread, so delayed GimbalStopTask runs execute one at a time; shutdownNow in
     * onDestroy drops those still waiting.
     */
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public GimbalControlActivity() {
        new Handler();
    }

    /**
     * Synchronized so two callers cannot both see a null backgroundHandler and start two threads;
     * the direction is posted to that thread's looper, so tasks run off the caller's thread in
     * posting order.
     */
    public final synchronized void postDirection(RockerView.RockerDirection direction) {
        this.repeatCount = 0;
        if (this.backgroundHandler == null){
            HandlerThread backgroundThread = new HandlerThread("background");
            backgroundThread.start();
            this.backgroundHandler = new Handler(backgroundThread.getLooper());
        }
        this.backgroundHandler.post(new TaskRunnable3(4, this, direction));

    }

    public final void sendDirection(Base.MoveDirection direction) {

        // Swaps happen before the throttle and moveFrame, so both see the direction the gimbal
        // actually receives.
        if (this.horizontalReversed) {
            if (direction.equals(Base.MoveDirection.LEFT)) {
                direction = Base.MoveDirection.RIGHT;
            } else if (direction.equals(Base.MoveDirection.RIGHT)) {
                direction = Base.MoveDirection.LEFT;
            }
        }

        if (this.verticalReversed) {
            if (direction.equals(Base.MoveDirection.UP)) {
                direction = Base.MoveDirection.DOWN;
            } else if (direction.equals(Base.MoveDirection.DOWN)) {
                direction = Base.MoveDirection.UP;
            }
        }

        // STOP bypasses the throttle below, so a stop is never dropped even right after a move.
        boolean isStop = direction.equals(Base.MoveDirection.STOP);
        long nowSendTime = System.currentTimeMillis();
        if (!isStop) {
            //非STOP指令500毫秒内只发一次
            long dis = nowSendTime - lastCommandTime;
            // Strictly over 500 ms: after a send at 1000, a call at 1400 gives 400 and is dropped,
            // and a call at 1501 gives 501 and sends; a dropped call leaves lastCommandTime as it
            // was, so the window counts from the last frame actually sent.
            if (dis  > 500) {
                lastCommandTime = System.currentTimeMillis();
                repeatCount = 0;
                AppConfig.getInstance().sendBleData(moveFrame(direction));
            }
        } else {
            AppConfig.getInstance().sendBleData(moveFrame(direction));
        }

    }

    /**
     * The direction in the connected model's own frame, at the first of its speed levels.
     */
    public static byte[] moveFrame(Base.MoveDirection direction) {
        DeviceType device = MyApplication.instance.dataStore;
        Base protocol = device.getProtocol();
        // Any value other than the four directions, STOP included, gets the protocol's stop frame.
        switch (direction) {
            case UP: return protocol.getMoveTop(1, device);
            case DOWN: return protocol.getMoveDown(1, device);
            case LEFT: return protocol.getMoveLeft(1, device);
            case RIGHT: return protocol.getMoveRight(1, device);
            default: return protocol.getMoveStop(device);
        }
    }

    /**
     * Example: with repeating true and repeatCount 0, five calls queue five stops 300 ms out and
     * move the count to 1, 2, 3, 4 and 5; the fifth resets it to 0 and clears repeating, so later
     * calls do nothing until repeating is set again.
     */
    public final void scheduleRepeat() {
        if (this.repeating) {
            scheduler.schedule(new GimbalStopTask(this), 300, TimeUnit.MILLISECONDS);
            this.repeatCount++;
            if (this.repeatCount >= 5) {
                this.repeatCount = 0;
                this.repeating = false;
            }
        }
    }

    @Override
    @EventBusSubscribe
    public void onBleMessageEvent(StatusEvent messageEvent){
        if (messageEvent.status.equals(ConnectState.Connect)) {

        } else if (messageEvent.status.equals(ConnectState.StartConnect)) {

        } else if (messageEvent.status.equals(ConnectState.ConnectFail)) {

        } else if (messageEvent.status.equals(ConnectState.ConnectSuccess)) {

        } else if (messageEvent.status.equals(ConnectState.DisConnected)) {

        } else if (messageEvent.status.equals(ConnectState.NotifyData)) {

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //绑定layout
        setContentView(R.layout.activity_ptz_control);
        DeviceType device = (DeviceType) getIntent().getSerializableExtra("CardDevice");

        new ActivityHandler(GimbalControlActivity.this);
        TextView tvState = findViewById(R.id.text_view);
        // The status text is hidden for this screen.
        tvState.setVisibility(View.GONE);
        rockerLeft = findViewById(R.id.rocker_left);
        rockerRight = findViewById(R.id.rocker_right);

        toggleBox = findViewById(R.id.toggle);
        horizontalReverseBox = findViewById(R.id.cb_horizontal_reverse);
        verticalReverseBox = findViewById(R.id.cb_vertical_reverse);
        View layoutBtnBox = findViewById(R.id.ll_view);
        resetButton = findViewById(R.id.btn_reset);
        findViewById(R.id.ll_back).setOnClickListener(new ButtonClickListener(this,7));
        resetButton.setOnClickListener(new ClearLogClickListener(this,6));

        toggleBox.setOnCheckedChangeListener(new CheckedChangeDispatcher(this,INITIAL_STATE));
        horizontalReverseBox.setOnCheckedChangeListener(new RecordAudioCheckListener(this,1));
        verticalReverseBox.setOnCheckedChangeListener(new SwitchToggleListener(this,INITIAL_STATE));

        // Both rockers report while moving: the right one in four directions rotated 45 degrees,
        // the left one in eight. Each gets its own GimbalRockerListener instance.
        rockerRight.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        rockerRight.setOnShakeListener(
                RockerView.DirectionMode.DIRECTION_4_ROTATE_45,
                new GimbalRockerListener(this));

        this.rockerLeft.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        this.rockerLeft.setOnShakeListener(
                RockerView.DirectionMode.DIRECTION_8,
                new GimbalRockerListener(this));
        final Short d0 = 0, d2 = 25, d3 = 20, d4 = 50, d5 = 75,
                d6 = 100, d7 = -25, d8 = -20, d9 = -50, d10 = -75, d11 = -100;
        List<Short[]> m3 = Arrays.asList(
                new Short[][]{
                        {d0, d0, d4},
                        {d0, d0, d2},
                        {d0, d0, d0},
                        {d0, d0, d7},
                        {d0, d0, d9},
                });
        List<Short[]> ol3 = new ArrayList<>(m3);
        List<Short[]> m9 = Arrays.asList(
                new Short[][]{
                        {d0, d0, d6},
                        {d0, d0, d5},
                        {d0, d0, d4},
                        {d0, d0, d2},
                        {d0, d0, d0},
                        {d0, d0, d7},
                        {d0, d0, d9},
                        {d0, d0, d10},
                        {d0, d0, d11},
                });
        List<Short[]> ol9 = new ArrayList<>(m9);
        List<Short[]> m9Tilt = Arrays.asList(
                new Short[][]{
                        {d0, d8, d2},
                        {d0, d8, d0},
                        {d0, d8, d7},
                        {d0, d0, d7},
                        {d0, d0, d0},
                        {d0, d0, d2},
                        {d0, d3, d2},
                        {d0, d3, d0},
                        {d0, d3, d7},
                });
        List<Short[]> ol9Tilt = new ArrayList<>(m9Tilt);
        List<Short[]> m15 = Arrays.asList(
                new Short[][]{
                        {d0, d8, d4},
                        {d0, d8, d2},
                        {d0, d8, d0},
                        {d0, d8, d7},
                        {d0, d8, d9},
                        {d0, d0, d9},
                        {d0, d0, d7},
                        {d0, d0, d0},
                        {d0, d0, d2},
                        {d0, d0, d4},
                        {d0, d3, d4},
                        {d0, d3, d2},
                        {d0, d3, d0},
                        {d0, d3, d7},
                        {d0, d3, d9}
                });
        List<Short[]> ol15 = new ArrayList<>(m15);
        List<Short[]> m27 = Arrays.asList(
                new Short[][]{
                        {d0, d8, d6},
                        {d0, d8, d5},
                        {d0, d8, d4},
                        {d0, d8, d2},
                        {d0, d8, d0},
                        {d0, d8, d7},
                        {d0, d8, d9},
                        {d0, d8, d10},
                        {d0, d8, d11},
                        {d0, d0, d11},
                        {d0, d0, d10},
                        {d0, d0, d9},
                        {d0, d0, d7},
                        {d0, d0, d0},
                        {d0, d0, d2},
                        {d0, d0, d4},
                        {d0, d0, d5},
                        {d0, d0, d6},
                        {d0, d3, d6},
                        {d0, d3, d5},
                        {d0, d3, d4},
                        {d0, d3, d2},
                        {d0, d3, d0},
                        {d0, d3, d7},
                        {d0, d3, d9},
                        {d0, d3, d10},
                        {d0, d3, d11},
                });
        List<Short[]> ol27 = new ArrayList<>(m27);

        DeviceType localDevice = (DeviceType) getIntent().getSerializableExtra("CardDevice");
        // The reset button is hidden even though its click listener is attached above.
        this.resetButton.setVisibility(View.GONE);
        // Must be built here, before onResume, because onResume calls registerSensors on it
        // without a null check; samples are routed to attitudeListener.
        sensorController = new OrientationSensorListener(this);
        this.sensorController.orientationListener = this.attitudeListener;

        // Paired with the EventBus.getDefault().unregister(this) call at the end of onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.sensorController.registerSensors();
    }

    @Override
    public final void onPause() {
        // Done before super.onPause: the rotation callback leaves the tracker's listener list and
        // the tracker's sensor listener is unregistered, so no samples arrive while paused;
        // onResume registers again.
        OrientationSensorListener controller = this.sensorController;
        if (controller != null) {
            OrientationTracker tracker = controller.sensorHelper;
            FloatArrayConsumer callback = controller.rotationCallback;
            tracker.orientationListeners.items.remove(callback);
            tracker.sensorManager.unregisterListener(tracker.sensorListener);
        }
        super.onPause();
    }

    public OrientationSensorListener sensorController;
    public final TextureUpdateListener attitudeListener = new TextureUpdateListener() {
        @Override
        public void reset() {
        }

        @Override
        public void updateTransform(float[] floats) {
            // Samples are ignored entirely unless sampling is true.
            if (!GimbalControlActivity.this.sampling) {
                return;
            }
            long nowTime = System.currentTimeMillis();
            // Example: a sample at 1000 is processed, one at 1150 is dropped (150 < 200), and one
            // at 1200 is processed and becomes the new reference.
            if (nowTime - GimbalControlActivity.this.lastSampleTime < 200L) {
                return;
            }
            GimbalControlActivity.this.lastSampleTime = nowTime;

            float x = floats[0];
            float y = floats[1];
            float z = floats[2];
            float ax = Math.abs(x);
            float ay = Math.abs(y);
            float az = Math.abs(z);
            int total = 0;
            if (!(ax > ay && ax > az) && ay > ax) {
                total = ay > az ? 1 : (ay == az ? 0 : -1);
            }
            float dx = x - GimbalControlActivity.this.prevAngleX;
            float dy = y - GimbalControlActivity.this.prevAngleY;
            float dz = z - GimbalControlActivity.this.prevAngleZ;
            GimbalControlActivity.this.prevAngleX = x;
            GimbalControlActivity.this.prevAngleY = y;
            GimbalControlActivity.this.prevAngleZ = z;
            float changeSize = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);

            RockerView.RockerDirection dir;
            // The first component is tested before the second, with an asymmetric dead zone of -3
            // to 6 for it and -4 to 4 for the second. For instance {7, 5, 0} gives UP even though
            // the second component is past 4, {2, -5, 0} gives LEFT, and {2, 1, 0} falls through
            // to scheduleRepeat.
            if (x < -3.0F) {
                dir = RockerView.RockerDirection.DOWN;
            } else if (x > 6.0F) {
                dir = RockerView.RockerDirection.UP;
            } else if (y < -4.0F) {
                dir = RockerView.RockerDirection.LEFT;
            } else if (y > 4.0F) {
                dir = RockerView.RockerDirection.RIGHT;
            } else {
                // Inside the dead zone no new direction is posted; scheduleRepeat queues a delayed
                // stop if a burst is active.
                scheduleRepeat();
                return;
            }
            postDirection(dir);
        }
    };

    /**
     * Gate checked at the top of updateTransform.
     */
    public boolean sampling;
    /**
     * Time of the last sample that passed the 200 ms throttle.
     */
    public long lastSampleTime;
    public float prevAngleX = 0;
    public float prevAngleY = 0;
    public float prevAngleZ = 0;
    /**
     * Time of the last non-stop frame actually sent; starting at 0 lets the first move go out at
     * once.
     */
    public long lastCommandTime = 0L;

    /**
     * Created on the first postDirection and quit in onDestroy.
     */
    public Handler backgroundHandler;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Repeats the sensor detach from onPause.
        OrientationSensorListener controller = this.sensorController;
        if (controller != null) {
            OrientationTracker tracker = controller.sensorHelper;
            FloatArrayConsumer callback = controller.rotationCallback;
            tracker.orientationListeners.items.remove(callback);
            tracker.sensorManager.unregisterListener(tracker.sensorListener);
        }

        // Sent before shutdownNow below discards any GimbalStopTask still waiting; STOP skips the
        // throttle, so this frame always goes out.
        if (this.repeating) {
            this.sendDirection(Base.MoveDirection.STOP);
            this.repeating = false;
        }

        // 关闭并终止后台任务线程及相关handler
        if (backgroundHandler != null) {
            // quitSafely lets messages that are already due run and drops later ones. Clearing the
            // field means a later postDirection would start a fresh thread.
            backgroundHandler.getLooper().quitSafely();
            backgroundHandler = null;
        }
        scheduler.shutdownNow();
        EventBus.getDefault().unregister(this);
    }
}
