/*
 * A RelativeLayout panel of audio controls: a mic gain seek bar, a 0–3 stepper, a monitor volume
 * seek bar, AGC and mix toggles, and a reverb ratio seek bar. onFinishInflate binds the child
 * views and registers on the event bus, and onDetachedFromWindow unregisters it and clears
 * callbacks posted with this view as their token. show and dismiss switch visibility and the tint
 * of the click listener. OrientationEvents delivered on the main thread rotate the panel.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bigkoo.snappingstepper.SnappingStepper;
import com.aldetro.photo.velronorGimbal.R;

import org.greenrobot.eventbus.ThreadMode;

import app.media.CameraParams;
import app.media.DeviceModel;
import app.media.EventBusSubscribe;
import app.media.MediaUtils;
import app.media.OrientationEvent;
import app.media.RotationAnimationUtil;
import app.media.SeekBarAdapter;
import app.media.TintToggleListener;

public class SabinetekDialogView extends RelativeLayout implements View.OnClickListener {

    private final String TAG = "SabinetekDialogView";
    private SnappingStepper ss_ans;

    private int ansValue = 0;
    private SeekBar mic_gain_sb;
    private ToggleButton agcTb, mixTb;
    private SeekBar monitorValueSb;
    private SeekBar revbRatioSb;
    private SeekBar speakerVolumeSb;
    private TextView mic_gian_tv, monitorValueTv, revbRatioTv, speakerVolumeTv;

    private boolean recordState = false;
    /**
     * Only show reads this flag: true hides the device-state text and false shows it.
     */
    private boolean connState = false;
    private ViewClickListener onViewClick;
    private TextView device_state_tv;
    private long audioTimestamp;

    protected Context mContext;
    private long preMisLength = 44100 * 2 * 2;
    private short testIndex = 500;

    /**
     * Only the XML-inflation constructor exists. The child views are looked up later in
     * onFinishInflate, because they do not exist yet here.
     */
    public SabinetekDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    private void initData() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The starting rotation comes from the static CameraParams.jpegQuality, before any
        // OrientationEvent arrives.
        this.setRotation(CameraParams.jpegQuality);
        this.getVisibility();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registerBus call made in onFinishInflate.
        MediaUtils.unregisterBus(this);
        // getHandler() can return null, hence the check. The handler is the whole window's, so
        // only callbacks and messages posted with this view as their token are removed.
        Handler mHandler = this.getHandler();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(this);
        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initView has to run first because it looks up the inflated children, and those children
        // only exist once inflation has finished.
        this.initView();
        MediaUtils.registerBus(this);

    }


    private void initView() {
        // These lookups assume the layout has every id. If a seek bar, the stepper or a toggle is
        // missing, the next setter call throws NullPointerException, and a missing device_state_tv
        // fails later in show.
        device_state_tv = (TextView) this.findViewById(R.id.device_state_tv);
        mic_gian_tv = (TextView) this.findViewById(R.id.mic_gian_tv);
        mic_gain_sb = this.findViewById(R.id.mic_gain_sb);
        mic_gain_sb.setOnSeekBarChangeListener(new MicGainSeekListener());

        ss_ans = this.findViewById(R.id.ss_ans);
        // The stepper is limited to the integers 0 through 3, starting at 0 and moving by 1 per
        // slow step.
        ss_ans.setMaxValue(3);
        ss_ans.setMinValue(0);
        ss_ans.setValue(0);
        ss_ans.setValueSlowStep(1);
        ss_ans.cancelLongPress();
        ss_ans.setOnValueChangeListener(new AnsValueChangeListener());

        monitorValueTv = (TextView) this.findViewById(R.id.monitor_volume_tv);
        monitorValueSb = this.findViewById(R.id.monitor_value_sb);
        monitorValueSb.setOnSeekBarChangeListener(new MonitorValueSeekListener());

        agcTb = (ToggleButton) this.findViewById(R.id.agc_tb);
        mixTb = (ToggleButton) this.findViewById(R.id.mix_tb);
        // This call has to follow the agcTb and mixTb lookups, and mic_gain_sb must already be
        // bound, because the AGC listener uses it.
        this.toggleButtonListener();

        revbRatioTv = (TextView) this.findViewById(R.id.revb_ratio_tv);
        revbRatioSb = this.findViewById(R.id.revb_ratio_sb);
        revbRatioSb.setOnSeekBarChangeListener(new RevbRatioSeekListener());

    }

    private void toggleButtonListener() {

        agcTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning AGC on disables manual mic gain, and turning it off enables the seek bar
                // again.
                mic_gain_sb.setEnabled(!isChecked);
            }
        });

        mixTb.setOnCheckedChangeListener(new MixCheckedChangeListener());
    }

    /**
     * show and dismiss cast this listener to TintToggleListener, so a non-null listener that does
     * not also implement that interface throws ClassCastException.
     */
    public void setOnViewClick(ViewClickListener listener) {
        this.onViewClick = listener;
    }

    /**
     * 显示
     */
    public void show() {
        // Returning early when already visible means initData and the tint change happen only on a
        // transition to visible.
        if (isShowing()) {
            return;
        }
        // 是否已初始化了数据

        if (!isInit) {
            // The flag is set before initData, so initData runs once per instance. isInit is
            // public, though, so outside code can reset it to force another run.
            isInit = true;
            this.initData();
        }
// 更新工作状态
        if (connState) {
            // INVISIBLE hides the text but keeps its space in the layout.
            device_state_tv.setVisibility(INVISIBLE);
        } else {
            device_state_tv.setVisibility(VISIBLE);
        }
        this.setVisibility(VISIBLE);
        if (this.onViewClick != null) {
            ((TintToggleListener) this.onViewClick).setTintEnabled(true);
        }
    }

    public boolean isInit = false;
    /**
     * 消失
     */
    public void dismiss() {
        // Only a visible panel is dismissed, so an INVISIBLE one keeps that state and the tint is
        // cleared once. GONE also frees the panel's layout space.
        if (this.getVisibility() == View.VISIBLE) {
            this.setVisibility(GONE);
            if (this.onViewClick != null) {
                ((TintToggleListener) this.onViewClick).setTintEnabled(false);
            }
        }
    }

    /**
     * 是否显示
     *
     * @return boolean
     */
    public boolean isShowing() {
        // INVISIBLE and GONE both count as not showing.
        return this.getVisibility() == View.VISIBLE;
    }

    /**
     * 初始化文件相关信息
     */
    private void initFlieData() {

    }




    @Override
    public void onClick(final View v) {
        v.getId();
    }

    private void start() {
    }

    private long lastTotalLen = 0;
    private long media_beging = 0;
    private static final int UPDATA_TIME = 0;
    private boolean hasExtMic = false;
    private int channelCount = 2;
    private int sampleRate = 44100;

    /**
     * Returns the view's own Context, which recordAudio uses for its Toast.
     */
    private Context getApplicationContext() {
        return getContext();
    }

    private void hanlePcm(byte[] txPcm) {
    }

    /**
     * Clicks are debounced against the static DeviceModel.lastTimestamp, which changes only when a
     * click is accepted. Clicks at 0, 900 and 1800 ms: 0 toggles, 900 is ignored (diff 900), and
     * 1800 toggles (diff 1800). A diff of 0 or less, such as two clicks in the same millisecond,
     * also toggles. Only the switch to recording shows a Toast.
     */
    private void recordAudio() {
        long now = System.currentTimeMillis();
        long diff = now - DeviceModel.lastTimestamp;
        if (0 < diff && diff < 1000) {
            // clicks less than a second apart are ignored
        } else {
            DeviceModel.lastTimestamp = now;
            recordState = !recordState;
            if (recordState) {
                start();
                Toast.makeText(getApplicationContext(), "start", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Like the two listeners below, this one sets its label only in onStopTrackingTouch, so the
     * label changes when a drag ends and is not updated by setProgress from code. The text is the
     * string resource followed by the progress, so progress 42 appends "42".
     */
    public final class MicGainSeekListener extends SeekBarAdapter {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int thisProgress = seekBar.getProgress();
            mic_gian_tv.setText(mContext.getString(R.string.mic_gian) + thisProgress);
        }
    }

    public final class MonitorValueSeekListener extends SeekBarAdapter {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int thisProgress = seekBar.getProgress();
            monitorValueTv.setText(mContext.getString(R.string.monitor_volume) + thisProgress);
        }
    }

    public final class RevbRatioSeekListener extends SeekBarAdapter {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int thisProgress = seekBar.getProgress();
            revbRatioTv.setText(mContext.getString(R.string.revb_ratio_value) + thisProgress);
        }
    }


    /**
     * This runs on the main thread because it changes the view. It passes the panel's current
     * rotation and the event's rotation to RotationAnimationUtil.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(OrientationEvent orientationEvent) {
        RotationAnimationUtil.rotateIfChanged(this.getRotation(), orientationEvent.getRotation(), this);
    }

    public interface ViewClickListener {
    }

}
