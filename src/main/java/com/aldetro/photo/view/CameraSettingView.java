/*
 * A two-level camera settings panel that slides in over the camera screen. The main ListView holds
 * a fixed set of rows, built once by initData on the first show(). A list row opens a sub-list:
 * itemClick builds SettingItem choices for that row index, and initNext swaps the main panel for
 * the sub-panel. Picking a choice, by tap or by the *TabNext key methods, goes through
 * setItemNextClick to sendMessageEvent, which applies the setting at once through the listener
 * cast to SettingsListener and its camera activity. itemClick, getView, checkedChanged and
 * sendMessageEvent all switch on the same row indexes, so the row order in initData must not
 * change. show() and OrientationEvent updates set uiRotation, and setDirection then rotates,
 * resizes and shifts the panel.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.Args;
import app.media.CameraPermissionHelper;
import app.media.AppPreferences;
import app.media.ScreenUtils;
import app.media.CameraState;
import app.media.EventBusSubscribe;
import app.media.CameraControls;
import app.media.CommonHelpers;
import app.media.ExposureUi;
import app.media.CameraSession;
import app.media.CameraParams;
import app.media.ScreenUtils2;
import app.media.SettingsListener;
import app.media.SettingItem;
import app.media.OrientationEvent;
import app.media.MediaUtils;
import app.media.ScoredItem;
import app.media.PrefsHelper;

/**
 * The child views are looked up only in onFinishInflate, so the panel must come from an XML layout
 * that contains ll_main, listView and, for sub-menus, ll_next, listView_next, title_next and
 * btn_back_next. If the view is built in code without inflation, listview and adapter stay null.
 */
public class CameraSettingView extends LinearLayout {

    private final String TAG = CameraSettingView.class.getSimpleName();

    /**
     * Used for resources and layout inflation. itemClick case 11 casts it to CameraActivity, so
     * the view must be created with that activity as its context.
     */
    Context mContext;

    public CameraSettingView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * XML inflation uses this constructor, and inflation then calls onFinishInflate, which wires
     * up the main list.
     */
    public CameraSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    private ListView listview;
    private ListView listviewNext;
    private LinearLayout ll_main;
    private LinearLayout ll_next;
    /**
     * The highlighted main row, moved by taps and by selectedPrevTab/selectedNextTab and read by
     * getView and affirmMenu. -1 means no row is highlighted; initData and clear() reset it to
     * that.
     */
    private int stirPosition = -1;
    /**
     * Makes show() build the rows only once. clear() sets it back to false, so the next show()
     * rebuilds the rows from the current CameraParams flags.
     */
    public boolean isInit;

    /**
     * Main rows in a fixed order. A row's list index is the position that every switch in this
     * class uses.
     */
    private ArrayList<MenuItem2> data;
    /**
     * Choices for the open sub-menu. initNext replaces it, and sendMessageEvent indexes the
     * matching source list in the same order.
     */
    private List<SettingItem> dataNext;

    /**
     * Row chosen by key navigation, and the row affirmMenu acts on. Only selectedPrevTab and
     * selectedNextTab assign it, so a tap leaves it unchanged.
     */
    private MenuItem2      cameraItem; // 当前选中的item
    private MainMenuAdapter   adapter;
    private NextMenuAdapter   adapterNext;
    private int               mainMenuPosition = 0;
    private int               selectPosition   = 0;
    /**
     * Index of the main row whose sub-menu is open. sendMessageEvent switches on it to decide
     * which setting to apply.
     */
    private int               mPositionNext;
    /**
     * Stored as the interface type, but checkedChanged, itemClick and sendMessageEvent cast it to
     * SettingsListener. So it must be a SettingsListener before any row is used.
     */
    protected DialogClickListener onDialogClick;
    protected CameraPermissionHelper loadDialog;
    /**
     * show() resets this to false each time the panel opens.
     */
    public boolean isAffirmChild = false;

    /**
     * Chosen sub-row, or -1 for none. initNext resets it to -1, NextMenuAdapter.getView sets it
     * again when it binds an enabled row, and setItemNextClick updates it.
     */
    private int selectPositionNext   = -1;
    /**
     * Sub-row that key navigation moves from. getView seeds it from the enabled text row, and the
     * *TabNext methods step it with wrap-around.
     */
    private int stirPositionNext     = -1;

    /**
     * Returning true consumes every touch that reaches the panel itself, so touches on its
     * background do not pass to views behind it. Child lists still get their own touches first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * 初始化dialog数据
     */
    private void initData() {
        // The list is reused and cleared, so a rebuild after clear() does not append a second set
        // of rows.
        if (null == data) {
            data = new ArrayList<>();
        } else {
            data.clear();
        }

        stirPosition = -1;

        boolean isEISEnabled         = CameraParams.stabilizeEnabled;

        ArrayList<String> models = new ArrayList<>();
        models.add("Redmi Note 7");
        models.add("HTC_U-3u");
        if (!MyApplication.instance.isGimbalConnected()) {
            models.contains(Build.MODEL.toUpperCase());
        }

        boolean isFullScreenEnabled  = CameraParams.timelapseEnabled;
        boolean isGridVisible        = CameraParams.gridEnabled;

        // Index map used throughout: 0 filter, 1 original filter, 2 scene, 3 timer, 4 beauty, 5
        // HDR, 6 white balance, 7 focus, 8 grid, 9 stabilization, 10 shutter sound, 11 lens, 12
        // manual mode. Rows created with visible false stay in the list but render collapsed.
        // Inserting a row here shifts every later case in the switch statements.
        data.add(new MenuItem2(R.string.dialog_title_filter, SWITCH_TYPE_LIST, true));
        data.add(new MenuItem2(R.string.dialog_title_original_filter, SWITCH_TYPE_LIST, false));
        data.add(new MenuItem2(R.string.scene_mode, SWITCH_TYPE_LIST, false));
        data.add(new MenuItem2(R.string.dialog_title_time_picture, SWITCH_TYPE_LIST, true));
        data.add(new MenuItem2(R.string.dialog_title_beauty, SWITCH_TYPE_TOGGLE, true));
        data.add(new MenuItem2(R.string.photo_mode_hdr, SWITCH_TYPE_TOGGLE, false));
        data.add(new MenuItem2(R.string.dialog_title_white_balance, SWITCH_TYPE_LIST, true));
        data.add(new MenuItem2(R.string.dialog_title_focus, SWITCH_TYPE_LIST, false));
        data.add(new MenuItem2(R.string.dialog_title_grid, SWITCH_TYPE_LIST, true));
        // The stabilization row is always added and is shown only when
        // CameraParams.timelapseEnabled is set, so the indexes of later rows do not move.
        data.add(new MenuItem2(R.string.preference_video_stabilization, SWITCH_TYPE_TOGGLE, isFullScreenEnabled && isEISEnabled));
        data.add(new MenuItem2(R.string.preference_shutter_sound, SWITCH_TYPE_TOGGLE, false));
        // Visibility of the lens row and the manual-mode row is read from CameraParams only when
        // initData runs. Later flag changes show up only after clear() and the next show().
        data.add(new MenuItem2(R.string.lens_selection, SWITCH_TYPE_LIST, isGridVisible));
        data.add(new MenuItem2(R.string.manual_mode, SWITCH_TYPE_TOGGLE, CameraParams.nightModeEnabled));

        // The adapter holds this same list object, so the next initData clears and refills what
        // the adapter shows. notifyDataSetChanged redraws it.
        adapter.items = data;
        adapter.notifyDataSetChanged();
    }

