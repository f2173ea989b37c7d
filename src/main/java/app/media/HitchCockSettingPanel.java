/*
 * Drives a popup that sets up a timed sweep of a camera level from a start value to an end value,
 * and then starts it. setupViews wires the views once, subscribes to EventBus and sets both bars
 * to the range 0..maxLevel. The start value is shared through CameraParams.exposureScale and the
 * end value through CameraParams.zoomRatio, and startTimeCapture reads both back. Orientation
 * events read CameraParams.jpegQuality and post a message to OrientationHandler, which lays out
 * the panel again and rotates it. The close button resets the shared values, and both buttons
 * dismiss the popup and unsubscribe from EventBus.
 */
package app.media;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.scale.hitch.HorizontalScaleScrollViewHitchCockStartingTime;
import com.xw.repo.BubbleSeekBar;

import org.greenrobot.eventbus.ThreadMode;

public final class HitchCockSettingPanel implements View.OnClickListener {
    public boolean dirty;
    public PopupWindow popupWindow;
    public CameraActivity cameraActivity;

    public View rootView;

    public BubbleSeekBar endSeekBar;
    public BubbleSeekBar startSeekBar;

    public LinearLayout startLayout;
    public LinearLayout endLayout;
    public LinearLayout timeLayout;
    public LinearLayout rotatingLayout;

    public ImageView closeButton;
    public TextView standardButton;
    public int savedOrientation;
    /**
     * Side of the square rotating container. The time area gets two thirds of it and the start and
     * end areas one sixth each. For 300 that gives 200 + 50 + 50 = 300. For 301 integer division
     * gives 200 + 50 + 50 = 300, one pixel short.
     */
    public int itemSize;
    /**
     * Set to half the level range in setupViews, the same value as the end bar's default.
     */
    public int savedMiddleTime;

    // Lays the panel out again and rotates it for messages 10 (0°), 11 (270°), 12 (180°) and 13 (90°).
    public static final class OrientationHandler extends Handler {
        public final HitchCockSettingPanel panel;

        public OrientationHandler(HitchCockSettingPanel panel) {
            this.panel = panel;
        }

        @Override
        public void handleMessage(Message message) {
            // Message codes other than 10 to 13 fall through and change nothing.
            switch (message.what) {
                case 10: {
                    panel.startLayout.setVisibility(View.VISIBLE);
                    panel.endLayout.setVisibility(View.VISIBLE);

                    // The container is kept square, so turning it by a quarter turn leaves its
                    // rotated content in the same footprint.
                    LinearLayout.LayoutParams rotatingParams = (LinearLayout.LayoutParams) panel.rotatingLayout.getLayoutParams();
                    rotatingParams.height = panel.itemSize;
                    rotatingParams.width = panel.itemSize;
                    panel.rotatingLayout.setLayoutParams(rotatingParams);

                    // The three areas sit side by side before the container is rotated.
                    panel.rotatingLayout.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) panel.timeLayout.getLayoutParams();
                    timeParams.height = panel.itemSize;
                    // Children are sized in the unrotated frame. Rotation is applied last to the
                    // whole container, so every case uses the same sizes.
                    timeParams.width = panel.itemSize * 2 / 3;
                    panel.timeLayout.setLayoutParams(timeParams);

                    LinearLayout.LayoutParams endParams = (LinearLayout.LayoutParams) panel.endLayout.getLayoutParams();
                    endParams.height = panel.itemSize;
                    endParams.width = panel.itemSize / 6;
                    panel.endLayout.setLayoutParams(endParams);

                    LinearLayout.LayoutParams startParams = (LinearLayout.LayoutParams) panel.startLayout.getLayoutParams();
                    startParams.height = panel.itemSize;
                    startParams.width = panel.itemSize / 6;
                    panel.startLayout.setLayoutParams(startParams);

                    // setRotation is absolute, so this undoes any earlier turn instead of adding
                    // to it.
                    panel.rotatingLayout.setRotation(0.0f);
                    break;
                }
                case 11: {
                    panel.startLayout.setVisibility(View.VISIBLE);
                    panel.endLayout.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams rotatingParams = (LinearLayout.LayoutParams) panel.rotatingLayout.getLayoutParams();
                    rotatingParams.height = panel.itemSize;
                    rotatingParams.width = panel.itemSize;
                    panel.rotatingLayout.setLayoutParams(rotatingParams);

                    panel.rotatingLayout.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) panel.timeLayout.getLayoutParams();
                    timeParams.height = panel.itemSize;
                    timeParams.width = panel.itemSize * 2 / 3;
                    panel.timeLayout.setLayoutParams(timeParams);

                    // Start and end are sized in the reverse order from case 10. Both get the same
                    // size and don't depend on each other, so the result is identical.
                    LinearLayout.LayoutParams startParams = (LinearLayout.LayoutParams) panel.startLayout.getLayoutParams();
                    startParams.height = panel.itemSize;
                    startParams.width = panel.itemSize / 6;
                    panel.startLayout.setLayoutParams(startParams);

                    LinearLayout.LayoutParams endParams = (LinearLayout.LayoutParams) panel.endLayout.getLayoutParams();
                    endParams.height = panel.itemSize;
                    endParams.width = panel.itemSize / 6;
                    panel.endLayout.setLayoutParams(endParams);

                    // -90 is the same position as the 270° named for this message.
                    panel.rotatingLayout.setRotation(-90.0f);
                    break;
                }
                case 12: {
                    panel.startLayout.setVisibility(View.VISIBLE);
                    panel.endLayout.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams rotatingParams = (LinearLayout.LayoutParams) panel.rotatingLayout.getLayoutParams();
                    rotatingParams.height = panel.itemSize;
                    rotatingParams.width = panel.itemSize;
                    panel.rotatingLayout.setLayoutParams(rotatingParams);

                    panel.rotatingLayout.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) panel.timeLayout.getLayoutParams();
                    timeParams.height = panel.itemSize;
                    timeParams.width = panel.itemSize * 2 / 3;
                    panel.timeLayout.setLayoutParams(timeParams);

