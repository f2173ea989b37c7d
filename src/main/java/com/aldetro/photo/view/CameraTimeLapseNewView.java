/*
 * Drives a settings panel for time-lapse and moving-record capture. It has pickers for interval,
 * output duration and motion type, hour/minute/second pickers for a custom duration, and a grid of
 * captured point photos. initView runs from onFinishInflate and binds the children and listeners.
 * setTimeLapse picks the mode before show(), which calls restDataUI to lay out that mode, reset
 * the photo list, fill the picker data once per isInit cycle and apply the motion type.
 * getTimeData turns the current selections into an interval/duration pair, which feeds both the
 * saved-video-time label and the start callback. Listener fields are cast to concrete callback
 * classes to reach a ShootListener.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.photo.adapter.MoveVideoPhotoNewAdapter;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.media.CameraParams;
import app.media.CameraViewController;
import app.media.DelayedVideoCallback;
import app.media.DeviceQuirks;
import app.media.DeviceType;
import app.media.TimeLapseNewDialogListener;
import app.media.DisplayMode;
import app.media.Slot;
import app.media.TimeLapseOptions;
import app.media.TimeLapseViewCallback;
import app.media.BitmapHolder;

public class CameraTimeLapseNewView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "CameraTimeLapseNewView";
    protected OnDialogClickListener onDialogClick;
    /**
     * dsp_type1 and dsp_video_duration1 serve time-lapse mode, and dsp_type2 and
     * dsp_video_duration2 serve record mode. restDataUI and updateType keep only one of each pair
     * visible, and getTimeData reads whichever duration picker is visible.
     */
    private DialogScrollPicker dsp_interval, dsp_video_duration1, dsp_video_duration2, dsp_type1, dsp_type2;
    private StringScrollPicker dsp_video_duration_h, dsp_video_duration_m, dsp_video_duration_s;
    private LinearLayout ll_video_duration_custom;
    private TextView tv_save_time;
    private Button btn_start;
    /**
     * Backing lists for the pickers. The selection listeners index them by picker position, so
     * each list must hold exactly what was passed to its picker's setData.
     */
    private ArrayList<Slot> dataInterval, dataVideoDuration2, dataVideoDuration1, dataType2, dataType1;
    /**
     * dataH holds "00" to "99" and dataM holds "00" to "59". The minute and second pickers share
     * dataM.
     */
    private ArrayList<String> dataH, dataM;
    private boolean isTimeLapse;
    protected OnDelayedVideoStartClickListener onDelayedVideoStartClick;
    private RecyclerView rv_photo;
    /**
     * Shared with the adapter, which is told to refresh after each change. clearPhotoData leaves
     * one holder with a null bitmap, and addPhotoData inserts before the last entry so that empty
     * holder stays at the end.
     */
    private List<BitmapHolder> photoData = new LinkedList<>();
    private MoveVideoPhotoNewAdapter photoAdapter;
    private TextView tv_title;
    private TextView tv_type, tv_reset;
    private DisplayMode timeLapseType;
    View view_custom_point;
    private View ll_delayed;
    private LinearLayout ll_custom_point;
    /**
     * Cap on photoData's size, counting the trailing empty holder; zero or less disables it. With
     * 6 the list grows to [b1..b5, empty]; adding b6 makes seven entries, so the last one (the
     * empty holder) is removed.
     */
    private int maxPositionSum = 6;
    private int uiRotation;
    private OnUpdatePointListener onUpdatePoint;
    private LinearLayout ll_interval;
    private View view_interval;

    /**
     * Child views are bound in onFinishInflate, so every view field stays null until inflation
     * completes.
     */
    public CameraTimeLapseNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDialogClick(OnDialogClickListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public void setOnDelayedVideoStartClick(OnDelayedVideoStartClickListener onDelayedVideoStartClick) {
        this.onDelayedVideoStartClick = onDelayedVideoStartClick;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public interface OnDelayedVideoStartClickListener {

    }


    /**
     * Does nothing if already visible; otherwise the whole layout is rebuilt through restDataUI
     * before the panel appears. onDialogClick must be a TimeLapseNewDialogListener or the cast
     * throws ClassCastException.
     */
    public void show() {
        if (isShowing())
            return;
        restDataUI();
        setVisibility(VISIBLE);
        if (onDialogClick != null) {
            ((TimeLapseNewDialogListener) onDialogClick).onDialogVisibilityChanged(true);
        }
    }

    /**
     * Only a visible panel is hidden and reported, so repeated calls notify the listener once.
     */
    public void dismiss() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            if (onDialogClick != null) {
                ((TimeLapseNewDialogListener) onDialogClick).onDialogVisibilityChanged(false);
            }
        }
    }

    /**
     * A null bitmap adds nothing but still refreshes the adapter and scrolls. Scrolling to the
     * last position keeps the newest entry or the empty holder in view.
     */
    public void addPhotoData(Bitmap bitmap) {
        if (bitmap != null) {
            BitmapHolder bitmapHolder = new BitmapHolder();
            bitmapHolder.bitmap = bitmap;
            // Inserting at size-1 keeps the empty holder last. From [empty], adding b1 gives [b1,
            // empty].
            if (photoData.size() > 0) {
                photoData.add(photoData.size() - 1, bitmapHolder);
            } else {
                photoData.add(bitmapHolder);
                photoData.add(new BitmapHolder());
            }
            if (maxPositionSum > 0 && photoData.size() > maxPositionSum) {
                photoData.remove(photoData.size() - 1);
            }
        }
        initBtnStatus();
        if (photoData.size() > 0) {
            rv_photo.scrollToPosition(photoData.size() - 1);
        }
    }

    /**
     * Clearing and refilling keeps the same list instances that the listeners index into. Each
     * picker then starts at position 0, except the interval picker in the Pixel 3 night-mode case.
     */
    private void initData() {
        dataVideoDuration1.clear();
        dataVideoDuration1.addAll(TimeLapseOptions.getDurationOptions(getContext(), true));
        dsp_video_duration1.setData(dataVideoDuration1);

        dataVideoDuration2.clear();
        dataVideoDuration2.addAll(TimeLapseOptions.getDurationOptions(getContext(), false));
        dsp_video_duration2.setData(dataVideoDuration2);

        List<Slot> slots1 = getTypeData(true);
        dataType1.clear();
        dataType1.addAll(slots1);
        dsp_type1.setData(dataType1);

        List<Slot> slots = getTypeData(false);
        dataType2.clear();
        dataType2.addAll(slots);
        dsp_type2.setData(dataType2);

        setIntervalData();
        setTimeData();

        // Uses the same condition as setIntervalData, which in this case fills the interval picker
        // with multiplier options instead of intervals.
        if (DeviceQuirks.isPixel3() && CameraParams.nightModeEnabled) {
            dsp_interval.setSelectedPosition(1);
            tv_save_time.setVisibility(GONE);
        } else {
            dsp_interval.setSelectedPosition(0);
        }

        dsp_video_duration1.setSelectedPosition(0);
        dsp_video_duration2.setSelectedPosition(0);
        dsp_type1.setSelectedPosition(0);
        dsp_type2.setSelectedPosition(0);
    }

    private void setIntervalData() {
        if (dataInterval == null)
            dataInterval = new ArrayList<>();
        dataInterval.clear();
        if (CameraParams.nightModeEnabled && DeviceQuirks.isPixel3()) {
            dataInterval.addAll(TimeLapseOptions.getMultiplierOptions());
        } else {
            dataInterval.addAll(TimeLapseOptions.getIntervalOptions());
        }
        dsp_interval.setData(dataInterval);
    }

    /**
     * Clearing isInit makes the next restDataUI call refill every picker and reset its selections.
     */
    public void refreshData() {
        isInit = false;
        restDataUI();
    }

    /**
     * Shows and hides views for the current mode, clears the captured photos, fills the data once,
     * then applies the type. updateType runs last, so its choice of duration picker and title
     * overrides the one made here.
     */
    private void restDataUI() {
        view_interval.setVisibility(isTimeLapse ? View.VISIBLE : View.GONE);
        ll_interval.setVisibility(isTimeLapse ? View.VISIBLE : View.GONE);
        if (isTimeLapse) {
            tv_type.setText(R.string.time_lapse_type);
            dsp_type1.setVisibility(VISIBLE);
            dsp_type2.setVisibility(GONE);
            tv_title.setVisibility(GONE);
            tv_save_time.setVisibility(VISIBLE);
            dsp_video_duration1.setVisibility(VISIBLE);
            dsp_video_duration2.setVisibility(GONE);
            btn_start.setVisibility(GONE);
        } else {
            btn_start.setVisibility(VISIBLE);
            tv_type.setText(R.string.type);
            dsp_type1.setVisibility(GONE);
            dsp_type2.setVisibility(VISIBLE);
            tv_title.setText(R.string.dialog_move_record);
            tv_title.setVisibility(VISIBLE);
            tv_save_time.setVisibility(GONE);
            dsp_video_duration1.setVisibility(GONE);
            dsp_video_duration2.setVisibility(VISIBLE);
        }
        // Each show starts with no captured points: only the empty holder remains.
        clearPhotoData();
        if (!isInit) {
            isInit = true;
            initData();
        }
        updateType();
    }

    public boolean isInit;

    public DisplayMode getTimeLapseType() {
        return timeLapseType;
    }

    /**
     * Does nothing in record mode. A duration of zero (unlimited) shows the no-limit text;
     * otherwise computeRatio(interval, duration) is cast to int, formatted, and placed in the
     * save-time template.
     */
    private void initVideoTime() {
        if (!isTimeLapse)
            return;
        long[] time = getTimeData();
        String saveTime = getContext().getResources().getString(R.string.dialog_no_limit);
        if (time[1] != 0) {
            int duration = (int) TimeLapseOptions.computeRatio(time[0], time[1]);
            String d = TimeLapseOptions.formatDuration(duration);
            saveTime = d;
        }
        saveTime = String.format(getContext().getResources().getString(R.string.dialog_save_video_time), saveTime);
        tv_save_time.setText(saveTime);
    }

    /**
     * The loop runs i from 0 to 99. Values 0–9 are zero-padded into both lists, 10–59 go into
     * both, and 60–99 go into dataH only, which gives 100 hour entries and 60 minute/second
     * entries.
     */
    private void setTimeData() {
        if (dataH == null)
            dataH = new ArrayList<>();
        dataH.clear();
        if (dataM == null)
            dataM = new ArrayList<>();
        dataM.clear();
        for (int i = 0; i < 100; i++) {
            if (i < 10) {
                dataH.add("0" + i);
                dataM.add("0" + i);
            } else {
                dataH.add(String.valueOf(i));
                if (i <= 59) {
                    dataM.add(String.valueOf(i));
                }
            }
        }
        dsp_video_duration_h.setData(dataH);
        dsp_video_duration_m.setData(dataM);
        dsp_video_duration_s.setData(dataM);


        setTimeDefaultSelect();
    }

    /**
     * Positions 0, 5 and 5 select "00", "05" and "05", so the default custom duration reads
     * 00:05:05.
     */
    private void setTimeDefaultSelect() {
        dsp_video_duration_h.setSelectedPosition(0);
        dsp_video_duration_m.setSelectedPosition(5);
        dsp_video_duration_s.setSelectedPosition(5);
    }

    /**
     * Returns {interval, duration}, each parsed by TimeLapseOptions. A duration slot with size -1
     * is custom and is read from the three pickers; for example "00:05:05" is parsed with
     * UNIT_HMS. A slot whose size is UNIT_UNLIMITED forces the duration to 0, which callers treat
     * as no limit. Both pickers need a selected item, which initData provides.
     */
    private long[] getTimeData() {
        long[] time = new long[2];
        Slot interval = dsp_interval.getSelectedItem();
        Slot durationS = (dsp_video_duration1.getVisibility() == VISIBLE ? dsp_video_duration1 : dsp_video_duration2).getSelectedItem();
        time[0] = TimeLapseOptions.parseDuration(0, interval.text);
        if (durationS.size == -1) {
            // custom duration taken from the hour/minute/second pickers
            String custom = String.format("%s:%s:%s", dsp_video_duration_h.getSelectedItem(), dsp_video_duration_m.getSelectedItem(), dsp_video_duration_s.getSelectedItem());
            time[1] = TimeLapseOptions.parseDuration(TimeLapseOptions.UNIT_HMS, custom);
        } else {
            time[1] = TimeLapseOptions.parseDuration(durationS.size, durationS.text);
        }
        if (durationS.size == TimeLapseOptions.UNIT_UNLIMITED)
            time[1] = 0;
        return time;
    }

    /**
     * Matches the pickers' selection-listener signature so it can be passed as a method reference;
     * the view and position are ignored.
     */
    private void refreshSaveTime(ScrollPickerView scrollPickerView, int position) {
        initVideoTime();
    }

    /**
     * Custom shows the point grid and the record-style duration picker. Left/right motions hide
     * the grid and reset that picker to its first option. Static uses the time-lapse duration
     * picker and resets both it and dsp_type1 to position 0.
     */
    private void updateType() {
        if (timeLapseType == DisplayMode.Custom) {
            ll_custom_point.setVisibility(VISIBLE);
            view_custom_point.setVisibility(VISIBLE);
            dsp_video_duration1.setVisibility(GONE);
            dsp_video_duration2.setVisibility(VISIBLE);
            if (isTimeLapse)
                tv_title.setText(R.string.dialog_time_lapse_move);
        } else if (timeLapseType == DisplayMode.Leftright || timeLapseType == DisplayMode.Rightleft) {
            ll_custom_point.setVisibility(GONE);
            view_custom_point.setVisibility(GONE);
            dsp_video_duration1.setVisibility(GONE);
            dsp_video_duration2.setVisibility(VISIBLE);
            dsp_video_duration2.setSelectedPosition(0);
        } else if (timeLapseType == DisplayMode.Static) {
            ll_custom_point.setVisibility(GONE);
            view_custom_point.setVisibility(GONE);
            dsp_video_duration1.setVisibility(VISIBLE);
            dsp_video_duration1.setSelectedPosition(0);
            dsp_video_duration2.setVisibility(GONE);
            dsp_type1.setSelectedPosition(0);
            if (isTimeLapse)
                tv_title.setText(R.string.dialog_time_lapse);
        }

        // In time-lapse mode the title follows whichever duration picker is visible, replacing any
        // title set in the branches above.
        if (isTimeLapse)
            if (dsp_video_duration1.getVisibility() == VISIBLE) {
                tv_title.setText(R.string.dialog_time_lapse);
            } else
                tv_title.setText(R.string.dialog_time_lapse_move);
        initVideoTime();
    }

    private void initBtnStatus() {
        if (photoData != null && photoData.size() > 1 && photoAdapter != null && photoData.size() == 2) {
            Bitmap last = photoData.get(1).bitmap;
        }
        photoAdapter.notifyDataSetChanged();
    }

    private void updateDuration() {

    }

    /**
     * Sets only fields. It must come before show(), because restDataUI reads isTimeLapse and
     * updateType reads the default type: Static for time-lapse, Leftright for record.
     */
    public void setTimeLapse(boolean isTimeLapse) {
        this.timeLapseType = isTimeLapse ? DisplayMode.Static : DisplayMode.Leftright;
        this.isTimeLapse = isTimeLapse;
    }

    /**
     * Needs at least three entries, for example two points plus the empty holder. Once the grid is
     * hidden, further calls return early, so onPreviewStarted fires once per switch to the delayed
     * layout.
     */
    public void clickNext() {
        if (photoData != null && photoData.size() >= 3) {
            if (this.rv_photo.getVisibility() == GONE) return;
            this.rv_photo.setVisibility(View.GONE);
            this.ll_delayed.setVisibility(View.VISIBLE);
            CameraViewController.ShootListener callback = ((DelayedVideoCallback) onDelayedVideoStartClick).owner.shootListener;
            if (callback != null) {
                callback.onPreviewStarted();
            }
        }
    }

    private void onNextClick(View view) {
        clickNext();
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Custom mode with fewer than three entries reports the no-point message and stops. Otherwise
     * the type, interval, duration and interval picker position are passed to onPhotoSaved.
     */
    public void start() {
        if (timeLapseType == DisplayMode.Custom && photoData.size() < 3) {
            String message = getContext().getString(R.string.no_point);
            CameraViewController.ShootListener callback = ((DelayedVideoCallback) onDelayedVideoStartClick).owner.shootListener;
            if (callback != null) {
                callback.onCropGuideChanged(message);
            }
            return;
        }
        if (onDelayedVideoStartClick != null) {
            long[] time = getTimeData();
            if (onDelayedVideoStartClick != null) {
                int selectedPosition = dsp_interval.getSelectedPosition();
                CameraViewController.ShootListener callback = ((DelayedVideoCallback) onDelayedVideoStartClick).owner.shootListener;
                if (callback != null) {
                    callback.onPhotoSaved(this.timeLapseType, time[0], time[1], selectedPosition);
                }
            }
        }
    }

    /**
     * Connects each picker to the label refresh and the type logic. The type listeners ignore a
     * hidden picker, so only the picker for the active mode can change timeLapseType.
     */
    private void initDelayed() {
        btn_start.setOnClickListener(v -> start());
        dsp_interval.setOnSelectedListener((view, position) -> {
            // Any exception while recomputing the label is printed and swallowed, so a bad
            // selection does not crash the picker callback.
            try {
                initVideoTime();
                long[] time = getTimeData();
                if (onDelayedVideoStartClick != null) {
                    dsp_interval.getSelectedPosition();
                    CameraViewController.ShootListener callback = ((DelayedVideoCallback) onDelayedVideoStartClick).owner.shootListener;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        dsp_video_duration1.setOnSelectedListener((view, position) -> {
            // A slot size of -1 marks the custom option and reveals the hour/minute/second row.
            ll_video_duration_custom.setVisibility(dataVideoDuration1.get(position).size == -1 ? VISIBLE : GONE);
            initVideoTime();
        });
        dsp_video_duration2.setOnSelectedListener((view, position) -> {
            ll_video_duration_custom.setVisibility(dataVideoDuration2.get(position).size == -1 ? VISIBLE : GONE);
            initVideoTime();
        });
        dsp_type1.setOnSelectedListener((view, position) -> {
            if (dsp_type1.getVisibility() != VISIBLE)
                return;
            updateType(dataType1.get(position));
        });
        dsp_type2.setOnSelectedListener((view, position) -> {
            if (dsp_type2.getVisibility() != VISIBLE)
                return;
            updateType(dataType2.get(position));
        });
        dsp_video_duration_h.setOnSelectedListener(this::refreshSaveTime);
        dsp_video_duration_m.setOnSelectedListener(this::refreshSaveTime);
        dsp_video_duration_s.setOnSelectedListener(this::refreshSaveTime);
        tv_reset.setOnClickListener(this::resetTime);

    }

    private void resetTime(View view) {
        setTimeDefaultSelect();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Binds the children, sets up a four-column photo grid with 3,3 spacing, creates the picker
     * lists, and builds an adapter over the shared photoData. dataInterval, dataH and dataM are
     * created later, inside their own setters.
     */
    public void initView() {
        dsp_interval = (DialogScrollPicker) findViewById(R.id.dsp_interval);
        dsp_video_duration1 = (DialogScrollPicker) findViewById(R.id.dsp_video_duration1);
        dsp_video_duration2 = (DialogScrollPicker) findViewById(R.id.dsp_video_duration2);
        dsp_type1 = (DialogScrollPicker) findViewById(R.id.dsp_type1);
        dsp_type2 = (DialogScrollPicker) findViewById(R.id.dsp_type2);
        dsp_video_duration_h = (StringScrollPicker) findViewById(R.id.dsp_video_duration_h);
        dsp_video_duration_m = (StringScrollPicker) findViewById(R.id.dsp_video_duration_m);
        dsp_video_duration_s = (StringScrollPicker) findViewById(R.id.dsp_video_duration_s);
        ll_video_duration_custom = (LinearLayout) findViewById(R.id.ll_video_duration_custom);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_save_time = (TextView) findViewById(R.id.tv_save_time);
        btn_start = (Button) findViewById(R.id.btn_start);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_type = (TextView) findViewById(R.id.tv_type);
        ll_delayed = findViewById(R.id.ll_delayed);
        view_custom_point = findViewById(R.id.view_custom_point);
        ll_custom_point = (LinearLayout) findViewById(R.id.ll_custom_point);
        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        view_interval = findViewById(R.id.view_interval);
        ll_interval = (LinearLayout) findViewById(R.id.ll_interval);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        rv_photo.addItemDecoration(new SpacingDecoration(3, 3));
        rv_photo.setLayoutManager(gridLayoutManager);

        dataVideoDuration1 = new ArrayList<>();
        dataVideoDuration2 = new ArrayList<>();
        dataType1 = new ArrayList<>();
        dataType2 = new ArrayList<>();
        photoAdapter = new MoveVideoPhotoNewAdapter(photoData, R.layout.item_camera_video_move_new);
        photoAdapter.setHasStableIds(true);
        // Reports the index of the last entry, which after addPhotoData is the empty holder's slot
        // while the list is below the cap.
        photoAdapter.nextClickListener = view -> {
            if (onUpdatePoint != null) {
                int index = photoData.size() - 1;
                CameraViewController.ShootListener callback = ((TimeLapseViewCallback) onUpdatePoint).presenter.shootListener;
                if (callback != null) {
                    callback.onPositionChanged(index);
                }
            }
        };
        // Drops every captured point back to the single empty holder before telling the shoot
        // listener that capture finished.
        photoAdapter.closeCallback = (item, position) -> {
            clearPhotoData();
            if (onUpdatePoint != null) {
                CameraViewController.ShootListener callback = ((TimeLapseViewCallback) onUpdatePoint).presenter.shootListener;
                if (callback != null) {
                    callback.onCaptureFinished();
                }
            }
        };
        // photoAdapter is already assigned at this point, so the list starts with its empty holder
        // and the adapter is notified.
        clearPhotoData();
        rv_photo.setAdapter(photoAdapter);
        rv_photo.setItemViewCacheSize(10);

        initDelayed();
        // Static is the default until setTimeLapse or a type selection changes it.
        timeLapseType = DisplayMode.Static;
    }

    /**
     * Always leaves exactly one entry with a null bitmap, which addPhotoData relies on to insert
     * before it. The adapter check covers calls made before initView creates it.
     */
    public void clearPhotoData() {
        photoData.clear();
        BitmapHolder bitmapHolder = new BitmapHolder();
        bitmapHolder.bitmap = null;
        photoData.add(bitmapHolder);
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getVisibility();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only callbacks and messages posted with this view as their token are removed.
        Handler h = getHandler();
        if (h != null) {
            h.removeCallbacksAndMessages(this);
        }
    }

    /**
     * Maps the slot by comparing its label to the localized type strings; any label that does not
     * match falls back to Static. A label equal to time_lapse_rightleft yields Rightleft.
     */
    private void updateType(Slot slot) {
        timeLapseType = slot.label.equals(getContext().getString(R.string.time_lapse_custom)) ? DisplayMode.Custom : slot.label.equals(getContext().getString(R.string.time_lapse_leftright)) ? DisplayMode.Leftright :
                slot.label.equals(getContext().getString(R.string.time_lapse_rightleft)) ? DisplayMode.Rightleft : DisplayMode.Static;
        updateType();
    }

    public interface OnDialogClickListener {
    }

    public interface OnUpdatePointListener {
    }

    public void setOnUpdatePoint(OnUpdatePointListener onUpdatePoint) {
        this.onUpdatePoint = onUpdatePoint;
    }

    /**
     * time=true puts a Static slot (size 0) first. The three motion slots (sizes 1–3) are added
     * only when dataStore is non-null and is neither F6 nor F62. For an F6 in record mode the list
     * is therefore empty.
     */
    public List<Slot> getTypeData(boolean time) {
        ArrayList<Slot> slots = new ArrayList<Slot>();
        Slot slot = new Slot();
        if (time) {
            slot.label = getContext().getString(R.string.time_lapse_static);
            slot.size = 0;
            slot.text = getContext().getString(R.string.time_lapse_static);
            slots.add(slot);
        }
        if (MyApplication.instance.dataStore != null && (MyApplication.instance.dataStore != DeviceType.F6 && MyApplication.instance.dataStore != DeviceType.F62)) {
            slot = new Slot();
            slot.label = getContext().getString(R.string.time_lapse_leftright);
            slot.size = 1;
            slot.text = getContext().getString(R.string.time_lapse_leftright);
            slots.add(slot);

            slot = new Slot();
            slot.label = getContext().getString(R.string.time_lapse_rightleft);
            slot.size = 2;
            slot.text = getContext().getString(R.string.time_lapse_rightleft);
            slots.add(slot);

            slot = new Slot();
            slot.label = getContext().getString(R.string.time_lapse_custom);
            slot.size = 3;
            slot.text = getContext().getString(R.string.time_lapse_custom);
            slots.add(slot);
        }
        return slots;
    }

    /**
     * Returning true consumes every touch, so touches on the panel do not reach views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Takes effect on the next addPhotoData call; zero or less removes the cap.
     */
    public void setMaxPositionSum(int positionSum) {
        this.maxPositionSum = positionSum;
    }

    public void refreshDevice() {
    }
}