    /**
     * Wires the main list: a tap highlights the row and then opens its sub-menu. It also creates
     * the permission helper and subscribes to the bus.
     */
    public void initView() {
        ll_main = findViewById(R.id.ll_main);
        listview = findViewById(R.id.listView);
        adapter = new MainMenuAdapter(getContext());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener((parent, view, position, id) -> {
            // Set before itemClick, so when the user comes back from the sub-menu the tapped row
            // is still highlighted.
            stirPosition = position;
            itemClick(position);
        });
        MediaUtils.registerBus(this);
        loadDialog = new CameraPermissionHelper(getContext());
    }

    /**
     * Panel rotation in degrees, passed to setRotation. show() loads it from
     * CameraParams.jpegQuality, and onChangeEvent updates it.
     */
    private float uiRotation = 0; // 外侧ui方向
    /**
     * The previous rotation, passed to setRotateProAnimation as the start angle. That method uses
     * only the end angle.
     */
    private float angleOld = 0;

    /**
     * findViewById can reach the children only after inflation, so initView runs here rather than
     * in the constructors.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Subscribes to OrientationEvent while the panel is attached. onDetachedFromWindow
        // unsubscribes.
        MediaUtils.registerBus(this);

        // Starts from the same CameraParams.jpegQuality value that show() copies into uiRotation.
        setRotation(CameraParams.jpegQuality);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        MediaUtils.unregisterBus(this);
    }

    /**
     * Panel size captured at the first layout after show(). 0 means not measured yet, and
     * setTabWidth returns early while w is 0.
     */
    private int w = 0;
    private int h = 0;

    /**
     * True only when the panel is visible and the main list is in front, not the sub-menu.
     */
    public boolean isMainShowing() {
        return isShowing() && ll_main.getVisibility() == VISIBLE;
    }