                    LinearLayout.LayoutParams startParams = (LinearLayout.LayoutParams) panel.startLayout.getLayoutParams();
                    startParams.height = panel.itemSize;
                    startParams.width = panel.itemSize / 6;
                    panel.startLayout.setLayoutParams(startParams);

                    LinearLayout.LayoutParams endParams = (LinearLayout.LayoutParams) panel.endLayout.getLayoutParams();
                    endParams.height = panel.itemSize;
                    endParams.width = panel.itemSize / 6;
                    panel.endLayout.setLayoutParams(endParams);

                    panel.rotatingLayout.setRotation(180.0f);
                    break;
                }
                case 13: {
                    panel.startLayout.setVisibility(View.VISIBLE);
                    panel.endLayout.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams rotatingParams = (LinearLayout.LayoutParams) panel.rotatingLayout.getLayoutParams();
                    rotatingParams.height = panel.itemSize;
                    rotatingParams.width = panel.itemSize;
                    panel.rotatingLayout.setLayoutParams(rotatingParams);

                    panel.rotatingLayout.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) panel.timeLayout.getLayoutParams();
                    timeParams.height = panel.itemSize;
                    timeParams.width = panel.itemSize * 2 / 3;
                    panel.timeLayout.setLayoutParams(timeParams);

                    LinearLayout.LayoutParams startParams = (LinearLayout.LayoutParams) panel.startLayout.getLayoutParams();
                    startParams.height = panel.itemSize;
                    startParams.width = panel.itemSize / 6;
                    panel.startLayout.setLayoutParams(startParams);

                    LinearLayout.LayoutParams endParams = (LinearLayout.LayoutParams) panel.endLayout.getLayoutParams();
                    endParams.height = panel.itemSize;
                    endParams.width = panel.itemSize / 6;
                    panel.endLayout.setLayoutParams(endParams);

