/*
 * Drives a time-lapse settings panel with pickers for capture interval, output length and
 * keep-display-on, plus a row of hour, minute and second pickers for custom lengths, a reset
 * label, an estimated-length label and a start button. After inflation, initView finds the child
 * views, attaches listener objects, fills each picker's list and then sets default positions, so
 * lists exist before any selection is read. Most picker changes refresh the label through
 * initVideoTime, which reads the interval and duration pair built by getTimeData. The start path
 * hands that same pair to the host controller's shoot listener and then hides the host's
 * time-lapse view.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;

import app.media.CallbackAdapter;
import app.media.CameraParams;
import app.media.CameraViewController;
import app.media.ClearLogClickListener;
import app.media.ClickDispatcher;
import app.media.DeviceQuirks;
import app.media.PickerListener2;
import app.media.PickerSelectionListener;
import app.media.PrefsHelper;
import app.media.FileUnzipper;
import app.media.Slot;
import app.media.TimeLapseListener;
import app.media.TimeLapseOptions;
import app.media.ViewCallbackAdapter;

/**
 * Shown and hidden by toggling its own visibility rather than as a window, so it sits in the
 * layout of whatever hosts it.
 */
public class CameraTimeLapseView extends RelativeLayout implements View.OnClickListener {

	private static final String TAG = "CameraTimeLapseView";

	private DialogScrollPicker dsp_interval;
	private DialogScrollPicker dsp_video_duration;
	private StringScrollPicker dsp_video_duration_h;
	private StringScrollPicker dsp_video_duration_m;
	private StringScrollPicker dsp_video_duration_s;
	private DialogScrollPicker dsp_keep_display_on;
	private LinearLayout ll_video_duration_custom;
	private TextView tv_reset;

	/**
	 * Hour labels "00" to "99", so a list index equals the number of hours it shows.
	 */
	private ArrayList<String> dataH;
	/**
	 * Minute labels "00" to "59". The seconds picker gets this same list object, so any change
	 * here alters both pickers.
	 */
	private ArrayList<String> dataM;

	private ArrayList<Slot> dataInterval;
	private ArrayList<Slot> dataVideoDuration;
	private ArrayList<Slot> dataKeepDisplayOn;

	private TextView tv_save_time;
	private Button btn_start;

	protected DialogClickListener onDialogClick;
	/**
	 * handleStartClick casts this to TimeLapseListener, so a listener of any other type set here
	 * fails with ClassCastException when start is pressed.
	 */
	protected DelayedVideoStartClickListener onDelayedVideoStartClick;

	// Entry points used by the external listener classes set up in initView().
	public static void dispatchStartClick(CameraTimeLapseView view, View v) {
		view.handleStartClick(v);
	}

	public static void dispatchExerciseFastSelected(CameraTimeLapseView view,
			ScrollPickerView scrollPickerView, int position) {
		view.handleExerciseFastSelected(scrollPickerView, position);
	}

	public static void dispatchSecondSelected(CameraTimeLapseView view,
			ScrollPickerView scrollPickerView, int position) {
		view.handleSecondSelected(scrollPickerView, position);
	}

	public static void dispatchMinuteSelected(CameraTimeLapseView view,
			ScrollPickerView scrollPickerView, int position) {
		view.handleMinuteSelected(scrollPickerView, position);
	}

	public static void dispatchResetClick(CameraTimeLapseView view, View v) {
		view.handleResetClick(v);
	}

	public static void dispatchVideoDurationSelected(CameraTimeLapseView view,
			ScrollPickerView scrollPickerView, int position) {
		view.handleVideoDurationSelected(scrollPickerView, position);
	}

	public static void dispatchHourSelected(CameraTimeLapseView view,
			ScrollPickerView scrollPickerView, int position) {
		view.handleHourSelected(scrollPickerView, position);
	}

	public static void dispatchIntervalSelected(CameraTimeLapseView view,
			ScrollPickerView scrollPickerView, int position) {
		view.handleIntervalSelected(scrollPickerView, position);
	}

