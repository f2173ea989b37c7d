/*
 * Shows a two-level camera settings panel: a main list of settings and, once one is picked, a
 * second list of its options, then applies the chosen option to camera state, preferences or the
 * camera screen. initData builds the main rows from CameraParams flags, and each list row's shown
 * value comes from itemClick in current-state mode; a row click calls itemClick in full mode,
 * which builds the options and hands them to initNext to swap the lists. An option pick goes
 * through setItemNextClick, which may first ask to cancel a filter for demanding video sizes, then
 * moves the highlight and calls sendMessageEvent. Key navigation moves focus indexes
 * (stirPosition, stirPositionNext) through both lists, and orientation events rotate and
 * reposition the panel.
 */
package com.aldetro.photo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaygoo.widget.RangeSeekBar;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.entity.VideoSizeModel;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActivityRunnable;
import app.media.AppPreferences;
import app.media.CameraActionRunnable;
import app.media.CameraParams;
import app.media.CameraSession;
import app.media.CameraViewController;
import app.media.SettingsListener;
import app.media.CancelFilterDialog;
import app.media.CaptureMode;
import app.media.Args;
import app.media.CommonHelpers;
import app.media.EventBusSubscribe;
import app.media.MediaUtils;
import app.media.OrientationEvent;
import app.media.PrefsHelper;
import app.media.ProgressCallback;
import app.media.ScoredItem;
import app.media.ScreenUtils;
import app.media.ScreenUtils2;
import app.media.SettingItem;

/**
 * Meant to be inflated from XML: onFinishInflate runs initView, which creates the main adapter
 * that initData writes into, so initData (called from show and backMenu) depends on inflation
 * having finished first.
 */
public class CameraSetting2View extends LinearLayout {
    private final String TAG = "CameraSetting2View";
    Context mContext;
    private List<CameraItem> data;
    private List<SettingItem> dataNext;
    private MenuAdapter adapter;
    private NextMenuAdapter adapterNext;
    private ListView listview, listviewNext;
    /**
     * Index of the main row that has key-navigation focus; -1 means no focus, and MenuAdapter
     * paints the row at this index with the accent color.
     */
    private int stirPosition = -1;//焦点
    private int mainMenuPosition = 0;
    private int selectPosition = 0;
    /**
     * Also cleared by clear() and by sendMessageEvent, so the next show rebuilds the rows and
     * their shown values.
     */
    public boolean isInit;//是否初始化完成
    /**
     * Index into data of the main row whose options are open; setItemNextClick and
     * sendMessageEvent read data.get(mPositionNext) to decide which setting an option pick applies
     * to.
     */
    private int mPositionNext;//二级菜单当前选择位置
    public boolean isAffirmChild = false;
    //一级菜单转二级菜单后，二级选中位置
    private int selectPositionNext = -1;
    /**
     * Focus index in the option list used by selectedNextTabNext and selectedPrevTabNext; -1 means
     * no option has focus yet.
     */
    private int stirPositionNext = -1;
    private LinearLayout ll_next, ll_main;
    /**
     * Measured size of the panel, captured on the first layout after show; 0 means not yet
     * measured, and setTabWidth then does nothing.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Rotation applied to the panel, taken from CameraParams.jpegQuality on show and from each
     * OrientationEvent afterwards.
     */
    private float uiRotation = 0;
    /**
     * Rotation used by the previous setDirection call, passed as the start angle of the next
     * rotation.
     */
    private float angleOld = 0;
    /**
     * Rebuilt each time the crop guide options are built, in the same order as the entries shown.
     */
    private List<String> crop_guide_values;
    /**
     * Confirmation shown before switching to a video size that switchResolutionCancelFilter flags.
     */
    private CancelFilterDialog cancelFilterAlert;

    /**
     * Told true when show makes the panel visible and false when dismiss hides it; neither fires
     * if the visibility was already in that state.
     */
    public interface DialogClickListener {
        void onVisibilityChanged(boolean show);
    }

    // The controller that set this panel's listener: the camera screen's cameraUi.
    private CameraViewController owner() {
        // The cast requires mContext to be the CameraActivity itself; any other context makes it
        // throw ClassCastException.
        return ((CameraActivity) mContext).cameraUi;
    }
    /**
     * Option index waiting on the cancel-filter dialog; set to -1 when the dialog is answered with
     * anything but yes.
     */
    private int switchPosition;
    /**
     * Row view for switchPosition, handed back to setItemNextClick when the dialog is confirmed.
     */
    private View switchPositionView;

    protected DialogClickListener onDialogClick;

    /**
     * onFinishInflate does not run for a view built this way, so initView has to be called once
     * the child views exist.
     */
    public CameraSetting2View(Context context) {
        super(context);
        this.mContext = context;
    }

    /*
     *  布尔		开闭形式
        时间		点击边列表
        速度		经度条
        模式		点击列表
     * */