    /**
     * Reads the stored value with a default of false and writes only on change. For example, a
     * missing key and value false cause no write. commit() writes synchronously, so the getView
     * bind for row 10 reads the new value straight after.
     */
    private void updateBoolPreference(String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean existingValue = prefs.getBoolean(key, false);
        if(value == existingValue) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Row kinds for MainMenuAdapter: LIST shows the list layout, TOGGLE shows the switch. Any
     * other value leaves both layouts visible.
     */
    private final static int SWITCH_TYPE_LIST   = 0;
    private final static int SWITCH_TYPE_TOGGLE = 2;

    /**
     * Row model. Everything is final except switchButton, which getView sets for toggle rows only.
     * affirmMenu treats a null switchButton as a list row.
     */
    public final class MenuItem2 {
        /** item对应的名称ID */
        public final int     titleRes;
        /** 点击item时的弹窗类型 */
        public final int     type;
        /** 当前item的可见性 */
        public final boolean visible;

        /**
         * Because views are recycled, this points to the switch of whichever view last bound this
         * row.
         */
        public SwitchButton switchButton;

        public MenuItem2(int titleRes, int type, boolean visible) {
            this.titleRes = titleRes;
            this.type = type;
            this.visible = visible;
        }
    }

    public final class MainMenuAdapter extends BaseAdapter {

        public List<MenuItem2> items;
        private final Context context;
        private final LayoutInflater inflater;
        /**
         * One shared field that each getView call overwrites. The per-row holder lives in the row
         * view's tag.
         */
        private ItemHolder           holder;

        public MainMenuAdapter(Context context) {
            super();
            this.holder = new ItemHolder();
            this.context = context;
            inflater = LayoutInflater.from(context);
            items = new ArrayList<>();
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

        /**
         * Binds a main row. Every visibility and highlight is reset on each bind, because a
         * recycled view may carry state from a different row. Toggle rows also get their switch
         * state from the stored value.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Locks the outer view, the same monitor that checkedChanged takes, so binding a
            // switch and handling its change do not overlap.
            synchronized (CameraSettingView.this) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_camera_item00, null);
                    holder = new ItemHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.text);
                    holder.subtitleView = (TextView) convertView.findViewById(R.id.text2);
                    holder.switchButton = (SwitchButton) convertView.findViewById(R.id.switchButton);
                    holder.listLayout = (LinearLayout) convertView.findViewById(R.id.layout_camera_item_list);
                    holder.switchLayout = (LinearLayout) convertView.findViewById(R.id.layout_camera_item_switch);
                    holder.allLayout = (LinearLayout) convertView.findViewById(R.id.layout_camera_item_relative_all);
                    convertView.setTag(holder);
                } else {
                    holder = (ItemHolder) convertView.getTag();
                }

                // The row equal to stirPosition gets the accent background, and every other row
                // gets transparent. This also clears a stale highlight from a recycled view.
                convertView.setBackgroundColor(position == stirPosition ? ContextCompat.getColor(context, R.color.app_basis) : ContextCompat.getColor(context, R.color.transparent));

                // Resets to visible before applying this row's own settings, because the view may
                // have last shown a hidden row or a row of the other kind.
                holder.allLayout.setVisibility(View.VISIBLE);
                holder.listLayout.setVisibility(View.VISIBLE);
                holder.switchLayout.setVisibility(View.VISIBLE);
                final MenuItem2 item = items.get(position);
                if (item != null) {
                    // Hidden rows keep their index but collapse to GONE. The key navigation
                    // methods step over them using the same visible flag.
                    holder.allLayout.setVisibility(item.visible ? VISIBLE : GONE);
                    holder.titleView.setText(item.titleRes);
                    // The subtitle shows the same title resource as the main label.
                    holder.subtitleView.setText(item.titleRes);
                    switch (item.type) {
                        case SWITCH_TYPE_LIST:
                            holder.listLayout.setVisibility(View.VISIBLE);
                            holder.switchLayout.setVisibility(View.GONE);
                            break;
                        case SWITCH_TYPE_TOGGLE:
                            holder.listLayout.setVisibility(View.GONE);
                            holder.switchLayout.setVisibility(View.VISIBLE);

                            boolean value;

                            // The beauty switch reflects AppPreferences.isAutoConnectBleEnabled.
                            // setCheckedNoEvent is the same call affirmMenu uses before it calls
                            // checkedChanged itself.
                            if (position == 4) { // 美颜
                                if (!AppPreferences.isAutoConnectBleEnabled(getContext())) {
                                    holder.switchButton.setCheckedNoEvent(false);
                                } else {
                                    holder.switchButton.setCheckedNoEvent(true);
                                }
                            } else if (position == 5) { // hdr
                                // HDR shows as on only when CameraParams.whiteBalanceMode
                                // lowercases to "hdr". For example, "HDR" gives on, while null or
                                // "auto" gives off.
                                String hdrMode = CameraParams.whiteBalanceMode;
                                if (hdrMode == null || !hdrMode.toLowerCase().equals("hdr")) {
                                    if (holder.switchButton.isChecked()) {
                                        holder.switchButton.setCheckedNoEvent(false);
                                    }
                                } else {
                                    holder.switchButton.setCheckedNoEvent(true);
                                }
                            } else if (position == 9) { // 视频防抖
                                // Unboxes the stored preference. Row 10 below reads its key the
                                // same way, and checkedChanged writes it.
                                value = (boolean) AppPreferences.getBooleanPref(getContext(), "preference_video_stabilization");
                                if (holder.switchButton.isChecked() != value) holder.switchButton.setCheckedNoEvent(value);
                            } else if (position == 10) { // 快门音
                                value = (boolean) AppPreferences.getBooleanPref(getContext(), "preference_shutter_sound");
                                if (holder.switchButton.isChecked() != value)  holder.switchButton.setCheckedNoEvent(value);
                            } else if (position == 12) { // 手动模式
                                // Row 12's switch follows CameraParams.mirrorEnabled.
                                value = CameraParams.mirrorEnabled;
                                if (holder.switchButton.isChecked() != value)  holder.switchButton.setCheckedNoEvent(value);
                            }

                            // Keeps the view's switch on the row model so affirmMenu can flip it
                            // later.
                            item.switchButton = holder.switchButton;
                            // The lambda captures this bind's position, so a recycled switch
                            // reports the row it shows now, not the row it showed before.
                            item.switchButton.setOnCheckedChangeListener((compoundButton, checked) -> {
                                checkedChanged(position, checked);
                            });
                            break;
                        default:
                            break;
                    }
                }
            }
            return convertView;
        }

        /**
         * Cached child views of one main row view, stored as that view's tag.
         */
        public final class ItemHolder {
            public TextView     titleView;
            public TextView     subtitleView;
            public SwitchButton switchButton;
            public LinearLayout listLayout;
            public LinearLayout switchLayout;
            public LinearLayout allLayout;
        }
    }

    /**
     * A new adapter is created for each sub-menu so the list reads the newly assigned dataNext.
     * Nothing happens while dataNext is null.
     */
    private void initNextData() {
        if (null != dataNext) {
            adapterNext = new NextMenuAdapter();
            listviewNext.setAdapter(adapterNext);
        }
    }

    /**
     * Sets the sub-list tap handler. Each initNext call sets it again, replacing the old one.
     */
    private void itemNextClick() {
        listviewNext.setOnItemClickListener((parent, view, position, id) -> {
            setItemNextClick(view, position);
        });
    }

    /**
     * Selects a sub-row: it restyles the new and old row views, moves the enabled flag in the
     * model and applies the setting. Picking the row that is already selected does nothing.
     */
    public void setItemNextClick(View view, int position) {
        if (selectPositionNext != position) {
            int firstVisiblePosition = listviewNext.getFirstVisiblePosition();
            // view is null when the row is off screen, for example when key navigation targets it.
            // In that case only the model flag changes, and getView styles the row when it scrolls
            // in.
            if (null != view) {
                ((NextMenuAdapter.NextItemHolder) view.getTag()).label.setTextColor(mContext.getResources().getColor(R.color.app_basis));
                ((NextMenuAdapter.NextItemHolder) view.getTag()).label.getPaint().setFakeBoldText(true);
            }
            // Converts the adapter position to a child index. For example, old selection 5 with
            // first visible 3 gives child 2. Both -1 and off-screen rows give an out-of-range
            // index, for which getChildAt returns null.
            View viewTmp = listviewNext.getChildAt(selectPositionNext - firstVisiblePosition);
            if (null != viewTmp) {
                ((NextMenuAdapter.NextItemHolder) viewTmp.getTag()).label.setTextColor(mContext.getResources().getColor(R.color.white));
                ((NextMenuAdapter.NextItemHolder) viewTmp.getTag()).label.getPaint().setFakeBoldText(false);
            }
            // -1 means nothing was selected yet, so there is no old flag to clear.
            if (selectPositionNext != -1) {
                dataNext.get(selectPositionNext).enabled = false;
            }
            dataNext.get(position).enabled = true;
            selectPositionNext = position;
            // There is no confirm step: each change of selection is applied straight away.
            sendMessageEvent();
        }
    }

    /**
     * Applies the chosen sub-row by mPositionNext. Each case indexes a source list in the same
     * order itemClick used to build the choices, so those orders must stay in step.
     */
    private void sendMessageEvent() {
        switch (mPositionNext) {
            case 0: // 滤镜
                // The filter is applied through the owner's activity reference, and
                // ensureInitialised runs before filterAdjuster is read.
                SettingsListener filterListener = (SettingsListener) onDialogClick;
                ExposureUi.ensureInitialised();
                // selectPositionNext is used directly as an index into the filter adjuster's items, so
                // the row order built in itemClick case 0 must follow that list's order.
                ExposureUi.CameraSizeInfo filter = ExposureUi.filterAdjuster.items.get(selectPositionNext);
                filterListener.owner.activityRef.get().setFilter(null, filter);
                break;
            case 1: // 原始滤镜
                // 原始滤镜的子列表为空, 不支持选择
                throw new NullPointerException();
            case 2: // 场景
                // Scene choices came straight from supportedSceneModes in order, so
                // selectPositionNext indexes that list directly.
                CameraControls sceneOwner = ((SettingsListener) onDialogClick).owner;
                String sceneMode = sceneOwner.activityRef.get().cameraController.session.supportedSceneModes.get(selectPositionNext);
                CameraState.SceneMode mode = sceneOwner.activityRef.get().cameraController.session.sceneModeLookup.findSceneMode(sceneMode);
                // If findSceneMode finds no match for the name, nothing is applied and
                // onSceneModeApplied is not called.
                if (mode != null) {
                    sceneOwner.activityRef.get().cameraController.settings.setSceneMode(mode.value);
                    sceneOwner.activityRef.get().onSceneModeApplied(null);
                }
                break;
            case 3: // 延时
                CameraControls timerOwner = ((SettingsListener) onDialogClick).owner;
                // Timer values run parallel to the entries that itemClick case 3 listed. parseInt
                // throws NumberFormatException for a value that is not a plain integer.
                String[] timerValues = timerOwner.appContext.getResources().getStringArray(R.array.preference_timer_values);
                int seconds = Integer.parseInt(timerValues[selectPositionNext]);
                // getInstance is called before the static putInt, the same order itemClick case 8
                // uses before reading PrefsHelper.preferences.
                PrefsHelper.getInstance(timerOwner.appContext);
                PrefsHelper.putInt(seconds, "preference_timer2");
                break;
            // Only the row index is passed, and the listener maps it to a mode itself.
            case 6: // 白平衡
                ((SettingsListener) onDialogClick).onWhiteBalanceChanged(selectPositionNext);
                break;
            case 7: // 聚焦
                // Rebuilds the same filtered list as itemClick case 7 so the index maps back to a
                // raw mode. For example, [focus_mode_auto, focus_mode_continuous_picture,
                // focus_mode_continuous_video, focus_mode_macro] outside video becomes [auto,
                // continuous_picture], and index 1 gives focus_mode_continuous_picture.
                int indexInUpper = selectPositionNext;
                CameraControls focusOwner = ((SettingsListener) onDialogClick).owner;
                CameraActivity activity = focusOwner.activityRef.get();
                List<String> modes = activity.cameraController.session.supportedFocusModes;
                if (null != modes) {
                    ArrayList<String> listTmp = new ArrayList<>(modes);
                    listTmp.remove(activity.cameraController.session.isVideo ? "focus_mode_continuous_picture" : "focus_mode_continuous_video");
                    listTmp.remove("focus_mode_macro");
                    listTmp.remove("focus_mode_infinity");
                    modes = listTmp;
                }
                // The new mode is set and then the session is refreshed.
                String newMode = modes.get(indexInUpper);
                focusOwner.activityRef.get().cameraController.session.setFocusMode(newMode);
                focusOwner.activityRef.get().cameraController.session.refresh();
                break;
            // Only the row index is passed, and the listener maps it to a grid setting.
            case 8: // 网格
                ((SettingsListener) onDialogClick).onGridChanged(selectPositionNext);
                break;
            case 11: // 镜头
                int selectIndexs = selectPositionNext;
                SettingsListener listener = (SettingsListener) onDialogClick;
                // Indexes the same CameraParams.listeners list that itemClick case 11 walks. The
                // item's priority is the value compared with session.cameraId there, and it is
                // passed to switchCamera here.
                ScoredItem res = CameraParams.listeners.get(selectIndexs);
                if (null != res) {
                    CameraActivity lensActivity = listener.owner.activityRef.get();
                    lensActivity.cameraController.switchCamera(res.priority);
                }
                break;
        }
    }

    /**
     * Reads dataNext directly, so initNext must assign the list before this adapter is created.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // item.mode picks the row style: 0 for a text or image row, 1 for an icon with a
            // caption. Other modes return convertView unchanged.
            final SettingItem item = dataNext.get(position);
            final int mode = item.mode;
            switch (mode) {
                case 0:
                    NextItemHolder holder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_camera_seccond_item, null);
                        holder = new NextItemHolder();
                        convertView.setTag(holder);
                    } else {
                        holder = (NextItemHolder) convertView.getTag();
                    }
                    
                    String name = item.name;
                    RelativeLayout relativeLayout = convertView.findViewById(R.id.layout_camera_second_item_relative);
                    int layoutType = item.layoutType;
                    // layoutType 1 shows the name as text. Any other value shows the image view
                    // with resource 0.
                    if (layoutType == 1) {
                        holder.label = convertView.findViewById(R.id.tv_name);
                        holder.label.setText(name);
                        holder.label.setVisibility(View.VISIBLE);
                    } else {
                        holder.icon = convertView.findViewById(R.id.image);
                        holder.icon.setImageResource(0);
                        holder.icon.setVisibility(View.VISIBLE);
                    }
                    ImageView select = convertView.findViewById(R.id.btn_select);
                    if (item.enabled) {
                        // Enabled rows get the accent colour and bold text, and others get white.
                        CommonHelpers.setColorFromRes(mContext, R.color.app_basis, holder.label);
                        holder.label.getPaint().setFakeBoldText(true);
                        // Binding the enabled row restores the selection and key focus that
                        // initNext reset to -1. This is why the first bind after opening sets both
                        // fields.
                        selectPositionNext = position;
                        stirPositionNext = position;
                    } else {
                        CommonHelpers.setColorFromRes(mContext, R.color.white, holder.label);
                        holder.label.getPaint().setFakeBoldText(false);
                    }
                    break;
                case 1: // 图标样式
                    NextItemHolder holder2;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_camera_seccond_item2, null);
                        holder2 = new NextItemHolder();
                        convertView.setTag(holder2);
                    } else {
                        holder2 = (NextItemHolder) convertView.getTag();
                    }

                    holder2.label = convertView.findViewById(R.id.text);
                    holder2.label.setText(item.name);
                    // Caption size is 14dip for a Chinese locale and 12dip otherwise.
                    holder2.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenUtils2.isChineseLocale(mContext) ? 14 : 12);
                    holder2.label.setVisibility(View.VISIBLE);
                    holder2.icon = convertView.findViewById(R.id.image);
                    // item.index is used as the drawable resource for the icon.
                    holder2.icon.setImageResource(item.index);
                    holder2.icon.setVisibility(View.VISIBLE);

                    ImageView select2 = convertView.findViewById(R.id.btn_select);
                    if (item.enabled) {
                        CommonHelpers.setColorFromRes(mContext, R.color.app_basis, holder2.label);
                        holder2.label.getPaint().setFakeBoldText(true);
                        // Icon rows restore only the selection, not stirPositionNext.
                        selectPositionNext = position;
                    } else {
                        CommonHelpers.setColorFromRes(mContext, R.color.white, holder2.label);
                        holder2.label.getPaint().setFakeBoldText(false);
                    }
                    break;
            }

            return convertView;
        }

        /**
         * Cached sub-row views, stored as the row view's tag.
         */
        public final class NextItemHolder {
            public TextView label;
            public ImageView icon;
        }
    }

    /**
     * Applies a toggle row's new state. It is called by the switch listener bound in getView and
     * by affirmMenu. It shares its lock with MainMenuAdapter.getView.
     */
    public void checkedChanged(int position, boolean value) {
        synchronized (this) {
            switch (position) {
                case 5: // hdr
                    // Forwards the new HDR state to the listener.
                    if (value) ((SettingsListener) onDialogClick).onHdrToggled(true);
                    else ((SettingsListener) onDialogClick).onHdrToggled(false);
                    break;
                case 4: // 美颜
                    // The beauty state goes to the activity through the owner's weak reference.
                    CameraActivity cameraActivity = ((SettingsListener) onDialogClick).owner.activityRef.get();
                    cameraActivity.applyBeautyFilter(value);
                    break;
                // The listener gets no value, so it decides the new stabilization state itself.
                case 9: // 电子防抖 // EIS, Electronic Image Stabilization
                    ((SettingsListener) onDialogClick).onStabilizationToggled();
                    break;
                case 10: // 快门音
                    // Uses the same key that getView reads back when it binds row 10.
                    updateBoolPreference("preference_shutter_sound", value);
                    break;
                case 12: // 手动模式
                    if (value) {
                        // Before the manual controls are shown, the focus view is given the
                        // preview size, display orientation, texture view size and screen size.
                        // Turning the toggle off only hides the controls.
                        CameraActivity activity = ((SettingsListener) onDialogClick).owner.activityRef.get();
                        CameraSession cameraSession = activity.cameraController.session;
                        Size textureViewSize = cameraSession.textureView.getTextureviewSize();
                        Size screenSize = cameraSession.textureView.getScreenSize();
                        activity.focusView.initData(cameraSession.previewWidth, cameraSession.previewHeight, cameraSession.getDisplayOrientation(),
                                textureViewSize, screenSize);
                        activity.cameraUi.showManualControls();
                    }
                    else ((SettingsListener) onDialogClick).owner.activityRef.get().cameraUi.hideManualControls();
                    break;
            }
        }
    }

    /**
     * Counts only VISIBLE, so both INVISIBLE and GONE count as not showing.
     */
    public boolean isShowing() {
        return (getVisibility() == VISIBLE);
    }

    /**
     * Moves the highlight up, wrapping from the first row or from -1 to the last row. It then
     * keeps stepping up past hidden rows. For example, from 3: 2 is hidden, 1 is hidden, so it
     * stops at 0.
     */
    public void selectedPrevTab() {
        int count = listview.getAdapter().getCount();
        if (stirPosition != 0 && stirPosition != -1) {
            stirPosition--;
        } else {
            stirPosition = count - 1;
        }

        // The loop stops before index 0, so row 0 is never tested. Row 0 is built visible in
        // initData.
        for (int i = stirPosition; i > 0; i--) {
            if (!((MenuItem2)listview.getAdapter().getItem(i)).visible) {
                stirPosition--;
            } else {
                break;
            }
        }

        // Records the row for affirmMenu, redraws so the highlight moves, and scrolls the row to
        // the top.
        cameraItem = (MenuItem2) listview.getAdapter().getItem(stirPosition);
        if (null != cameraItem) {
            if (null != adapter) adapter.notifyDataSetChanged();
            listview.setSelectionFromTop(stirPosition, 0);
        }
    }

    /**
     * Moves the highlight down, wrapping from the last row or from -1 to row 0. It then steps down
     * past hidden rows. For example, from 0: 1 and 2 are hidden, so it lands on 3.
     */
    public void selectedNextTab() {
        int count = listview.getAdapter().getCount();
        if (stirPosition != -1 && stirPosition != count - 1) {
            stirPosition++;
        } else {
            stirPosition = 0;
        }

        for (int i = stirPosition; i < count; i++) {
            if (!((MenuItem2)listview.getAdapter().getItem(i)).visible) {
                stirPosition++;
            } else {
                break;
            }
        }
        // 后面只剩隐藏项时回到第一项
        if (stirPosition >= count) {
            // For example, from 11 with row 12 hidden, stirPosition reaches 13, which is count,
            // and wraps to 0.
            stirPosition = 0;
        }

        cameraItem = (MenuItem2) listview.getAdapter().getItem(stirPosition);
        if (null != cameraItem) {
            if (null != adapter) adapter.notifyDataSetChanged();
            listview.setSelectionFromTop(stirPosition, 0);
        }
    }

    /**
     * Steps focus up the sub-list with wrap-around, scrolls to the row, and then selects and
     * applies it through setItemNextClick. No rows are skipped here.
     */
    public void selectedPrevTabNext() {
        int count = listviewNext.getAdapter().getCount();

        if (stirPositionNext != 0 && stirPositionNext != -1) {
            stirPositionNext--;
        } else {
            stirPositionNext = count - 1;
        }

        if (null != adapterNext) adapterNext.notifyDataSetChanged();
        listviewNext.setSelectionFromTop(stirPositionNext, 0);
        // The target row's view is its current child, or null when it is not on screen.
        setItemNextClick(listviewNext.getChildAt(stirPositionNext - listviewNext.getFirstVisiblePosition()), stirPositionNext);
    }

    /**
     * Mirror of selectedPrevTabNext: steps down, wrapping from the last row or from -1 to 0, then
     * selects and applies the row.
     */
    public void selectedNextTabNext() {
        int count = listviewNext.getAdapter().getCount();

        if (stirPositionNext != -1 && stirPositionNext != count - 1) {
            stirPositionNext++;
        } else {
            stirPositionNext = 0;
        }

        if (null != adapterNext) adapterNext.notifyDataSetChanged();
        listviewNext.setSelectionFromTop(stirPositionNext, 0);
        setItemNextClick(listviewNext.getChildAt(stirPositionNext - listviewNext.getFirstVisiblePosition()), stirPositionNext);
    }

    public void affirmMenu() {
        // Does nothing until key navigation has set cameraItem, or while no row is highlighted.
        if (null == cameraItem || -1 == stirPosition) return;
        // A list row opens its sub-menu. A toggle row flips its switch without an event, and
        // the change is applied by calling checkedChanged from here.
        if (null == cameraItem.switchButton) itemClick(stirPosition);
        else {
            boolean checked = (!cameraItem.switchButton.isChecked());
            cameraItem.switchButton.setCheckedNoEvent(checked);
            checkedChanged(stirPosition, checked);
        }
    }

    /**
     * 是否处于子菜单界面
     */
    public boolean isPopNextShow() {
        // ll_next is looked up only on the first initNext, so this is false until a sub-menu has
        // opened.
        return (null != ll_next && ll_next.getVisibility() == VISIBLE);
    }

    /**
     * 隐藏子菜单界面
     */
    public void popNextDismiss() {
        // Returns to the main list like the back button does. The current sub-selection is kept.
        if (null != ll_main && null != ll_next){
            ll_main.setVisibility(VISIBLE);
            ll_next.setVisibility(GONE);
        }
    }

    public void popNextSelectedPrevTab() {

    }

    /**
     * Moves focus and scrolls only. Unlike selectedNextTabNext, it neither changes the selection
     * nor applies anything.
     */
    public void popNextSelectedNextTab() {
        int count = listviewNext.getAdapter().getCount();

        if (stirPositionNext != -1 && stirPositionNext != count - 1) {
            stirPositionNext++;
        } else {
            stirPositionNext = 0;
        }

        listviewNext.setSelectionFromTop(stirPositionNext, 0);
    }

    /**
     * Forces a row rebuild on the next show() and returns to the main list. The panel's own
     * visibility is not changed.
     */
    public void clear() {
        isInit = false;
        stirPosition = -1;

        if (ll_main != null) {
            ll_main.setVisibility(View.VISIBLE);
        }
        if (ll_next != null) {
            ll_next.setVisibility(GONE);
        }
    }

    /**
     * item to next list
     */
    public void itemClick(final int position) {
        // Builds the choices for list rows 0, 1, 2, 3, 6, 7, 8 and 11 and opens them with
        // initNext. Toggle rows have no case, so tapping them here does nothing.
        switch (position) {
            case 3:
                String[] entryValues = mContext.getResources().getStringArray(R.array.preference_timer_values);
                String[] entries = mContext.getResources().getStringArray(R.array.preference_timer_entries);
                // The delay is converted from milliseconds to seconds as a string so it can match
                // the value array. For example, 3000 ms gives "3". An unmatched value selects the
                // first entry.
                String currentValue = Long.toString(AppPreferences.getTimerDelayMs(mContext) / 1000L);

                List<String> lists       = Arrays.asList(entryValues);
                List<String> entriesList = Arrays.asList(entries);
                int position0 = lists.indexOf(currentValue);
                if (position0 == -1) position0 = 0;

                int selectPosition0 = position0;
                ArrayList<SettingItem> data0 = new ArrayList<>();
                for (int i = 0; i < entriesList.size(); i++) {
                    // Exactly one row is enabled: the one at the matched index.
                    data0.add(new SettingItem(entriesList.get(i), i == selectPosition0));
                }

                initNext(data.get(position).titleRes, position, data0);
                break;
            case 0: // 滤镜
                // The selected filter is its index in filterAdjuster.items, or 0 when no filter is
                // set. A filter not found gives -1, and then no row is marked.
                ExposureUi.CameraSizeInfo filter = ExposureUi.currentFilter;

                int selectedFilter;
                if (null == filter) {
                    selectedFilter = 0;
                } else {
                    selectedFilter = ExposureUi.filterAdjuster.items.indexOf(filter);
                }

                ArrayList<SettingItem> data00 = new ArrayList<>();
                // Each add compares against the size before the add, which is the index this row
                // receives. For example, selectedFilter 2 enables the third row. The order must
                // match filterAdjuster.items for sendMessageEvent.
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_normal), R.drawable.filter_normal, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_in1977), R.drawable.filter_in1977, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_amaro), R.drawable.filter_amaro, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_brannan), R.drawable.filter_brannan, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_early_bird), R.drawable.filter_early_bird, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_hefe), R.drawable.filter_hefe, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_hudson), R.drawable.filter_hudson, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_inkwell), R.drawable.filter_inkwell, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_lomofi), R.drawable.filter_lomofi, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_lord_kelvin), R.drawable.filter_lord_kelvin, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_nashville), R.drawable.filter_nashville, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_rise), R.drawable.filter_rise, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_sierra), R.drawable.filter_sierra, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_sutro), R.drawable.filter_sutro, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_toaster), R.drawable.filter_toaster, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_valencia), R.drawable.filter_valencia, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_walden), R.drawable.filter_walden, selectedFilter == data00.size()));
                data00.add(new SettingItem(mContext.getString(R.string.text_filter_xproii), R.drawable.filter_xproii, selectedFilter == data00.size()));

                initNext(data.get(position).titleRes, position, data00);
                break;
            case 1: // 原始滤镜
                // Opens an empty sub-list on the owner's cameraSettingView, titled from this row.
                int titleRes1 = data.get(position).titleRes;
                CameraControls owner1 = ((SettingsListener) onDialogClick).owner;
                ArrayList<SettingItem> data2 = new ArrayList<>();
                owner1.cameraSettingView.initNext(titleRes1, position, data2);
                break;
            case 2: // 场景
                int titleRes2 = data.get(position).titleRes;
                CameraControls owner2 = ((SettingsListener) onDialogClick).owner;
                ArrayList<SettingItem> data3 = new ArrayList<>();
                CameraActivity activity = owner2.activityRef.get();
                CameraSession session = activity.cameraController.session;

                // Keeps the session's order so sendMessageEvent can index supportedSceneModes
                // directly. A null or empty list still opens an empty sub-menu.
                List<String> list = session.supportedSceneModes;
                if (null != list && list.size() > 0) {
                    ArrayList<String> listTmp = new ArrayList<>();
                    Iterator<String> it = list.iterator();
                    while (it.hasNext()) {
                        String item = it.next();
                        listTmp.add(item);
                    }

                    CameraActivity activity6 = owner2.activityRef.get();
                    // The current scene comes from the controller settings under
                    // "preference_scene_mode", default "auto". If it is not in the list, the first
                    // row is selected.
                    String currentScene = activity6.cameraController.settings.preferences.getString("preference_scene_mode", "auto");
                    int selectPosition4 = list.indexOf(currentScene);
                    if (selectPosition4 == -1) selectPosition4 = 0;

                    for (int i = 0; i < listTmp.size(); i++) {
                        data3.add(new SettingItem(listTmp.get(i), i == selectPosition4));
                    }
                }

                owner2.cameraSettingView.initNext(titleRes2, position, data3);
                break;
            case 6: // 白平衡
                ArrayList<SettingItem> data4 = new ArrayList<>();
                // Labels come from CameraParams.supportedFlashModes, and the marked row is
                // CameraParams.aeMode. An index outside the list marks no row.
                List<String> results = CameraParams.supportedFlashModes;

                int selectPosition6 = CameraParams.aeMode;
                for (int i = 0; i < results.size(); i++) {
                    data4.add(new SettingItem(results.get(i), i == selectPosition6));
                }
                initNext(data.get(position).titleRes, position, data4);
                break;
            case 7: // 聚焦
                int titleRes7 = data.get(position).titleRes;
                CameraControls owner7 = ((SettingsListener) onDialogClick).owner;
                // 准备数据
                CameraActivity activity5 = owner7.activityRef.get();
                // The sub-menu opens only when the session reports at least one focus mode.
                // Otherwise the tap does nothing.
                CameraSession                   s5    = activity5.cameraController.session;
                List<String> listString5 = s5.supportedFocusModes;
                ArrayList<String> results7 = new ArrayList<>();
                if (listString5 != null && listString5.size() > 0) {
                    ArrayList<String> listTmp = new ArrayList<>(listString5);
                    CameraActivity activity7 = owner7.activityRef.get();
                    // The continuous mode for the other capture kind, macro and infinity are
                    // removed, the same filtering sendMessageEvent repeats.
                    listTmp.remove(activity7.cameraController.session.isVideo ? "focus_mode_continuous_picture" : "focus_mode_continuous_video");
                    listTmp.remove("focus_mode_macro");
                    listTmp.remove("focus_mode_infinity");

                    Iterator<String> it = listTmp.iterator();
                    while (it.hasNext()) {
                        String item = it.next();
                        CameraActivity activity8 = owner7.activityRef.get();
                        // Labels are display names from getFocusModeName. The selection is the raw
                        // current mode's index in the filtered list, or 0 if it is missing.
                        String focus = activity8.cameraController.session.getFocusModeName(item);
                        results7.add(focus);
                    }
                    CameraActivity activity9 = owner7.activityRef.get();
                    String currentFocus = activity9.cameraController.session.getFocusMode();
                    int selectPosition7 = listTmp.indexOf(currentFocus);
                    if (selectPosition7 == -1) selectPosition7 = 0;

                    ArrayList<SettingItem> data5 = new ArrayList<>();
                    for (int i = 0; i < results7.size(); i++) {
                        data5.add(new SettingItem(results7.get(i), i == selectPosition7));
                    }
                    owner7.cameraSettingView.initNext(titleRes7, position, data5);
                }
                break;
            case 8: // 网格
                ArrayList<SettingItem> data6 = new ArrayList<>();
                // Stored grid values map to display entries by index. The default
                // "preference_grid_none" is used when unset, and an unknown value selects row 0.
                String[] entryValues7 = mContext.getResources().getStringArray(R.array.preference_grid_values);
                String[] entries7 = mContext.getResources().getStringArray(R.array.preference_grid_entries);
                PrefsHelper.getInstance(mContext);
                String currentValue7 = PrefsHelper.preferences.getString("preference_grid", "preference_grid_none");

                List<String> lists7 = Arrays.asList(entryValues7);
                List<String> entriesList7 = Arrays.asList(entries7);
                int position7 = lists7.indexOf(currentValue7);
                if (position7 == -1) {
                    position7 = 0;
                }

                int selectPosition7x = position7;
                for (int i = 0; i < entriesList7.size(); i++) {
                    data6.add(new SettingItem(entriesList7.get(i), i == selectPosition7x));
                }

                initNext(data.get(position).titleRes, position, data6);
                break;
            case 11: // 镜头
                // One row per lens entry, in list order. The label is used when present; otherwise
                // a name is chosen by the entry's holder kind.
                List<ScoredItem> fpsArr = CameraParams.listeners;
                int rulePosition = ((CameraActivity) mContext).cameraController.session.cameraId;
                List<SettingItem> lists11 = new ArrayList<>();

                for (ScoredItem res : fpsArr) {
                    String name = res.label;
                    if (TextUtils.isEmpty(name)) {
                        // Entries with enabled set are named among the front kinds, and others
                        // among the back kinds. A kind outside these cases leaves the name empty.
                        if (res.enabled) {
                            switch (res.holder) {
                                case camera_front_wide:
                                    name = mContext.getString(R.string.camera_front_wide);
                                    break;
                                case camera_front_telephoto:
                                    name = mContext.getString(R.string.camera_front_telephoto);
                                    break;
                            }
                        } else {
                            switch (res.holder) {
                                case camera_back_main:
                                    name = mContext.getString(R.string.camera_back_main);
                                    break;
                                case camera_back_wide:
                                    name = mContext.getString(R.string.camera_back_wide);
                                    break;
                                case camera_back_macro:
                                    name = mContext.getString(R.string.camera_back_macro);
                                    break;
                                case camera_back_telephoto:
                                    name = mContext.getString(R.string.camera_back_telephoto);
                                    break;
                            }
                        }
                    }
                    // The selected lens is the one whose priority equals the open camera's id.
                    lists11.add(new SettingItem(name, res.priority == rulePosition));
                }
                initNext(data.get(position).titleRes, position, lists11);
                break;
        }
    }

    /**
     * Swaps to the sub-panel: it records which row owns the menu and resets the selection to -1 so
     * getView restores it from the enabled flags. It finds the sub views on first use, sets the
     * title and back button, and installs a new adapter and tap handler.
     */
    public void initNext(int titleRes, int position, List<SettingItem> data0) {
        ll_main.setVisibility(GONE);
        mPositionNext = position;
        selectPositionNext = -1;
        if (null == ll_next) {
            listviewNext = (ListView)findViewById(R.id.listView_next);
            ll_next = (LinearLayout)findViewById(R.id.ll_next);
        }
        TextView title = findViewById(R.id.title_next);
        title.setText(titleRes);

        // Back returns to the main list without changing anything that is applied.
        findViewById(R.id.btn_back_next).setOnClickListener(v -> {
            ll_main.setVisibility(View.VISIBLE);
            ll_next.setVisibility(GONE);
        });

        // Assigned before initNextData, which builds the adapter over this list.
        dataNext = data0;
        initNextData();
        itemNextClick();

        ll_next.setVisibility(VISIBLE);
    }

    /**
     * Opening an already visible panel does nothing. Otherwise it builds the rows on first use,
     * loads the rotation, sizes and rotates the panel, tells the listener the panel is open and
     * plays the slide-in animation.
     */
    public void show() {
        if (isShowing()) return;

        isAffirmChild = false;

        if (!isInit) {
            isInit = true;
            initData();
        }

        setVisibility(VISIBLE);

        uiRotation = CameraParams.jpegQuality;

        // While w is 0 the panel has never been measured, so the size is captured at the next
        // layout before setDirection uses it.
        if (0 == w) {
            ScreenUtils.addOnLayoutListener(this, new ScreenUtils.OnLayoutListener() {
                @Override
                public void onLayout(View view) {
                    w = view.getWidth();
                    h = view.getHeight();
                    setDirection();
                }
            });
        } else {
            setDirection();
        }

        // Passes true on show, and dismiss passes false. The listener may be unset.
        if (null != onDialogClick) {
            ((SettingsListener) onDialogClick).onMuteToggled(true);
        }

        Animation in = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left2);
        this.setAnimation(in);
    }

    public void dismiss() {
        // The hidden check keeps onMuteToggled(false) paired with a visible panel, so repeated
        // calls do not send it again.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (null != onDialogClick) {
                ((SettingsListener) onDialogClick).onMuteToggled(false);
            }
            Animation in_right = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left2);
            setAnimation(in_right);
        }
    }

    /**
     * 设置父布局的横竖方向
     */
    public void setDirection() {
        // Rotates to uiRotation, remembers the angle, and resizes. In landscape it shifts by w/2 -
        // h/2 in x and the negative of that in y. For example, w=1080 and h=1920 give -420 in x
        // and 420 in y.
        setRotateProAnimation(angleOld, uiRotation);
        angleOld = uiRotation;
        setTabWidth();

        if (!Args.isLandscapeRotation(uiRotation)) {
            setTranslationX(0);
            setTranslationY(0);
        } else {
            // Integer halves are computed before the subtraction. For example, w=1081 and h=1920
            // give 540 - 960 = -420.
            float translationValue = w / 2 - h / 2;
            setTranslationX(translationValue);
            setTranslationY(-translationValue);
        }
    }

    /**
     * 设置旋转角度
     */
    public void setRotateProAnimation(float angleFrom, float angleEnd) {
        // 设置方向
        setRotation(angleEnd);
    }

    /**
     * Swaps the measured dimensions to suit the rotation. Landscape uses the longer side as width:
     * w=1080, h=1920 gives width 1920 and height 1080. In portrait, w≤h keeps them as they are,
     * and otherwise both become w.
     */
    public void setTabWidth() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        if (0 == w) return;

        if (Args.isLandscapeRotation(uiRotation)) {
            if (h >= w) { layoutParams.width = h; layoutParams.height = w; } else { layoutParams.width = w; layoutParams.height = h; }
        } else {
            if (w <= h) { layoutParams.width = w; layoutParams.height = h; } else { layoutParams.width = w; layoutParams.height = w; }
        }

        setLayoutParams(layoutParams);
    }

    /**
     * Delivered with ThreadMode.MAIN, so the view is rotated on the UI thread. It fires only while
     * subscribed, between attach and detach.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(OrientationEvent messageEvent) {
        uiRotation = messageEvent.getRotation();
        setDirection();
    }

    /**
     * Must be given a SettingsListener before the menu is used, because other methods cast this
     * field.
     */
    public void setOnDialogClick(final DialogClickListener onDialogClick){
        this.onDialogClick = onDialogClick;
    }

    /**
     * Callbacks for grid index, HDR state, stabilization, panel visibility (onMuteToggled true on
     * show, false on dismiss) and white balance index.
     */
    public interface DialogClickListener {
        void onGridChanged(int which);
        void onHdrToggled(boolean enabled);
        void onStabilizationToggled();
        void onMuteToggled(boolean muted);
        void onWhiteBalanceChanged(int index);
    }
}