	/**
	 * Two-argument form used when the view is inflated from XML, which later triggers
	 * onFinishInflate and therefore initView.
	 */
	public CameraTimeLapseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run after the children are inflated, because every findViewById here would return null
	 * earlier and the later casts and calls would fail.
	 */
	public void initView() {
		dsp_interval = (DialogScrollPicker) findViewById(R.id.dsp_interval);
		dsp_video_duration = (DialogScrollPicker) findViewById(R.id.dsp_video_duration);
		dsp_video_duration_h = (StringScrollPicker) findViewById(R.id.dsp_video_duration_h);
		dsp_video_duration_m = (StringScrollPicker) findViewById(R.id.dsp_video_duration_m);
		dsp_video_duration_s = (StringScrollPicker) findViewById(R.id.dsp_video_duration_s);
		dsp_keep_display_on = (DialogScrollPicker) findViewById(R.id.dsp_keep_display_on);

		ll_video_duration_custom = (LinearLayout) findViewById(R.id.ll_video_duration_custom);

		tv_reset = (TextView) findViewById(R.id.tv_reset);
		tv_save_time = (TextView) findViewById(R.id.tv_save_time);
		tv_save_time.setVisibility(INVISIBLE);

		btn_start = (Button) findViewById(R.id.btn_start);
		btn_start.setOnClickListener(new ClickDispatcher(this, 2));
		dsp_interval.setOnSelectedListener(new PickerListener2(this, 0));
		dsp_video_duration
				.setOnSelectedListener(new PickerSelectionListener(this, 0));
		dsp_video_duration_h.setOnSelectedListener(new CallbackAdapter(this, 4));
		dsp_video_duration_m.setOnSelectedListener(new ViewCallbackAdapter(this, 6));
		dsp_video_duration_s.setOnSelectedListener(new PickerListener2(this, 1));
		dsp_keep_display_on.setOnSelectedListener(new PickerSelectionListener(this, 1));
		// Lists are filled before the setSelectedPosition calls below, so each default position
		// indexes into a populated list.
		setIntervalData();
		setVideoDurationData();
		setTimeData();
		setKeepDisplayOnData();

		// Same condition as setIntervalData: in that case the picker holds the multiplier list and
		// starts at index 2, otherwise it holds the interval list and starts at index 1.
		if (DeviceQuirks.isPixel3() && CameraParams.nightModeEnabled) {
			dsp_interval.setSelectedPosition(2);
		} else {
			dsp_interval.setSelectedPosition(1);
		}

		dsp_video_duration.setSelectedPosition(0);
		dsp_keep_display_on.setSelectedPosition(0);
		tv_reset.setOnClickListener(new ClearLogClickListener(this, 3));
	}

	/**
	 * Clears and refills the backing list on every call, so repeated calls do not pile up entries.
	 */
	private void setIntervalData() {
		if (dataInterval == null) {
			dataInterval = new ArrayList<Slot>();
		}
		dataInterval.clear();
		if (CameraParams.nightModeEnabled && DeviceQuirks.isPixel3()) {
			dataInterval.addAll(TimeLapseOptions.getMultiplierOptions());
		} else {
			dataInterval.addAll(TimeLapseOptions.getIntervalOptions());
		}
		dsp_interval.setData(dataInterval);
	}

	private void setVideoDurationData() {
		if (dataVideoDuration == null) {
			dataVideoDuration = new ArrayList<Slot>();
		}
		dataVideoDuration.clear();
		// An entry in this list with size -1 marks the custom length, which shows the hour, minute
		// and second row. The entry whose size equals UNIT_UNLIMITED means no limit.
		dataVideoDuration.addAll(TimeLapseOptions.getDurationOptions(
				getContext(), true));
		dsp_video_duration.setData(dataVideoDuration);
	}

	private void setKeepDisplayOnData() {
		if (dataKeepDisplayOn == null) {
			dataKeepDisplayOn = new ArrayList<Slot>();
		}
		// The size field carries the setting value: 0 for the off entry and 1 for the on entry.
		Slot s0 = new Slot();
		s0.label = FileUnzipper.getString(R.string.off, getContext());
		s0.size = 0;
		dataKeepDisplayOn.add(s0);

		Slot s1 = new Slot();
		s1.label = FileUnzipper.getString(R.string.on, getContext());
		s1.size = 1;
		dataKeepDisplayOn.add(s1);

		dsp_keep_display_on.setData(dataKeepDisplayOn);
	}