                    panel.rotatingLayout.setRotation(90.0f);
                    break;
                }
            }
        }
    }

    public HorizontalScaleScrollViewHitchCockStartingTime startingTimeScroll;
    public int savedDuration;
    public int savedStartTime;
    /**
     * Must be assigned before the first orientation event, since sendRotationMessage uses it
     * without a null check.
     */
    public HitchCockSettingPanel.OrientationHandler orientationHandler;

    /**
     * Runs its body only once. startSeekBar is set below, so any later call returns at the guard.
     */
    public void setupViews() {
        if (startSeekBar != null) {
            return;
        }

        dirty = false;
        closeButton.setOnClickListener(this);
        standardButton.setOnClickListener(this);

        // greenrobot EventBus throws if the same subscriber is registered twice, so registration
        // happens only when missing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        AppConfig ble = AppConfig.getInstance();
        boolean previous = ble.isConnected();

        BubbleSeekBar upperBubble = rootView.findViewById(R.id.horizontalScaleScrollViewHitchCockStartWT);
        startSeekBar = upperBubble;
        upperBubble.setOnProgressChangedListener(new BubbleSeekListener(this));

        BubbleSeekBar lowerBubble = rootView.findViewById(R.id.horizontalScaleScrollViewHitchCockEndWT);
        endSeekBar = lowerBubble;
        lowerBubble.setOnProgressChangedListener(new EndProgressListener(this));

        LinearLayout mainLayout = rootView.findViewById(R.id.bg_hitch_cock_setting_time_linear_time);

        HorizontalScaleScrollViewHitchCockStartingTime scroll = rootView.findViewById(R.id.horizontalScaleScrollViewHitchCockStartingTime);
        startingTimeScroll = scroll;
        scroll.setOnScrollListener(new ScaleHitchListener(this));

        // new Handler() binds to the calling thread's looper, so both runnables run there 200 ms
        // after this method returns.
        Handler handler1 = new Handler();
        handler1.postDelayed(new DispatchRunnable5(this, 7), 200);

        Handler handler2 = new Handler();
        handler2.postDelayed(new DispatchRunnable2(this, 6), 200);

        boolean flag = CameraParams.flipEnabled;

        CameraActivity activity = cameraActivity;
        int maxProgress = activity.cameraController.settings.maxLevel;

        // Index 0 matches the start bar's initial progress of 0.
        activity.setEffectIndex(0);

        // Start bar spans 0 to maxLevel and starts at 0. Snapping to sections and jumping to the
        // touched point are set, and then the builder is applied back to the bar.
        SeekBarConfig config = startSeekBar.getConfigBuilder();
        config.min = 0;
        config.max = maxProgress;
        config.progress = 0;
        config.adjustToSection = true;
        config.seekOnTouch = true;
        config.seekBar.config(config);

        // Seeds the shared start value from the bar's minimum, so capture has a start level even
        // if the bar is never dragged.
        CameraParams.exposureScale = startSeekBar.getMin();

        // The end bar starts mid-range. For maxLevel 10 that is 5; for 7, integer division gives
        // 3.
        int halfRange = maxProgress / 2;

        SeekBarConfig endConfig = endSeekBar.getConfigBuilder();
        endConfig.min = 0;
        endConfig.max = maxProgress;
        endConfig.progress = halfRange;
        endConfig.adjustToSection = true;
        endConfig.seekOnTouch = true;
        endConfig.seekBar.config(endConfig);

        savedMiddleTime = halfRange;
        // The end value travels through zoomRatio. startTimeCapture reads it as the sweep's target
        // level.
        CameraParams.zoomRatio = halfRange;
        savedStartTime = halfRange;
    }

    /**
     * Applies the start exposure, closes the panel and fills the activity's sweep fields. It then
     * posts action 4 on the activity's handler, 800 ms later if handleVideoStabilization returned
     * true and 500 ms later otherwise.
     */
    public void startTimeCapture() {
        cameraActivity.setExposure(CameraParams.exposureScale);

        PopupWindow popup = popupWindow;
        if (popup != null) {
            popup.dismiss();
        }

        // From here on, orientation events stop reaching this panel, even when the memory check
        // below returns early.
        EventBus.getDefault().unregister(this);

        CameraActivity activity = cameraActivity;
        boolean handled;
        try {
            // When memory is short, a toast is shown and hitchRunning stays unset, so no sweep
            // starts.
            if (!MemoryUtils.isMemoryEnough()) {
                activity.showToast(R.string.label_available_memory_not_enough);
                return;
            }
            activity.hitchRunning = true;
            // The start level is truncated from float to int and stored before the effect index is
            // set to it.
            activity.setEffectIndex(activity.hitchStartValue = (int) CameraParams.exposureScale);
            int endValue = (int) CameraParams.zoomRatio;
            int startValue = activity.hitchStartValue;
            // Start 0 and end 5 give true. Equal levels give false, so the sweep counts as
            // decreasing.
            activity.hitchIncreasing = startValue < endValue;
            // burstCount is taken in seconds, so 5 becomes 5000 ms.
            activity.hitchDurationMs = CameraParams.burstCount * 1000;
            // The duration is spread evenly over every step between start and end
            int range = Math.max(1, Math.abs(startValue - endValue));
            // Example: 5 s from level 0 to 5 gives 5000 / 5 = 1000 ms per step. Equal start and
            // end levels have no step; the range counts as 1 so the division cannot throw.
            activity.hitchStepDelay = activity.hitchDurationMs / range;
            handled = activity.handleVideoStabilization();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        android.os.Handler handler = activity.uiHandler;
        try {
            if (handled) {
                handler.postDelayed(new CameraActionRunnable2(activity, 4), 800);
                return;
            }

            handler.postDelayed(new CameraActionRunnable2(activity, 4), 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        // Only the close and standard buttons are handled; other ids are ignored.
        int id = view.getId();
        if (id == R.id.btn_close) {
            PopupWindow popup = popupWindow;
            if (popup != null) {
                popup.dismiss();
            }

            boolean flag = CameraParams.flipEnabled;

            EventBus.getDefault().unregister(this);
            cameraActivity.setManualFocusMode(false);
            // The shared start and end values are reset to 1.0, not to the defaults setupViews
            // chose, and the exposure goes back to 0.
            CameraParams.exposureScale = 1.0f;
            CameraParams.zoomRatio = 1.0f;
            cameraActivity.setExposure(0.0f);
        } else if (id == R.id.btn_standard) {
            startTimeCapture();
        }
    }

    /**
     * A fresh Message is built per call. It is handled on the looper of the thread that created
     * orientationHandler.
     */
    public final void sendRotationMessage(int what) {
        HitchCockSettingPanel.OrientationHandler panel = this.orientationHandler;
        Message msg = new Message();
        msg.what = what;
        panel.sendMessage(msg);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread. The event object itself is ignored:
     * the angle comes from CameraParams.jpegQuality.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(OrientationEvent event) {
        int orientation = CameraParams.jpegQuality;
        // -1 and any angle other than 0, 90, 180 or 270 post nothing.
        if (orientation == -1) return;

        if (orientation == 0) {
            sendRotationMessage(10);
        } else if (orientation == 90) {
            sendRotationMessage(13);
        } else if (orientation == 180) {
            sendRotationMessage(12);
        } else if (orientation == 270) {
            sendRotationMessage(11);
        }
    }
}
