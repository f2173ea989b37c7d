/*
 * A full-screen panel for a moving time-lapse or move recording with two pages: a vertical list of
 * captured photos that ends in an empty slot, and a settings page of scroll pickers for interval,
 * video length and save type. Photos come in through addPhotoData, and the Next action switches
 * pages once two photos exist. show() must run first; its first call wires and fills the settings
 * pickers. On start, getTimeData turns the picker choices into an interval and a duration, which
 * go to the ShootListener of the CameraViewController reached through the listener objects, and
 * those listeners must be the concrete classes the casts expect.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.photo.adapter.MoveVideoPhotoAdapter;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.media.BitmapHolder;
import app.media.CameraParams;
import app.media.CameraViewController;
import app.media.DelayedVideoStartHandler;
import app.media.DeviceQuirks;
import app.media.DisplayMode;
import app.media.CallbackDispatcher2;
import app.media.FileUnzipper;
import app.media.Slot;
import app.media.TimeLapseMoveListener;
import app.media.TimeLapseOptions;

public class CameraTimeLapseMoveView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "CameraTimeLapseMoveView";
    /**
     * Forwarded from the adapter's take-photo item; while null, taps on that item do nothing.
     */
    private android.view.View.OnClickListener onTakePhoto;

    /**
     * These three interfaces declare no methods, so callers can't be invoked through them; each
     * stored listener is cast to a concrete class (TimeLapseMoveListener,
     * DelayedVideoStartHandler, CallbackDispatcher2) to reach its CameraViewController.
     */
    public interface DialogClickListener {
    }

    public interface DelayedVideoStartListener {
    }

    public interface DeletePhotoListener {
    }

    /**
     * 时间间隔选择
     */
    private DialogScrollPicker dsp_interval;
    /**
     * 视频时长选择
     */
    private DialogScrollPicker dsp_video_duration;
    /**
     * 保存方式选择
     */
    private DialogScrollPicker dsp_save_type;
    /**
     * 自定义时长
     */
    private LinearLayout ll_video_duration_custom;
    /**
     * 时长选择器-小时
     */
    private StringScrollPicker dsp_video_duration_h;
    /**
     * 时长选择器-分钟
     */
    private StringScrollPicker dsp_video_duration_m;
    /**
     * 时长选择器-秒钟
     */
    private StringScrollPicker dsp_video_duration_s;
    /**
     * 保存视频时长
     */
    private TextView tv_save_time;
    /**
     * 快捷开始
     */
    private Button btn_start;

    /**
     * Refilled by setIntervalData and handed to dsp_interval; its contents switch to the
     * multiplier options on a Pixel 3 with night mode on.
     */
    private ArrayList<Slot> dataInterval;

    /**
     * A slot whose size is -1 stands for the custom h:m:s entry; for the other slots, size is
     * passed to TimeLapseOptions.parseDuration as the unit.
     */
    private ArrayList<Slot> dataVideoDuration;

    /**
     * Holds exactly one slot, the video save type with size 0.
     */
    private ArrayList<Slot> dataSaveType;
    /**
     * 重置按钮
     */
    private TextView tv_reset;

    /**
     * 时分秒选择的数据集合（时）
     */
    private ArrayList<String> dataH;
    /**
     * 时分秒选择的数据集合（分秒）
     */
    private ArrayList<String> dataM;

    /**
     * The settings page; it is always shown while rv_photo is hidden and hidden while rv_photo is
     * shown.
     */
    private View ll_delayed;

    private RecyclerView rv_photo;

    private MoveVideoPhotoAdapter photoAdapter;

    /**
     * Shown together with ll_interval only when isTimeLapse is true at show().
     */
    private View view_interval;
    /**
     * 时间间隔布局
     */
    private LinearLayout ll_interval;

    /**
     * 是否是延时摇摄
     */
    private boolean isTimeLapse;

    /**
     * Shared by reference with photoAdapter, so every change here must be followed by
     * initBtnStatus, which calls notifyDataSetChanged. After clearPhotoData it holds one holder
     * with a null bitmap that serves as the trailing empty slot.
     */
    private List<BitmapHolder> photoData = new LinkedList<>();

    /**
     * Caps the number of entries, counting the trailing empty slot; a value of 0 or less disables
     * the cap in addPhotoData.
     */
    private int maxPositionSum = 2; // 最大拍摄数量

    protected DialogClickListener onDialogClick;

    protected DelayedVideoStartListener onDelayedVideoStartClick;

    private DeletePhotoListener onDeleteTakePhoto;

    public void setMaxPositionSum(int maxPositionSum) {
        this.maxPositionSum = maxPositionSum;
    }

    public void setTimeLapse(boolean timeLapse) {
        isTimeLapse = timeLapse;
    }

    public void setOnDialogClick(DialogClickListener listener) {
        onDialogClick = listener;
    }

    public void setOnDelayedVideoStartClick(DelayedVideoStartListener listener) {
        onDelayedVideoStartClick = listener;
    }

    public void setOnDeletePhoto(DeletePhotoListener listener) {
        onDeleteTakePhoto = listener;
    }

    /**
     * Only the XML inflation constructor is provided, so child lookups wait for onFinishInflate.
     */
    public CameraTimeLapseMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation finishes, so the findViewById calls in initView
        // can't run earlier.
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getVisibility();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the panel itself, so touches don't fall
        // through to views underneath it.
        return true;
    }

    private TextView tv_back;
    private TextView tv_title;

    /**
     * Set by the first show() so that initDelayed wires and fills the pickers only once.
     */
    public boolean isInit;

    public void initView() {
        dsp_interval = (DialogScrollPicker) findViewById(R.id.dsp_interval);
        dsp_video_duration = (DialogScrollPicker) findViewById(R.id.dsp_video_duration);
        dsp_save_type = (DialogScrollPicker) findViewById(R.id.dsp_save_type);
        dsp_video_duration_h = (StringScrollPicker) findViewById(R.id.dsp_video_duration_h);
        dsp_video_duration_m = (StringScrollPicker) findViewById(R.id.dsp_video_duration_m);
        dsp_video_duration_s = (StringScrollPicker) findViewById(R.id.dsp_video_duration_s);
        ll_video_duration_custom = (LinearLayout) findViewById(R.id.ll_video_duration_custom);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_save_time = (TextView) findViewById(R.id.tv_save_time);
        btn_start = (Button) findViewById(R.id.btn_start);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_delayed = findViewById(R.id.ll_delayed);
        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        view_interval = findViewById(R.id.view_interval);
        ll_interval = (LinearLayout) findViewById(R.id.ll_interval);

        rv_photo.setItemViewCacheSize(0);
        rv_photo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
            false));
        // The adapter receives photoData itself, not a copy made here, so the adapter sees what
        // addPhotoData and clearPhotoData change.
        photoAdapter = new MoveVideoPhotoAdapter(photoData, R.layout.item_camera_video_move);
        // Next stays disabled until initBtnStatus finds a second photo.
        photoAdapter.nextEnabled = false;
        photoAdapter.setHasStableIds(true);
        photoAdapter.takePhotoClickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTakePhoto != null) {
                    onTakePhoto.onClick(v);
                }
            }
        };
        // Any delete clears every photo, not only the tapped one. The listener given to
        // setOnDeletePhoto must be a CallbackDispatcher2 whose target is a CameraViewController.
        photoAdapter.closeCallback = (item, position) -> {
            clearPhotoData();
            if (onDeleteTakePhoto != null) {
                CameraViewController owner = (CameraViewController) ((CallbackDispatcher2) onDeleteTakePhoto).target;
                CameraViewController.ShootListener shootListener = owner.shootListener;
                if (shootListener != null)
                    shootListener.onCaptureFinished();
            }
        };
        photoAdapter.nextClickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickNext();
            }
        };
        // photoData is still empty here, so clearPhotoData adds the empty slot and, because
        // photoAdapter now exists, updates Next.
        clearPhotoData();//清除所有页面数据 和适配器数据
        rv_photo.setAdapter(photoAdapter);
        rv_photo.setItemViewCacheSize(10);//设置Item缓存

        // Back returns from the settings page to the photo list without touching the photos.
        tv_back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rv_photo.setVisibility(View.VISIBLE);
                ll_delayed.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires each picker to a handler that refreshes the save-time text, fills the pickers, and
     * then applies the default selections.
     */
    private void initDelayed() {
        btn_start.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDelayedStartClicked(v);
            }
        });
        dsp_interval.setOnSelectedListener(new DialogScrollPicker.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int i) {
                handleIntervalPicked(scrollPickerView, i);
            }
        });
        dsp_video_duration.setOnSelectedListener(new DialogScrollPicker.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int i) {
                handleVideoDurationPicked(scrollPickerView, i);
            }
        });
        dsp_save_type.setOnSelectedListener(new DialogScrollPicker.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int i) {
                handleSaveTypePicked(scrollPickerView, i);
            }
        });
        dsp_video_duration_h.setOnSelectedListener(new StringScrollPicker.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int i) {
                handleHourPicked(scrollPickerView, i);
            }
        });
        dsp_video_duration_m.setOnSelectedListener(new StringScrollPicker.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int i) {
                handleMinutePicked(scrollPickerView, i);
            }
        });
        dsp_video_duration_s.setOnSelectedListener(new StringScrollPicker.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int i) {
                handleSecondPicked(scrollPickerView, i);
            }
        });
        // Data must be set before the setSelectedPosition calls below, because the positions index
        // into these lists.
        setIntervalData();
        setVideoDurationData();
        setSaveTypeData();
        setTimeData();

        // On a Pixel 3 with night mode on, the interval list holds multiplier options, so another
        // default index is used and the save-time text is hidden.
        if (DeviceQuirks.isPixel3() && CameraParams.nightModeEnabled) {
            dsp_interval.setSelectedPosition(3);
            tv_save_time.setVisibility(View.INVISIBLE);
        } else {
            dsp_interval.setSelectedPosition(2);
        }
        dsp_video_duration.setSelectedPosition(0);
        tv_reset.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only restores the custom h:m:s pickers to 00:05:05; the other pickers keep
                // their choices.
                handleTimeReset(v);
            }
        });
    }

    private void handleDelayedStartClicked(View v) {
        // Requires the listener to be a DelayedVideoStartHandler, since its owner is read through
        // a cast.
        if (onDelayedVideoStartClick != null) {

            final Slot saveType = dsp_save_type.getSelectedItem();// 保存类型
            final long[] timeData = getTimeData();
            if (onDelayedVideoStartClick != null) {
                long interval = timeData[0];
                long duration = timeData[1];
                int saveTypePosition = saveType.size;
                int speedPos = dsp_interval.getSelectedPosition();
                // Counts entries including any trailing empty slot: two photos under the default
                // cap give 2 (Static), and two photos plus the empty slot give 3 (Custom).
                int photoSum = photoAdapter.items.size();

                CameraViewController owner = ((DelayedVideoStartHandler) onDelayedVideoStartClick).owner;
                CameraViewController.ShootListener shootListener = owner.shootListener;
                if (shootListener != null) {
                    shootListener.onPhotoSaved(photoSum > 2 ? DisplayMode.Custom : DisplayMode.Static, interval, duration, speedPos);
                    // The panel is dismissed first, which also reports onRecordStop, before the
                    // owner closes its time-lapse state; both happen only when a ShootListener is
                    // set.
                    owner.timeLapseMoveView.dismiss();
                    owner.dismissTimeLapse();
                }
            }
        }
    }

    /**
     * Returns {interval, duration}. The interval text is parsed with unit 0, and the duration
     * comes from the selected slot's own unit, or from the three custom pickers when that slot's
     * size is -1.
     */
    private long[] getTimeData() {
        final Slot interval = dsp_interval.getSelectedItem();
        final Slot videoDuration = dsp_video_duration.getSelectedItem();
        long intervalValue = TimeLapseOptions.parseDuration(0, interval.text);
        long video;
        if (videoDuration.size == -1) {
            // Builds the custom duration as "HH:MM:SS" from the zero-padded picker strings, for
            // example "00:05:05" with the default selection.
            String time = String.format("%s:%s:%s", dsp_video_duration_h.getSelectedItem(), dsp_video_duration_m.getSelectedItem(), dsp_video_duration_s.getSelectedItem());
            video = TimeLapseOptions.parseDuration(TimeLapseOptions.UNIT_HMS, time);
        } else {
            video = TimeLapseOptions.parseDuration(videoDuration.size, videoDuration.text);
        }
        // An unlimited duration is reported as 0, whatever parseDuration returned.
        if (videoDuration.size == TimeLapseOptions.UNIT_UNLIMITED) {
            video = 0;
        }
        return new long[]{intervalValue, video};
    }

    private void handleIntervalPicked(ScrollPickerView parent, int pos) {
        // Refreshes the estimated save time for the new interval. The cast below throws if the
        // start listener isn't a DelayedVideoStartHandler.
        initVideoTime();
        final Slot saveType = dsp_save_type.getSelectedItem();// 保存类型
        final long[] timeData = getTimeData();
        if (onDelayedVideoStartClick != null) {
            long interval = timeData[0];
            long duration = timeData[1];
            int saveTypePos = saveType.size;
            int speedPos = dsp_interval.getSelectedPosition();
            CameraViewController owner = ((DelayedVideoStartHandler) onDelayedVideoStartClick).owner;
            CameraViewController.ShootListener shootListener = owner.shootListener;
        }
    }

    private void handleVideoDurationPicked(ScrollPickerView parent, int pos) {
        final Slot item = dataVideoDuration.get(pos);
        // The h:m:s row is shown only for the custom slot (size -1) and hidden for every preset.
        int i = item.size == -1 ? VISIBLE : GONE;
        ll_video_duration_custom.setVisibility(i);
        initVideoTime();
    }

    private void handleSaveTypePicked(ScrollPickerView parent, int pos) {
        initVideoTime();
    }


    private void setIntervalData() {
        if (dataInterval == null) {
            dataInterval = new ArrayList<>();
        }
        dataInterval.clear();
        // The condition matches the default-position choice in initDelayed, so index 3 and index 2
        // refer to the list filled here.
        if (CameraParams.nightModeEnabled && DeviceQuirks.isPixel3()) {
            dataInterval.addAll(TimeLapseOptions.getMultiplierOptions());
        } else {
            dataInterval.addAll(TimeLapseOptions.getIntervalOptions());
        }
        dsp_interval.setData(dataInterval);
    }

    private void setSaveTypeData() {
        if (dataSaveType == null) {
            dataSaveType = new ArrayList<>();
        }
        dataSaveType.clear();
        final Slot slot = new Slot();
        slot.text = FileUnzipper.getString(R.string.dialog_type_video, getContext());
        slot.size = 0;
        dataSaveType.add(slot);
        dsp_save_type.setData(dataSaveType);
    }

    private void setVideoDurationData() {
        if (dataVideoDuration == null) {
            dataVideoDuration = new ArrayList<>();
        }
        dataVideoDuration.clear();
        dataVideoDuration.addAll(TimeLapseOptions.getDurationOptions(getContext(), false));
        dsp_video_duration.setData(dataVideoDuration);
    }

    /**
     * Shows the estimated resulting video length: computeRatio(interval, duration) is cut to an
     * int and formatted. The no-limit text is used only when the duration is exactly -1.
     */
    private void initVideoTime() {
        final long[] timeData = getTimeData();
        String duration = getContext().getResources().getString(R.string.dialog_no_limit);
        if (timeData[1] != -1) {
            duration = TimeLapseOptions.formatDuration((int) TimeLapseOptions.computeRatio(timeData[0], timeData[1]));
        }
        String s = String.format(getContext().getResources().getString(R.string.dialog_save_video_time),
            duration);
        tv_save_time.setText(s);
    }

    private void handleSecondPicked(ScrollPickerView parent, int pos) {
        initVideoTime();
    }

    private void handleTimeReset(View v) {
        setTimeDefaultSelect();
    }

    private void handleHourPicked(ScrollPickerView parent, int pos) {
        initVideoTime();
    }

    private void handleMinutePicked(ScrollPickerView parent, int pos) {
        initVideoTime();
    }

    /**
     * 设置时分秒默认数据
     */
    private void setTimeData() {
        // Builds the lists once per call and reuses them by clearing, so the pickers keep the same
        // list objects.
        if (dataH == null) {
            dataH = new ArrayList<>();
        }
        dataH.clear();
        if (dataM == null) {
            dataM = new ArrayList<>();
        }
        dataM.clear();
        // Hours get "00" to "99" (100 entries) and minutes/seconds get "00" to "59" (60 entries);
        // for example i=7 adds "07" to both, and i=75 goes into the hours list only.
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
        // The seconds picker shares the minutes list, so both offer 00 to 59.
        dsp_video_duration_s.setData(dataM);
        setTimeDefaultSelect();
    }

    private void setTimeDefaultSelect() {
        // Index 0 in the hours list and index 5 in the minutes and seconds lists give 00:05:05.
        dsp_video_duration_h.setSelectedPosition(0);
        dsp_video_duration_m.setSelectedPosition(5);
        dsp_video_duration_s.setSelectedPosition(5);
    }

    /**
     * A null photo adds nothing but still refreshes Next and the scroll position. Because it calls
     * initBtnStatus, this must not run before initView has created the adapter.
     */
    public void addPhotoData(Bitmap photo) {
        if (photo != null) {
            BitmapHolder demo = new BitmapHolder();
            demo.bitmap = photo;

            int startPos;
            // New photos go just before the last entry, which is the empty slot. An empty list
            // gets the photo plus a fresh empty slot.
            if (photoData.size() > 0) {
                startPos = photoData.size() - 1;
                photoData.add(startPos, demo);
            } else {
                photoData.add(demo);
                photoData.add(new BitmapHolder());
            }
            // The last entry is dropped when the cap is exceeded. With the cap 2: [slot] becomes
            // [p1, slot], and the next add gives [p1, p2, slot], which is trimmed to [p1, p2]. A
            // third add inserts at index 1, giving [p1, p3, p2], which is trimmed to [p1, p3].
            if (maxPositionSum > 0 && photoData.size() > maxPositionSum) {
                photoData.remove(photoData.size() - 1);
            }
        }
        initBtnStatus();
        if (photoData.size() > 0 ) {
            // Keeps the newest end of the list in view.
            rv_photo.scrollToPosition(photoData.size() - 1);
        }
    }

    public void clearPhotoData() {
        // A single entry is treated as already cleared, so the adapter isn't notified again.
        if (photoData != null && photoData.size() == 1) {
            return;
        }
        photoData.clear();
        BitmapHolder demo = new BitmapHolder();
        demo.bitmap = null;
        photoData.add(demo);
        // During the first call from initView the adapter already exists. The null check allows a
        // call before initView without touching the adapter.
        if (photoAdapter != null) {
            initBtnStatus();
        }
    }

    /**
     * Moves from the photo list to the settings page only when Next is enabled, as set in initBtnStatus. A
     * second call while the list is hidden does nothing. The listener passed to
     * setOnDelayedVideoStartClick must be a DelayedVideoStartHandler, or the cast throws.
     */
    public void clickNext() {
        // The check mirrors initBtnStatus: [p1, slot] fails because index 1 has no bitmap, while
        // [p1, p2] or any list of three or more entries passes.
        if (photoData != null && (photoData.size() >= 3 || (photoData.size() == 2 && photoData.get(1).bitmap != null))) {
            if (rv_photo.getVisibility() == View.GONE) {
                return;
            }
            rv_photo.setVisibility(View.GONE);
            ll_delayed.setVisibility(View.VISIBLE);
            // The page has already switched before the owner is read, so a failing cast leaves the
            // settings page visible.
            CameraViewController owner = ((DelayedVideoStartHandler) onDelayedVideoStartClick).owner;
            CameraViewController.ShootListener shootListener = owner.shootListener;
            if (shootListener != null)
                shootListener.onPreviewStarted();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
    }

    private void initBtnStatus() {
        // Next is enabled for three or more entries, or for two entries when the second holds a
        // bitmap; a lone empty slot or an empty list disables it.
        if (photoData != null && photoData.size() > 1 && photoAdapter != null) {
            if (photoData.size() == 2) {
                if (photoData.get(1).bitmap == null) {
                    photoAdapter.nextEnabled = false;
                } else {
                    photoAdapter.nextEnabled = true;
                }
            } else {
                photoAdapter.nextEnabled = true;
            }
        } else {
            if (photoAdapter != null) {
                photoAdapter.nextEnabled = false;
            }
        }
        // Always notifies the adapter, so photoAdapter must already exist when this runs.
        photoAdapter.notifyDataSetChanged();
    }


    public int getPointIndex() {
        // The index of the last entry, which is the empty slot while one is present; it returns -1
        // on an empty list.
        return photoData.size() - 1;
    }

    /**
     * dismiss our view
     */
    public void dismiss() {
        // Does nothing when the panel is already hidden, so onRecordStop is reported once per
        // visible period.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (onDialogClick != null) {
                // Requires the dialog listener to be a TimeLapseMoveListener, or this cast throws.
                TimeLapseMoveListener tlml =
                    (TimeLapseMoveListener) onDialogClick;
                CameraViewController owner = tlml.owner;
                CameraViewController.ShootListener shootListener = owner.shootListener;
                if (shootListener != null)
                    shootListener.onRecordStop();
            }
        }
    }

    public void start() {
        // Before the first show() has run initDelayed, btn_start has no click listener, so this
        // does nothing.
        btn_start.performClick();
    }

    /**
     * determine if we are currently showing
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * 是否是延时端摇下一步页面
     */
    public boolean isNextUI() {
        // True while the settings page is showing, because the two pages are toggled together.
        return rv_photo.getVisibility() == View.GONE;
    }

    /**
     * show the view
     */
    public void show() {
        // A second call while visible returns early, so the photos already taken are kept.
        if (isShowing()) {
            return;
        }
        if (!isInit) {
            isInit = true;
            initDelayed();
        }
        // Every new showing starts from an empty photo list, with only the empty slot.
        clearPhotoData();//清除所有页面数据 和适配器数据
        // The interval controls and the save-time estimate appear only in time-lapse mode; move
        // recording hides them but keeps the layout space for the text.
        view_interval.setVisibility(isTimeLapse ? VISIBLE : GONE);
        ll_interval.setVisibility(isTimeLapse ? VISIBLE : GONE);
        if (isTimeLapse) {
            tv_title.setText(R.string.dialog_time_lapse_move);
            tv_save_time.setVisibility(VISIBLE);
        } else {
            tv_title.setText(R.string.dialog_move_record);
            tv_save_time.setVisibility(INVISIBLE);
        }
        // Always opens on the photo list page, even if the panel was hidden while the settings
        // page showed.
        rv_photo.setVisibility(View.VISIBLE);
        ll_delayed.setVisibility(View.GONE);
        setVisibility(VISIBLE);
    }

    public void setOnTakePhoto(android.view.View.OnClickListener onTakePhoto) {
        this.onTakePhoto = onTakePhoto;
    }
}