	private void setTimeData() {
		if (dataH == null) {
			dataH = new ArrayList<String>();
		}
		dataH.clear();
		if (dataM == null) {
			dataM = new ArrayList<String>();
		}

		dataM.clear();
		// For i below 10, both lists get a zero-padded label, so i = 7 gives "07". From 10 to 59,
		// both get the plain number. From 60 to 99, only the hour list grows, so the hour list
		// ends with 100 entries and the minute list with 60.
		for (int i = 0; i < 100; i++) {
			if (i < 10) {
				dataH.add("0" + i);
				dataM.add("0" + i);
			} else {
				dataH.add(String.valueOf(i));
				if (i > 59) {
					continue;
				}
				dataM.add(String.valueOf(i));
			}
		}
		dsp_video_duration_h.setData(dataH);
		dsp_video_duration_m.setData(dataM);
		dsp_video_duration_s.setData(dataM);
		setTimeDefaultSelect();
	}

	/**
	 * Since index equals value, these positions select 00:05:05.
	 */
	private void setTimeDefaultSelect() {
		dsp_video_duration_h.setSelectedPosition(0);
		dsp_video_duration_m.setSelectedPosition(5);
		dsp_video_duration_s.setSelectedPosition(5);
	}

	private void handleIntervalSelected(ScrollPickerView scrollPickerView,
			int position) {
		Slot slot = dataInterval.get(position);
		// Recomputes the estimated-length label for the new interval.
		initVideoTime();
		long[] timeLapseData = getTimeData();
		if (onDelayedVideoStartClick != null) {
			CameraViewController.ShootListener callback =
					((TimeLapseListener) onDelayedVideoStartClick).host.shootListener;
		}
	}

	private void handleVideoDurationSelected(ScrollPickerView scrollPickerView,
			int position) {
		Slot slot = dataVideoDuration.get(position);
		// Only the custom entry, with size -1, shows the hour, minute and second row. Every other
		// entry hides it with GONE, so it takes no space.
		if (slot.size == -1) {
			ll_video_duration_custom.setVisibility(VISIBLE);
		} else {
			ll_video_duration_custom.setVisibility(GONE);
		}
		// Position 0 hides the label but keeps its space. In night mode on a Pixel 3, other
		// positions return here, leaving the label's visibility and text as they were.
		if (position == 0) {
			tv_save_time.setVisibility(INVISIBLE);
		} else if (CameraParams.nightModeEnabled && DeviceQuirks.isPixel3()) {
			return;
		} else {
			tv_save_time.setVisibility(VISIBLE);
		}
		initVideoTime();
	}

	private void handleHourSelected(ScrollPickerView scrollPickerView, int position) {
		initVideoTime();
	}

	private void handleMinuteSelected(ScrollPickerView scrollPickerView, int position) {
		initVideoTime();
	}

	private void handleSecondSelected(ScrollPickerView scrollPickerView, int position) {
		initVideoTime();
	}

	private void handleResetClick(View v) {
		setTimeDefaultSelect();
	}

	private void handleExerciseFastSelected(ScrollPickerView scrollPickerView,
			int position) {
		// Only positions 0 and 1 write the preference. Any other position leaves it untouched.
		if (position == 0) {
			// The instance call comes before each use of the static editor field.
			PrefsHelper.getInstance(getContext());
			PrefsHelper.editor.putBoolean("preference_velronorExerciseFast", false);
			PrefsHelper.editor.commit();
		} else if (position == 1) {
			PrefsHelper.getInstance(getContext());
			PrefsHelper.editor.putBoolean("preference_velronorExerciseFast", true);
			PrefsHelper.editor.commit();
		}
	}