    public CameraSetting2View(Context context, AttributeSet attrs) {
        // Constructor used by layout inflation; mContext keeps the inflating context, which
        // owner() and sendMessageEvent cast to CameraActivity.
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Clears and refills data in display order, resets focus, then gives the list to the adapter.
     * List rows get their shown value by calling itemClick with isCurState true, which returns the
     * selected option without opening the option list; a null result leaves the row's selectedText
     * null.
     */
    private void initData() {
        //初次启动设置项显示/隐藏
        if (data == null) {
            data = new ArrayList<CameraItem>();
        } else {
            data.clear();
        }
        // Drops focus so no row is highlighted after a rebuild.
        stirPosition = -1;
        boolean vlog = CameraParams.autoFocus == CaptureMode.VLOG;
        List<ScoredItem> backingCameras = CameraParams.listeners;
        boolean timelapse = CameraParams.gridEnabled;
        // The lens row is visible only when the timelapse flag (CameraParams.gridEnabled) is set
        // and listeners holds at least two cameras.
        boolean moreCameras = timelapse && backingCameras.size() > 1;
        boolean over4k = CameraParams.timelapseEnabled;

        // The video quality row is added first, and only when over4k is set and
        // MyApplication.isBrandVersion() is true.
        if (over4k && MyApplication.isBrandVersion()) {
            SettingItem item = itemClick(R.string.video_quality, -1, true);
            data.add(new CameraItem(R.string.video_quality, true,item));
        }
        SettingItem item1 = itemClick(R.string.GuideTextFlash, -1, true);
        data.add(new CameraItem(R.string.GuideTextFlash, true,item1));
        SettingItem item2 = itemClick(R.string.dialog_title_time_picture, -1, true);
        data.add(new CameraItem(R.string.dialog_title_time_picture, true,item2));
        SettingItem item3 = itemClick(R.string.dialog_title_white_balance, -1, true);
        data.add(new CameraItem(R.string.dialog_title_white_balance, true,item3));

        SettingItem item5 = itemClick(R.string.dialog_title_grid, -1, true);
        data.add(new CameraItem(R.string.dialog_title_grid, true,item5));
        // When over4k is set, the crop guide, face timer and selfie mirror rows are left out
        // entirely, so later rows shift up.
        if (!over4k) {
            SettingItem item44 = itemClick(R.string.preference_crop_guide, -1, true);
            data.add(new CameraItem(R.string.preference_crop_guide, true,item44));
        }


        SettingItem item4 = itemClick(R.string.lens_selection, -1, true);
        // The lens row is always added, with visibility from moreCameras; hidden rows keep their
        // index, and selectedNextTab and selectedPrevTab step over them.
        data.add(new CameraItem(R.string.lens_selection, moreCameras,item4));
        if (!over4k) {
            SettingItem item6 = itemClick(R.string.dialog_title_face_picture, -1, true);
            data.add(new CameraItem(R.string.dialog_title_face_picture, true,item6));
            // Three-argument rows carry an explicit type: 2 draws a switch, 3 draws a seek bar in
            // MenuAdapter.getView.
            data.add(new CameraItem(R.string.selfie_mirror, 2, true));
        }


        data.add(new CameraItem(R.string.preference_show_angle_line_summary, 2, true));
        // In VLOG capture mode the manual mode switch and the zoom speed slider are left out; the
        // manual mode row's visibility follows nightModeEnabled.
        if (!vlog) {
            data.add(new CameraItem(R.string.manual_mode, 2, CameraParams.nightModeEnabled));
            data.add(new CameraItem(R.string.zoom_speed, 3, true));
        }

        // The adapter holds the same list object as data, so later changes to data appear after
        // the next notifyDataSetChanged.
        adapter.items = data;
        adapter.notifyDataSetChanged();
    }

    /**
     * Wires the main list, its click handler and the cancel-filter dialog, then registers for bus
     * events; the lookups need the inflated children.
     */
    public void initView() {

        ll_main = (LinearLayout) this.findViewById(R.id.ll_main);

        listview = (ListView) this.findViewById(R.id.listView);
        adapter = new MenuAdapter(mContext);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Focus moves to the clicked row only when focus is already active; a click with
                // no focus leaves stirPosition at -1.
                if (stirPosition > -1) stirPosition = position;
                // Full-mode itemClick builds the options and opens the option list through
                // initNext; switch and seek bar rows fall to itemClick's default case and nothing
                // happens.
                itemClick(data.get(position).titleResId, position, false);
            }
        });
        cancelFilterAlert = new CancelFilterDialog(mContext);
        cancelFilterAlert.contentView(R.layout.dialog_normal_layer)
                .backgroundDimDefault()
                .onClickToDismiss((layer, view) -> {
                    // On yes, slowMotionEnabled is cleared before the pick is retried, so
                    // switchResolutionCancelFilter returns false on the retry and setItemNextClick
                    // gets past the dialog to apply the size.
                    int id = view.getId();
                    if (id == R.id.fl_dialog_yes) {
                        if (switchPosition > -1) {
                            CameraActivity context = owner().settingsListener.owner.activityRef.get();
                            CameraParams.slowMotionEnabled = false;
                            context.runOnUiThread(new ActivityRunnable(context, false, 1));

                            context.cancelPendingTasks();
                            context.runOnUiThread(new CameraActionRunnable(context, 2));

                            // While smoothZoomEnabled is true, taps on the option list are ignored
                            // by the listener set in itemNextClick.
                            CameraParams.smoothZoomEnabled = true;
                            setItemNextClick(switchPositionView, switchPosition);
                        }
                    } else {
                        // Any other button (no) drops the pending choice, so the selection stays
                        // where it was.
                        switchPosition = -1;
                    }
                }, R.id.fl_dialog_yes, R.id.fl_dialog_no);
        cancelFilterAlert.title = null;
        cancelFilterAlert.message = mContext.getString(R.string.switch_resolution_cancel_filter);
        // Subscribes to OrientationEvent, handled in onChangeEvent.
        MediaUtils.registerBus(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the panel itself, so taps on its empty areas do not
        // pass to views behind it.
        return true;
    }

    /**
     * Installed on the option list each time initNext opens it.
     */
    private void itemNextClick() {
        listviewNext.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CameraParams.smoothZoomEnabled) return;
                setItemNextClick(view, position);
            }
        });
    }

    /**
     * Applies the option at position for the open setting; picking the already selected option
     * does nothing. For video quality, a size flagged by switchResolutionCancelFilter is parked in
     * switchPosition and the dialog is shown instead. Otherwise the new row is highlighted, the
     * old one restored, the enabled flag moved and the change sent through sendMessageEvent.
     */
    public void setItemNextClick(View view, int position) {
        if (selectPositionNext != position) {
            if (data.get(mPositionNext).titleResId == R.string.video_quality) {
                // Zero width, height or fps are replaced with current CameraParams values inside
                // switchResolutionCancelFilter.
                int width = CameraParams.videoSizes.get(position).width;
                int height = CameraParams.videoSizes.get(position).height;
                int fps = CameraParams.videoSizes.get(position).fps;
                boolean needCancelFilter = switchResolutionCancelFilter(width, height, fps);
                if (needCancelFilter) {
                    switchPosition = position;
                    switchPositionView = view;
                    cancelFilterAlert.show();
                    return;
                }
            }
            // getChildAt takes an index among the visible children, so the list position is offset
            // by the first visible position: with first visible 3 and old selection 5, child 2 is
            // restyled. Out-of-range indexes, including -1 minus the offset, give null and only
            // the data flag changes.
            int firstPosition = listviewNext.getFirstVisiblePosition();
            // The passed view is restyled only if it still shows this position; null views (from
            // the dialog path) or views recycled for another row are skipped, leaving the adapter
            // to draw the highlight from the enabled flag.
            if (view != null && listviewNext.getPositionForView(view) == position) {
                ((NextMenuAdapter.NextViewHolder) view.getTag()).nameText.setTextColor
                        (mContext.getResources().getColor(R.color.app_basis));
                ((NextMenuAdapter.NextViewHolder) view.getTag()).nameText.getPaint().setFakeBoldText(true);
            }

            View subView = listviewNext.getChildAt(selectPositionNext - firstPosition);
            if (subView != null) {
                ((NextMenuAdapter.NextViewHolder) subView.getTag()).nameText.setTextColor
                        (mContext.getResources().getColor(com.just.agentweb.R.color.white));
                ((NextMenuAdapter.NextViewHolder) subView.getTag()).nameText.getPaint().setFakeBoldText(false);
            }
            // The enabled flag moves from the old option to the new one, so rows redrawn later by
            // NextMenuAdapter keep the right highlight.
            if (selectPositionNext != -1) {
                dataNext.get(selectPositionNext).enabled = false;
            }
            dataNext.get(position).enabled = true;
            selectPositionNext = position;

            sendMessageEvent();
        }
    }

    /**
     * Creates a fresh adapter each time the option list opens; does nothing while dataNext is
     * null.
     */
    private void initNextData() {
        if (dataNext == null) {
            return;
        }
        adapterNext = new NextMenuAdapter();
        listviewNext.setAdapter(adapterNext);
    }

    /**
     * Confirm action for the focused main row: list rows open their options through itemClick,
     * switch rows are flipped. cameraItem is set only by selectedNextTab and selectedPrevTab, so
     * without prior key navigation nothing happens.
     */
    public void affirmMenu() {

        if (cameraItem == null || stirPosition == -1) return;
        // switchButton is set only for switch rows when they are bound, so list and seek bar rows
        // take the itemClick branch, where seek bar rows hit the default case.
        if (cameraItem.switchButton == null) {
            itemClick(data.get(stirPosition).titleResId, stirPosition, false);
        } else {
            boolean affirm = !cameraItem.switchButton.isChecked();
            cameraItem.switchButton.setCheckedNoEvent(affirm);
        }

    }

    /**
     * Works in two modes. With isCurState true it returns the option currently selected for the
     * setting, or null when none matches, and changes nothing on screen. With isCurState false it
     * builds every option, opens the option list through initNext and returns null. Titles without
     * a case return null in both modes.
     */
    public SettingItem itemClick(int titleResId, int position, boolean isCurState) {
        SettingItem settingItem = null;
        ArrayList<SettingItem> list = new ArrayList<SettingItem>();
        switch (titleResId) {

            case R.string.GuideTextFlash: {
                List<String> supported_values = CameraParams.supportedModes;
                String curState = CameraParams.sceneMode;
                // With no current mode or no supported modes, no options are built, so no option
                // list opens and null is returned.
                if (curState == null || supported_values == null || supported_values.size() == 0) {
                    break;
                }
                // -1 when the current mode is not in the supported list, and then no option is
                // marked selected.
                int selected_step = supported_values.indexOf(curState);
                for (int i = 0; i < supported_values.size(); i++) {
                    String this_mode = supported_values.get(i);
                    String mode = "";
                    // Raw mode names map to labels; the frontscreen variants share the labels of
                    // the plain modes, and null or unknown names show the flash off label.
                    if (this_mode != null && this_mode.equals("flash_off")) {
                        mode = mContext.getString(R.string.flash_off);
                    } else if (this_mode != null && (this_mode.equals("flash_torch") || this_mode.equals("flash_frontscreen_torch"))) {
                        mode = mContext.getString(R.string.flash_torch);
                    } else if (this_mode != null && (this_mode.equals("flash_auto") || this_mode.equals("flash_frontscreen_auto"))) {
                        mode = mContext.getString(R.string.flash_auto);
                    } else if (this_mode != null && (this_mode.equals("flash_on") || this_mode.equals("flash_frontscreen_on"))) {
                        mode = mContext.getString(R.string.flash_on);
                    } else if (this_mode != null && this_mode.equals("flash_red_eye")) {
                        mode = mContext.getString(R.string.flash_red_eye);
                    } else {
                        mode = mContext.getString(R.string.flash_off);
                    }
                    boolean select = i == selected_step;
                    settingItem = new SettingItem(mode, select);
                    // In current-state mode the first selected option is returned at once without
                    // building the rest.
                    if (isCurState && select) return settingItem;
                    list.add(settingItem);
                }
                if (!isCurState) {
                    initNext(titleResId, position, list);
                }
                break;
            }
            case R.string.dialog_title_face_picture: {
                int timer;
                // A failed read of the stored face timer resets the preference to 0 and uses 0.
                try {
                    timer = PrefsHelper.getInstance(mContext).preferences.getInt("sp_face_photo_time", 0);
                } catch (Exception e) {
                    AppPreferences.setFacePhotoTime(0, mContext);
                    timer = 0;
                }

                ArrayList<SettingItem> mSettingItem = new ArrayList<SettingItem>();


                {
                    settingItem = new SettingItem(mContext.getString(R.string.control_close), timer == 0);
                    if (isCurState && timer == 0) return settingItem;
                    mSettingItem.add(settingItem);

                    // Of 0 to 5 only 3 and 5 pass, giving the rows close, 3 seconds, 5 seconds;
                    // sendMessageEvent maps indexes 1 and 2 back to 3 and 5. A stored value other
                    // than 0, 3 or 5 leaves nothing selected.
                    for (int i = 0; i < 6; i++) {
                        if (i == 3 || i == 5) {
                            // The label joins the setting title, the number of seconds and the
                            // seconds unit, such as title + " 3" + seconds text.
                            String mode = mContext.getString(R.string.dialog_title_face_picture) + " " + i + mContext.getString(R.string.seconds);
                            settingItem = new SettingItem(mode, i == timer);
                            if (isCurState && (i == timer)) return settingItem;
                            mSettingItem.add(settingItem);

                        }
                    }

                }
                if (!isCurState) {
                    initNext(titleResId, position, mSettingItem);
                }
                break;
            }
            case R.string.dialog_title_time_picture: {
                // The values and entries arrays line up by index. The stored delay is turned into
                // whole seconds as text, for example 3000 ms gives "3", and looked up in values;
                // if absent, the first entry is selected.
                String[] values = mContext.getResources().getStringArray(R.array.preference_timer_values);
                String[] entries = mContext.getResources().getStringArray(R.array.preference_timer_entries);
                String timer = Long.toString(AppPreferences.getTimerDelayMs(mContext) / 1000);
                List<String> supported_values = Arrays.asList(values);
                List<String> entriesList = Arrays.asList(entries);
                int selected_step = supported_values.indexOf(timer);
                if (selected_step == -1) selected_step = 0;

                for (int i = 0; i < entriesList.size(); i++) {
                    boolean select = i == selected_step;
                    settingItem = new SettingItem(entriesList.get(i), select);
                    if (isCurState && select) return settingItem;
                    list.add(settingItem);
                }
                if (!isCurState) {
                    initNext(titleResId, position, list);
                }
                break;
            }
            case R.string.video_quality: {
                // Options follow the order of CameraParams.videoSizes, which sendMessageEvent and
                // setItemNextClick index by the same position; the selected flag is taken from
                // each model's stabilized field.
                List<VideoSizeModel> videoSizeModels = CameraParams.videoSizes;
                for (int i = 0; i < videoSizeModels.size(); i++) {
                    VideoSizeModel model = videoSizeModels.get(i);
                    boolean select = model.stabilized;
                    settingItem = new SettingItem(model.label, select);
                    if (isCurState && select) return settingItem;
                    list.add(settingItem);
                }
                if (!isCurState) {
                    initNext(titleResId, position, list);
                }
                break;
            }
            case R.string.dialog_title_white_balance: {
                list = new ArrayList<SettingItem>();
                // Options come from CameraParams.supportedFlashModes, and the one whose index
                // equals CameraParams.aeMode is selected; the picked index goes to
                // onWhiteBalanceChanged.
                List<String> values = CameraParams.supportedFlashModes;
                int curState = CameraParams.aeMode;
                for (int i = 0; i < values.size(); i++) {
                    boolean select = i == curState;
                    settingItem = new SettingItem(values.get(i), select);
                    if (isCurState && select) return settingItem;
                    list.add(settingItem);
                }
                if (!isCurState) {
                    initNext(titleResId, position, list);
                }
                break;
            }
            // Each option keeps its preference key in subtitle, which is compared with the stored
            // format (default h264) and saved by sendMessageEvent.
            case R.string.preference_video_output_format: {
                ArrayList<SettingItem> formats = new ArrayList<SettingItem>();
                settingItem = new SettingItem(mContext.getString(R.string.preference_video_output_format_mpeg4_h264), "preference_video_output_format_mpeg4_h264");
                formats.add(settingItem);
                settingItem = new SettingItem(mContext.getString(R.string.preference_video_output_format_mpeg4_hevc), "preference_video_output_format_mpeg4_hevc");
                formats.add(settingItem);
                String curState = PrefsHelper.getInstance(mContext).preferences.getString("preference_video_output_format",
                        "preference_video_output_format_mpeg4_h264");
                for (int i = 0; i < formats.size(); i++) {
                    boolean select = formats.get(i).subtitle.equals(curState);
                    // The rebuilt item is made with the boolean constructor, so subtitle is copied
                    // across by hand on the next line.
                    settingItem = new SettingItem(formats.get(i).name, select);
                    settingItem.subtitle = formats.get(i).subtitle;
                    if (isCurState && select) return settingItem;
                    list.add(settingItem);
                }
                if (!isCurState) {
                    initNext(titleResId, position, list);
                }
                break;
            }

            case R.string.dialog_title_grid: {
                // The stored grid key, default "preference_grid_none", is looked up in values;
                // when not found the first entry is selected. The picked index goes to
                // onGridChanged.
                String[] values = mContext.getResources().getStringArray(R.array.preference_grid_values);
                String[] entries = mContext.getResources().getStringArray(R.array.preference_grid_entries);

                List<String> supported_values = Arrays.asList(values);
                List<String> entriesList = Arrays.asList(entries);
                int selected_step = supported_values.indexOf(
                        PrefsHelper.getInstance(mContext).preferences.getString("preference_grid", "preference_grid_none"));
                if (selected_step == -1) selected_step = 0;
                for (int i = 0; i < entriesList.size(); i++) {
                    boolean select = i == selected_step;
                    settingItem = new SettingItem(entriesList.get(i), select);
                    if (isCurState && select) return settingItem;
                    list.add(settingItem);
                }
                if (!isCurState) {
                    initNext(titleResId, position, list);
                }
                break;
            }
            case R.string.lens_selection: {
                List<ScoredItem> backingCameras = CameraParams.listeners;
                // Id of the camera the session has open, compared below with each entry's
                // priority.
                int curState =((CameraActivity) mContext).cameraController.session.cameraId;
                for (ScoredItem camera : backingCameras) {
                    String mode = camera.label;
                    // A camera's own label wins; only an empty label is replaced by a name chosen
                    // from the holder, with the enabled flag deciding between the front and back
                    // names.
                    if (TextUtils.isEmpty(mode)) {
                        // front cameras
                        if (camera.enabled) {
                            switch (camera.holder) {
                                case camera_front_wide: {
                                    mode = mContext.getString(R.string.camera_front_wide);
                                    break;
                                }
                                case camera_front_telephoto: {
                                    mode = mContext.getString(R.string.camera_front_telephoto);
                                    break;
                                }
                                default:
                                    break;
                            }
                        } else {
                            switch (camera.holder) {
                                case camera_back_main: {
                                    mode = mContext.getString(R.string.camera_back_main);
                                    break;
                                }
                                case camera_back_wide: {
                                    mode = mContext.getString(R.string.camera_back_wide);
                                    break;
                                }
                                case camera_back_macro: {
                                    mode = mContext.getString(R.string.camera_back_macro);
                                    break;
                                }
                                case camera_back_telephoto: {
                                    mode = mContext.getString(R.string.camera_back_telephoto);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                    // A camera is selected when its priority equals the open camera's id, and
                    // switching passes that priority on. When the label is empty and the holder is
                    // not listed, the row text stays empty.
                    boolean select = camera.priority == curState;
                    settingItem = new SettingItem(mode, select);
                    if (isCurState && select) return settingItem;
                    list.add(settingItem);
                }

                if (!isCurState) {
                    initNext(titleResId, position, list);
                }
                break;
            }
            case R.string.preference_crop_guide: {
                // Values and entries line up by index; the stored value, default
                // "crop_guide_none", picks the selected entry, falling back to the first when not
                // found.
                String[] values = getResources().getStringArray(R.array.preference_crop_guide_values);
                String[] entries = getResources().getStringArray(R.array.preference_crop_guide_entries);
                ArrayList<String> entries_list = new ArrayList<String>();
                for (String entry : entries) {
                    entries_list.add(entry);
                }

                final String pref = PrefsHelper.getInstance(mContext).preferences.getString("preference_crop_guide", "crop_guide_none");
                crop_guide_values = new ArrayList<String>();
                for (String value : values) {
                    crop_guide_values.add(value);
                }
                int selected_step = crop_guide_values.indexOf(pref);
                if (selected_step == -1) selected_step = 0;
                for (int i = 0; i < entries_list.size(); i++) {
                    boolean select = i == selected_step;
                    settingItem = new SettingItem(entries_list.get(i), select);
                    if (isCurState && select) return settingItem;
                    list.add(settingItem);
                }
                if (!isCurState) {
                    initNext(titleResId, position, list);
                }
                break;
            }
            default:
                break;
        }
        // Reached in full mode, in current-state mode when no option is selected, and for titles
        // without a case.
        return null;

    }

    /**
     * Hides the main list, records which main row is open and clears the selection, then shows the
     * title and options. dataNext must be set before initNextData, which returns early on null and
     * whose adapter reads that field.
     */
    public void initNext(int titleResId, int position, List<SettingItem> dataNext) {
        ll_main.setVisibility(View.GONE);
        mPositionNext = position;
        // Cleared so the first pick always counts as a change; NextMenuAdapter sets it again when
        // it draws the enabled row.
        selectPositionNext = -1;
        // The option list views are looked up once and reused on later openings.
        if (ll_next == null) {
            listviewNext = (ListView) this.findViewById(R.id.listView_next);
            ll_next = (LinearLayout) this.findViewById(R.id.ll_next);
        }
        TextView mNameView = (TextView) this.findViewById(R.id.title_next);
        mNameView.setText(titleResId);
        this.findViewById(R.id.btn_back_next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_main.setVisibility(View.VISIBLE);
                ll_next.setVisibility(View.GONE);
                // The back button rebuilds the main rows, so their shown values reflect any option
                // just applied; initData also drops focus.
                initData();
            }
        });
        this.dataNext = dataNext;
        initNextData();
        itemNextClick();
        ll_next.setVisibility(View.VISIBLE);
    }

    public boolean isPopNextShow() {
        return false;
    }

    public void popNextSelectedNextTab() {
    }

    public void popNextSelectedPrevTab() {
    }

    public void popNextDismiss() {
    }

    /**
     * Moves focus down the main list, wrapping from the last row or from no focus to row 0, then
     * steps past hidden rows. With 10 rows, focus on 5 and row 6 hidden, focus lands on 7.
     */
    public void selectedNextTab() {
        int count = listview.getAdapter().getCount();

        if (stirPosition == -1 || stirPosition == count - 1) {
            stirPosition = 0;
        } else {
            stirPosition++;
        }
        // skip hidden items
        for (int i = stirPosition; i < count; i++) {

            if (!((CameraItem) listview.getAdapter().getItem(stirPosition)).visible) {
                stirPosition++;
            } else {
                break;
            }
        }


        // Kept for affirmMenu; the adapter refresh moves the accent background, and
        // setSelectionFromTop scrolls the focused row to the top.
        cameraItem = ((CameraItem) listview.getAdapter().getItem(stirPosition));
        if (cameraItem != null) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
            listview.setSelectionFromTop(stirPosition, 0);
        }
    }

    private CameraItem cameraItem;

    /**
     * Moves focus down the option list with wrap-around and applies the focused option at once, so
     * stepping through options changes the setting. The row view comes from SettingItem.view as
     * recorded by the adapter; setItemNextClick skips restyling it when it no longer shows this
     * position.
     */
    public void selectedNextTabNext() {
        int count = listviewNext.getAdapter().getCount();
        if (stirPositionNext == -1 || stirPositionNext == count - 1) {
            stirPositionNext = 0;
        } else {
            stirPositionNext++;
        }
        if (adapterNext != null)
            adapterNext.notifyDataSetChanged();
        listviewNext.setSelectionFromTop(stirPositionNext, 0);
        setItemNextClick(((SettingItem) listviewNext.getAdapter().getItem(stirPositionNext)).view, stirPositionNext);
    }

    /**
     * Moves focus up the main list, wrapping from row 0 or from no focus to the last row, then
     * steps up past hidden rows; the loop stops at index 1, so row 0 is never skipped. With 10
     * rows and focus on 0, focus moves to 9.
     */
    public void selectedPrevTab() {
        int count = listview.getAdapter().getCount();
        if (stirPosition == 0 || stirPosition == -1) {
            stirPosition = count - 1;
        } else {
            stirPosition--;
        }
        // skip hidden items
        for (int i = stirPosition; i > 0; i--) {
            if (!((CameraItem) listview.getAdapter().getItem(stirPosition)).visible) {
                stirPosition--;
            } else {
                break;
            }
        }

        cameraItem = ((CameraItem) listview.getAdapter().getItem(stirPosition));
        if (cameraItem != null) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
            listview.setSelectionFromTop(stirPosition, 0);
        }
    }

    /**
     * Same as selectedNextTabNext in the upward direction: from the first option or no focus it
     * wraps to the last, then applies the focused option.
     */
    public void selectedPrevTabNext() {
        int count = listviewNext.getAdapter().getCount();
        if (stirPositionNext == 0 || stirPositionNext == -1) {
            stirPositionNext = count - 1;
        } else {
            stirPositionNext--;
        }
        if (adapterNext != null)
            adapterNext.notifyDataSetChanged();
        listviewNext.setSelectionFromTop(stirPositionNext, 0);
        setItemNextClick(((SettingItem) listviewNext.getAdapter().getItem(stirPositionNext)).view, stirPositionNext);
    }

    /**
     * Returns to the main list, rebuilding the rows first if they are stale; any exception is
     * caught and ignored, so a call before inflation has no visible effect.
     */
    public void backMenu() {
        /*返回*/
        try {

            if (!isInit) {
                initData();
                isInit = true;
            }
            if (ll_main != null)
                ll_main.setVisibility(View.VISIBLE);
            if (ll_next != null)
                ll_next.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * Forces the next show to rebuild the rows and drops focus.
     */
    public void clear() {
        isInit = false;
        stirPosition = -1;
    }

    /**
     * Returns at once if already visible. Otherwise rebuilds stale rows, shows the panel, takes
     * the rotation from CameraParams.jpegQuality and positions the panel, then notifies the
     * listener.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        isAffirmChild = false;
        if (!isInit) {
            initData();
            isInit = true;
        }

        this.setVisibility(View.VISIBLE);
        uiRotation = CameraParams.jpegQuality;
        // Width 0 means the panel has never been measured, so positioning waits for a layout
        // callback that stores the size; later shows reuse the stored size.
        if (width == 0) {
            //调整位置需要长和宽
            ScreenUtils.addOnLayoutListener(this, new ScreenUtils.OnLayoutListener() {
                @Override
                public void onLayout(View view) {
                    width = view.getWidth();
                    height = view.getHeight();
                    setDirection();
                }
            });
        } else {
            setDirection();
        }

        if (onDialogClick != null) {
            onDialogClick.onVisibilityChanged(true);
        }
    }


    /**
     * Hides the panel and notifies the listener only when it was visible, so repeated calls notify
     * once.
     */
    public void dismiss() {
        if (this.getVisibility() == View.VISIBLE) {
            this.setVisibility(View.GONE);
            if (onDialogClick != null) {
                onDialogClick.onVisibilityChanged(false);
            }
        }
    }

    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    /**
     * 调整界面位置
     */
    public void setDirection() {
        // When Args.isLandscapeRotation reports the angle as landscape, the panel is shifted by
        // width/2 - height/2 on X and the opposite amount on Y, since rotation turns it about its
        // center. For a 1080x1920 panel that is -420 on X and +420 on Y; otherwise both offsets
        // are 0. Rotation and size follow.
        float angle = uiRotation;
        float angleOld1 = angleOld;

        boolean notLandscape = !Args.isLandscapeRotation(angle);
        float translation = 0;
        if (notLandscape) {
            this.setTranslationX(0);
        } else {
            int searchBar = (width / 2 - height / 2);
            this.setTranslationX(searchBar);
            translation = -searchBar;
        }
        this.setTranslationY(translation);
        setRotateProAnimation(angleOld1, angle);
        angleOld = uiRotation;
        setTabWidth();
    }

    /**
     * Sets the end angle at once, with no animation.
     */
    public void setRotateProAnimation(float start, float end) {
        setRotation(end);
    }

    /**
     * Resizes the layout params from the measured size. In landscape the longer side becomes the
     * width, so 1080x1920 becomes 1920 wide and 1080 high. Otherwise a tall size is kept and a
     * wide one becomes a square of the width. Does nothing before the first measurement.
     */
    public void setTabWidth() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (width == 0) return;

        if (Args.isLandscapeRotation(uiRotation)) {
            if (height >= width) {   //横向
                params.width = height;
                params.height = width;
            } else {
                params.width = width;
                params.height = height;
            }
        } else {
            if (width <= height) {
                params.width = width;
                params.height = height;
            } else {
                params.width = width;
                params.height = width;
            }
        }
        setLayoutParams(params);
    }

    /**
     * Called with true from show and false from dismiss.
     */
    public void setOnDialogClick(DialogClickListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    /**
     * Registers for orientation events and applies the CameraParams.jpegQuality rotation as soon
     * as the panel is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MediaUtils.registerBus(this);
        setRotation(CameraParams.jpegQuality);
    }

    /**
     * Children exist only after inflation, so the list and dialog are set up here.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Runs on the main thread: stores the new rotation, repositions the panel and rotates the
     * cancel-filter dialog too if it is showing.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(OrientationEvent event) {
        uiRotation = event.getRotation();
        setDirection();
        if (cancelFilterAlert != null && cancelFilterAlert.isShown()) {
            cancelFilterAlert.updateRotation(uiRotation);
        }
    }

    /**
     * Stops orientation events once the panel leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaUtils.unregisterBus(this);
    }

    /**
     * Fills zero arguments from CameraParams: fps from previewHeight, width from previewWidth,
     * height from videoBitrate. It then multiplies width by height into a pixel count, so
     * 3840x2160 gives 8,294,400.
     */
    public boolean switchResolutionCancelFilter(int width, int height, int fps) {
        if (fps == 0) fps = CameraParams.previewHeight;
        return switchResolutionCancelFilter((width == 0 ? CameraParams.previewWidth : width)
                * (height == 0 ? CameraParams.videoBitrate : height), fps);
    }

    /**
     * True when the pixel count exceeds 1920*1080 = 2,073,600 or fps exceeds 30, and
     * slowMotionEnabled is set. For example 1920x1080 at 60 fps is flagged and at 30 fps is not.
     */
    public boolean switchResolutionCancelFilter(int resolution, int fps) {
        if (resolution == 0) resolution = CameraParams.previewWidth * CameraParams.videoBitrate;
        if (fps == 0) fps = CameraParams.previewHeight;
        return (resolution > (1920 * 1080) || fps > 30) && CameraParams.slowMotionEnabled;
    }

    /**
     * Applies the option at selectPositionNext to the setting of the open main row, chosen by its
     * title. Each case relies on the option list having been built in the same order as the source
     * it indexes. isInit is cleared so the next show rebuilds the rows.
     */
    private void sendMessageEvent() {
        isInit = false;
        switch (data.get(mPositionNext).titleResId) {
            case R.string.GuideTextFlash: {
                SettingsListener listener = owner().settingsListener;
                // Indexes supportedModes directly, which works because the flash case builds one
                // option for every supported mode, in order.
                String flashMode = CameraParams.supportedModes.get(selectPositionNext);
                listener.owner.activityRef.get().setFlashMode(flashMode);
                break;
            }
            case R.string.dialog_title_time_picture: {
                CameraViewController controller = owner().settingsListener.owner;
                String[] values = controller.appContext.getResources().getStringArray(R.array.preference_timer_values);
                // The selected value string is parsed as whole seconds with Integer.parseInt and
                // stored under "preference_timer2".
                int seconds = Integer.parseInt(values[selectPositionNext]);
                PrefsHelper.getInstance(controller.appContext).putInt(seconds, "preference_timer2");
                break;
            }
            case R.string.dialog_title_face_picture: {
                int faceTime = 0;
                // Option index 0 means off, 1 means 3 seconds and any higher index 5 seconds,
                // matching the rows built in itemClick.
                if (selectPositionNext > 0) {
                    faceTime = selectPositionNext == 1 ? 3 : 5;
                }
                CameraViewController controller = owner().settingsListener.owner;
                AppPreferences.setFacePhotoTime(faceTime, controller.appContext);
                controller.shootListener.onZoomChanged(faceTime);
                break;
            }
            case R.string.lens_selection: {
                isInit = false;
                // Focus is dropped too, and the camera is switched by priority, the same value
                // itemClick compares with the open camera id.
                stirPosition=-1;
                SettingsListener listener = owner().settingsListener;
                ScoredItem camera = CameraParams.listeners.get(selectPositionNext);
                if (camera != null) {
                    CameraActivity activity = listener.owner.activityRef.get();
                    activity.cameraController.switchCamera(camera.priority);
                }
                break;
            }
            case R.string.dialog_title_white_balance:
                owner().settingsListener.onWhiteBalanceChanged(selectPositionNext);
                break;
            case R.string.video_quality: {
                SettingsListener listener = owner().settingsListener;
                VideoSizeModel model = CameraParams.videoSizes.get(selectPositionNext);
                CameraActivity activity = listener.owner.activityRef.get();
                // smoothZoomEnabled is set before saving, so option taps are ignored from here on;
                // the model supplies the resolution and ratio to save.
                CameraParams.smoothZoomEnabled = true;
                activity.saveCaptureSettings(model.resolution, model.ratio, true, true, false);
                break;
            }
            case R.string.dialog_title_grid:
                owner().settingsListener.onGridChanged(selectPositionNext);
                break;
            case R.string.preference_crop_guide: {
                CameraViewController controller = owner().settingsListener.owner;
                // The value at the same index in the controller's cropGuideValues is stored, then
                // the preview is refreshed to show it.
                String value = controller.cropGuideValues.get(selectPositionNext);
                PrefsHelper.getInstance(controller.activityRef.get()).putString("preference_crop_guide", value);
                controller.activityRef.get().refreshPreview();
                break;
            }
            case R.string.preference_video_output_format: {
                // The preference key was kept in subtitle when the options were built.
                String format = dataNext.get(selectPositionNext).subtitle;
                Context context = owner().appContext;
                PrefsHelper.getInstance(context).putString("preference_video_output_format", format);
                break;
            }

        }
    }

    /**
     * Handles a switch row toggle for the row at position, chosen by its title. Mirror and angle
     * lines write preferences, stabilization is delegated to the settings listener, and manual
     * mode shows or hides the manual controls.
     */
    public void checkedChanged(int position, boolean affirm) {
        switch (data.get(position).titleResId) {
            case R.string.selfie_mirror: {
                Context context = owner().settingsListener.owner.activityRef.get();
                String value = affirm ? "preference_front_camera_mirror_photo" : "preference_front_camera_mirror_no";
                PrefsHelper.getInstance(context).putString("preference_front_camera_mirror", value);
                break;
            }
            case R.string.preference_video_stabilization:
                owner().settingsListener.onStabilizationToggled();
                break;
            case R.string.manual_mode: {
                CameraActivity activity = owner().settingsListener.owner.activityRef.get();
                if (affirm) {
                    // The focus view is set up with the preview size, display orientation, texture
                    // view size and screen size before the manual controls are shown.
                    CameraSession preview = activity.cameraController.session;
                    Size textureviewSize = preview.textureView.getTextureviewSize();
                    Size screenSize = preview.textureView.getScreenSize();
                    activity.focusView.initData(preview.previewWidth, preview.previewHeight,
                            preview.getDisplayOrientation(), textureviewSize, screenSize);
                    activity.cameraUi.showManualControls();
                } else {
                    activity.cameraUi.hideManualControls();
                }
                break;
            }
            case R.string.preference_show_angle_line_summary: {
                CameraViewController controller = owner().settingsListener.owner;
                controller.activityRef.get().saveBooleanPref("preference_show_angle_line", affirm);
                // Refreshes the preview so the angle-line preference takes effect.
                controller.activityRef.get().refreshPreview();
                break;
            }
        }
    }

    /**
     * Draws main rows from one shared layout with list, switch and seek bar sections; the row's
     * itemType decides which section stays visible.
     */
    public final class MenuAdapter extends BaseAdapter {

        public List<CameraItem> items;
        public final LayoutInflater inflater;
        /**
         * Holds the holder of the row most recently bound.
         */
        public MenuViewHolder viewHolder = new MenuViewHolder();
        public final Context context;

        public MenuAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {
            synchronized (CameraSetting2View.this) {
                if (view == null) {
                    view = inflater.inflate(R.layout.layout_camera_item00, null);
                    viewHolder = new MenuViewHolder();
                    viewHolder.titleText = (TextView) view.findViewById(R.id.text);

                    viewHolder.subtitleText = (TextView) view.findViewById(R.id.text2);
                    viewHolder.textThird = (TextView) view.findViewById(R.id.text3);
                    viewHolder.selectedText = (TextView) view.findViewById(R.id.tv_selected_text);
                    viewHolder.switchButton = (SwitchButton) view.findViewById(R.id.switchButton);
                    viewHolder.seekBar = (RangeSeekBar) view.findViewById(R.id.seekBar);

                    viewHolder.listLayout = (LinearLayout) view.findViewById(R.id.layout_camera_item_list);
                    viewHolder.switchLayout = (LinearLayout) view.findViewById(R.id.layout_camera_item_switch);
                    viewHolder.seekBarLayout = (LinearLayout) view.findViewById(R.id.layout_camera_item_seekbar);
                    viewHolder.itemLayout = (LinearLayout)  view.findViewById(R.id.layout_camera_item_relative_all);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (MenuViewHolder) view.getTag();
                }

                // The focused row gets the accent background, all others a transparent one, so a
                // recycled view loses an old highlight.
                if (position == stirPosition) {
                    view.setBackgroundColor(ContextCompat.getColor(context, R.color.app_basis));
                } else {
                    view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                }

                // Sections are reset to visible because recycled views may carry hidden sections
                // from another row type; the type switch below then hides the unused ones.
                viewHolder.itemLayout.setVisibility(View.VISIBLE);
                viewHolder.listLayout.setVisibility(View.VISIBLE);
                viewHolder.switchLayout.setVisibility(View.VISIBLE);
                CameraItem item = items.get(position);

                if (item != null) {
                    // Hidden rows collapse to nothing but keep their position in the list.
                    viewHolder.itemLayout.setVisibility(item.visible ? View.VISIBLE : View.GONE);
                    viewHolder.titleText.setText(item.titleResId);
                    // Each section has its own title view, so the title is set in all three.
                    viewHolder.subtitleText.setText(item.titleResId);
                    viewHolder.textThird.setText(item.titleResId);
                    // selectedText is null for switch and seek bar rows.
                    viewHolder.selectedText.setText(item.selectedText);

                    switch (item.itemType) {
                        case 0://list
                            viewHolder.listLayout.setVisibility(View.VISIBLE);
                            viewHolder.switchLayout.setVisibility(View.GONE);
                            viewHolder.seekBarLayout.setVisibility(View.GONE);
                            break;
                        case 2://switch
                            viewHolder.listLayout.setVisibility(View.GONE);
                            viewHolder.switchLayout.setVisibility(View.VISIBLE);
                            viewHolder.seekBarLayout.setVisibility(View.GONE);
                            // Each switch is set from its stored value: the mirror preference
                            // string, the stabilization boolean, the angle-line boolean, or
                            // CameraParams.mirrorEnabled for manual mode.
                            if (item.titleResId == R.string.selfie_mirror) {
                                String mirror_value = PrefsHelper.getInstance(CameraSetting2View.this.getContext()).preferences
                                        .getString("preference_front_camera_mirror", "preference_front_camera_mirror_no");
                                if (mirror_value.equals("preference_front_camera_mirror_photo")) {
                                    viewHolder.switchButton.setCheckedNoEvent(true);
                                } else {
                                    viewHolder.switchButton.setCheckedNoEvent(false);
                                }
                            } else if (item.titleResId == R.string.preference_video_stabilization) {
                                boolean value = (Boolean) AppPreferences.getBooleanPref(CameraSetting2View.this.getContext(),
                                        "preference_video_stabilization");
                                if (viewHolder.switchButton.isChecked() != value) {
                                    viewHolder.switchButton.setCheckedNoEvent(value);
                                }
                            } else if (item.titleResId == R.string.preference_show_angle_line_summary) {
                                boolean angle_lines = PrefsHelper.getInstance(CameraSetting2View.this.getContext()).preferences
                                        .getBoolean("preference_show_angle_line", false);
                                if (viewHolder.switchButton.isChecked() != angle_lines) {
                                    viewHolder.switchButton.setCheckedNoEvent(angle_lines);
                                }
                            } else if (item.titleResId == R.string.manual_mode) {
                                boolean value = CameraParams.mirrorEnabled;
                                if (viewHolder.switchButton.isChecked() != value) {
                                    viewHolder.switchButton.setCheckedNoEvent(value);
                                }
                            }

                            // Remembers the bound switch so affirmMenu can flip it.
                            item.switchButton = viewHolder.switchButton;
                            // The listener is replaced on every bind, so toggles go to the
                            // position currently shown in this view.
                            viewHolder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    checkedChanged(position, b);
                                }
                            });
                            break;
                        case 3://seekBar
                            viewHolder.listLayout.setVisibility(View.GONE);
                            viewHolder.switchLayout.setVisibility(View.GONE);
                            viewHolder.seekBarLayout.setVisibility(View.VISIBLE);
                            if (item.titleResId == R.string.zoom_speed) {
                                // The slider shows the stored zoom speed within a fixed range of 0
                                // to 80.
                                int speed = AppPreferences.getZoomSpeedTime(mContext);
                                viewHolder.seekBar.setProgress(speed);
                                viewHolder.seekBar.setRange(0F, 80F);
                                viewHolder.seekBar.setProgress(speed);
                                viewHolder.seekBar.setOnRangeChangedListener(new ProgressCallback() {
                                    @Override
                                    public void onProgress(float value, boolean is_int) {
                                        // Only values reported with is_int true are saved.
                                        if (is_int) {
                                            PrefsHelper.getInstance(mContext).putInt((int) value, "preference_zoom_speed_time3");
                                        }
                                    }
                                });
                            }
                            break;
                    }
                }
            }
            return view;
        }

        /**
         * Caches the child views of a main row so recycled rows skip the lookups.
         */
        public final class MenuViewHolder {
            public TextView titleText;
            public TextView subtitleText;
            public TextView textThird;
            public TextView selectedText;
            public SwitchButton switchButton;
            public RangeSeekBar seekBar;
            public LinearLayout itemLayout;
            public LinearLayout listLayout, switchLayout, seekBarLayout;
        }
    }

    /**
     * One main row. titleResId is also the key that itemClick, sendMessageEvent and checkedChanged
     * switch on.
     */
    public final class CameraItem {

        public final int titleResId;
        public final int itemType;
        public final boolean visible;
        public SwitchButton switchButton;
        public String selectedText;

        /**
         * Used for switch (2) and seek bar (3) rows, which MenuAdapter draws by this type.
         */
        public CameraItem(int titleResId, int itemType, boolean visible) {
            this.titleResId = titleResId;
            this.itemType = itemType;
            this.visible = visible;
        }

        /**
         * List row (type 0) showing the name of the currently selected option; a null item leaves
         * selectedText null.
         */
        public CameraItem(int titleResId, boolean visible, SettingItem item) {
            this.titleResId = titleResId;
            this.itemType = 0;
            this.visible = visible;
            if (item != null) this.selectedText = item.name;

        }
    }

    /**
     * Reads the panel's dataNext field on every call, so replacing that field changes what this
     * adapter shows. Each bound view is stored on its item for key navigation.
     */
    public final class NextMenuAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return dataNext.size();
        }

        @Override
        public Object getItem(int position) {
            return dataNext.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Mode 0 rows show either the name or an icon depending on layoutType; mode 1 rows
            // show both, using a second layout.
            SettingItem settingItem = dataNext.get(position);
            switch (settingItem.mode) {
                case 0: {
                    NextViewHolder vHolder = null;
                    if (null == view) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_camera_seccond_item, null);
                        vHolder = new NextViewHolder();
                        view.setTag(vHolder);
                    } else {
                        vHolder = (NextViewHolder) view.getTag();
                    }
                    // Stored so selectedNextTabNext and selectedPrevTabNext can pass the row's
                    // view to setItemNextClick.
                    settingItem.view = view;

                    RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout_camera_second_item_relative);
                    // layoutType 1 shows the name; any other layout type shows the icon view with
                    // its image cleared.
                    if (settingItem.layoutType == 1) {
                        vHolder.nameText = (TextView) view.findViewById(R.id.tv_name);
                        vHolder.nameText.setText(settingItem.name);
                        vHolder.nameText.setVisibility(View.VISIBLE);
                    } else {
                        vHolder.icon = (ImageView) view.findViewById(com.bumptech.glide.R.id.image);
                        vHolder.icon.setImageResource(0);
                        vHolder.icon.setVisibility(View.VISIBLE);

                    }
                    ImageView select = (ImageView) view.findViewById(R.id.btn_select);
                    // The enabled option is drawn in the accent color and bold, and both the
                    // selection and focus indexes are set to it; this is how selectPositionNext
                    // becomes valid again after initNext clears it. The early return skips the
                    // unbolding below.
                    if (settingItem.enabled) {
                        CommonHelpers.setColorFromRes(mContext, R.color.app_basis, vHolder.nameText);
                        vHolder.nameText.getPaint().setFakeBoldText(true);
                        selectPositionNext = position;
                        stirPositionNext = position;
                        return view;
                    } else {
                        // Options that are not enabled are drawn white and not bold, which also
                        // clears styling left on a recycled view.
                        CommonHelpers.setColorFromRes(mContext, com.just.agentweb.R.color.white, vHolder.nameText);
                    }
                    vHolder.nameText.getPaint().setFakeBoldText(false);


                    break;
                }

                case 1: {
                    NextViewHolder vHolder = null;
                    if (null == view) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_camera_seccond_item2, null);
                        vHolder = new NextViewHolder();
                        view.setTag(vHolder);
                    } else {
                        vHolder = (NextViewHolder) view.getTag();
                    }
                    settingItem.view = view;

                    RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout_camera_second_item_relative);
                    vHolder.nameText = (TextView) view.findViewById(R.id.text);
                    vHolder.nameText.setText(settingItem.name);
                    // Text is 14dp for a Chinese locale and 12dp otherwise.
                    float size = 14;

                    if (ScreenUtils2.isChineseLocale(mContext)) {
                        size = 14;
                    } else {
                        size = 12;
                    }
                    vHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                    vHolder.nameText.setVisibility(View.VISIBLE);
                    vHolder.icon = (ImageView) view.findViewById(com.bumptech.glide.R.id.image);
                    // settingItem.index is used as the icon's drawable resource id.
                    vHolder.icon.setImageResource(settingItem.index);
                    vHolder.icon.setVisibility(View.VISIBLE);
                    ImageView select = (ImageView) view.findViewById(R.id.btn_select);
                    if (settingItem.enabled) {
                        CommonHelpers.setColorFromRes(mContext, R.color.app_basis, vHolder.nameText);
                        vHolder.nameText.getPaint().setFakeBoldText(true);
                        selectPositionNext = position;
                        stirPositionNext = position;
                        return view;
                    } else {
                        CommonHelpers.setColorFromRes(mContext, com.just.agentweb.R.color.white, vHolder.nameText);
                    }

                    vHolder.nameText.getPaint().setFakeBoldText(false);
                    break;

                }

            }
            return view;

        }

        /**
         * Tag type of every option row; setItemNextClick casts row tags to it to restyle names.
         */
        public final class NextViewHolder {
            public ImageView icon;
            public TextView nameText;
        }

    }
    }