	private void handleStartClick(View view) {
		if (onDelayedVideoStartClick != null) {
			long[] timeLapseData = getTimeData();
			CameraViewController controller =
					((TimeLapseListener) onDelayedVideoStartClick).host;
			CameraViewController.ShootListener callback = controller.shootListener;
			// With no shoot listener set, nothing is sent and the panel stays open.
			if (callback != null) {
				callback.onDurationChanged(timeLapseData[0], timeLapseData[1]);
				// The panel that is hidden is the controller's timeLapseView, not necessarily this
				// instance.
				controller.timeLapseView.dismiss();
			}
		}
	}

	/**
	 * Returns {interval, duration}. The interval is parsed from the interval entry's text with
	 * unit code 0. For a preset length, the entry's size doubles as the unit code used to parse
	 * its text.
	 */
	private long[] getTimeData() {
		Slot intervalSlot = dsp_interval.getSelectedItem();
		Slot videoDurationSlot = dsp_video_duration.getSelectedItem();
		long interval = TimeLapseOptions.parseDuration(0, intervalSlot.text);
		int durationType = videoDurationSlot.size;
		long videoDuration;
		if (durationType == -1) {
			// Builds an "HH:MM:SS" string from the three pickers, for example "00:05:05" at the
			// defaults, and parses it as UNIT_HMS.
			StringBuilder timeStringBuilder = new StringBuilder();
			timeStringBuilder
					.append(dsp_video_duration_h.getSelectedItem())
					.append(":")
					.append(dsp_video_duration_m.getSelectedItem())
					.append(":")
					.append(dsp_video_duration_s.getSelectedItem());
			videoDuration = TimeLapseOptions.parseDuration(
					TimeLapseOptions.UNIT_HMS, timeStringBuilder.toString());
		} else {
			videoDuration = TimeLapseOptions.parseDuration(
					durationType, videoDurationSlot.text);
		}
		// The unlimited entry still goes through parsing above, but its result is replaced by 0
		// here.
		return new long[] {
				interval,
				videoDurationSlot.size == TimeLapseOptions.UNIT_UNLIMITED ? 0L
						: videoDuration };
	}

	private void initVideoTime() {
		long[] timeLapseData = getTimeData();
		String timeStr = getContext().getResources().getString(
				R.string.dialog_no_limit);
		// When the no-limit entry is selected, the no-limit text is shown in place of a computed length.
		if (dsp_video_duration.getSelectedItem().size != TimeLapseOptions.UNIT_UNLIMITED) {
			// The ratio of the interval and duration is cut to an int before formatting, so any
			// fractional part is dropped.
			int frameCount = (int) TimeLapseOptions.computeRatio(
					timeLapseData[0], timeLapseData[1]);
			String formatDuration = TimeLapseOptions.formatDuration(frameCount);
			timeStr = formatDuration;
		}
		// The chosen text, either the no-limit text or the formatted length, is inserted into the
		// dialog_save_video_time template.
		timeStr = String
				.format(getContext().getResources().getString(
						R.string.dialog_save_video_time), timeStr);
		tv_save_time.setText(timeStr);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		getVisibility();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// getHandler can be null once detached, so the check is needed before clearing pending
		// callbacks and messages posted with this view as token.
		Handler handler = getHandler();
		if (handler != null) {
			handler.removeCallbacksAndMessages(this);
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	public void show() {
		// Already visible means no change. INVISIBLE and GONE both count as not showing and become
		// VISIBLE.
		if (isShowing()) {
			return;
		}
		setVisibility(VISIBLE);
	}

	public void dismiss() {
		// Only a VISIBLE panel is changed, so an INVISIBLE one stays INVISIBLE rather than
		// becoming GONE.
		if (getVisibility() == VISIBLE) {
			setVisibility(GONE);
		}
	}

	public boolean isShowing() {
		return (getVisibility() == VISIBLE);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void setOnDialogClick(DialogClickListener onDialogClick) {
	}

	public void setOnDelayedVideoStartClick(
			DelayedVideoStartClickListener onDelayedVideoStartClick) {
		this.onDelayedVideoStartClick = onDelayedVideoStartClick;
	}

	/**
	 * Runs the start button's click listener just as a tap would. It needs initView to have run,
	 * or btn_start is null.
	 */
	public void start() {
		btn_start.performClick();
	}

	public interface DialogClickListener {
	}

	public interface DelayedVideoStartClickListener {
	}
}
