/*
 * A slide-in audio settings panel for the camera screen: a main list holds a mute switch and four
 * menu rows (sound source, noise reduction, reverb, voice filter), and choosing a menu row swaps
 * the main list for a sub-list whose picked row is applied at once to the live streamer of the
 * screen's controller. The view must be inflated with a CameraActivity context, because every
 * setting is reached through that activity's cameraUi. onFinishInflate wires the main list, show()
 * builds its rows on first display, and itemClick, initNext and setItemNextClick carry a choice
 * from the sub-list down to sendMessageEvent. Key-style navigation methods move a highlight in
 * either list. Orientation events from the event bus rotate, shift and resize the panel through
 * setDirection.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AudioSourcePipeline;
import app.media.LiveStreamer;
import app.media.Args;
import app.media.CameraPermissionHelper;
import app.media.AppPreferences;
import app.media.ScreenUtils;
import app.media.EventBusSubscribe;
import app.media.CameraControls;
import app.media.CameraParams;
import app.media.ScreenUtils2;
import app.media.SettingItem;
import app.media.OrientationEvent;
import app.media.MediaUtils;
import app.media.CameraViewController;

public class AudioSettingView extends LinearLayout {
    private final String TAG = "AudioSettingView";
    private ListView listview;
    private ListView listViewNext;
    private LinearLayout ll_main;
    private MainMenuAdapter adapter;
    private NextMenuAdapter adapterNext;
    private List<MenuItem2> data;
    private List<SettingItem> dataNext;
    /**
     * Main-list row highlighted by keyboard-style navigation; -1 means no row is highlighted yet,
     * and MainMenuAdapter paints this row with the accent colour.
     */
    private int stirPosition = -1;
    private int mainMenuPosition = 0;
    private int selectPosition = 0;
    private Context mContext;
    public boolean isInit;

    private LinearLayout ll_next;
    private MenuItem2 cameraItem;
    /**
     * Reset to false each time show() opens the panel.
     */
    public boolean isAffirmChild = false;

    private boolean isMute;//静音
    private boolean isEnableAudioPreview;//耳返音频反馈  将麦克风的采集音频进行反馈到此设备
    private boolean isEnableAudioLowDelay;//低延时音频反馈
    private boolean isBackgroundAudioMixing;//背景音混音
    protected OnDialogClickListener onDialogClick;

    public interface OnDialogClickListener {
        void onVisibilityChanged(boolean show);
    }

    // The controller that set this panel's listener: the camera screen's cameraUi.
    private CameraViewController owner() {
        // The cast throws ClassCastException unless mContext is a CameraActivity, so the panel
        // only works when inflated inside that activity.
        return ((CameraActivity) mContext).cameraUi;
    }

    public void setOnDialogClick(OnDialogClickListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    private int mPositionNext;//next
    /**
     * Row of the open sub-list that is applied to the streamer; -1 means none, and NextMenuAdapter
     * restores it from the row whose enabled flag is set.
     */
    private int selectPositionNext = -1;
    /**
     * Sub-list row highlighted by selectedNextTabNext and selectedPrevTabNext; kept in step with
     * selectPositionNext whenever a row is drawn as enabled.
     */
    private int stirPositionNext = -1;

    protected CameraPermissionHelper loadDialog;
    /**
     * Current panel angle in degrees, taken from orientation events or CameraParams.jpegQuality;
     * Args.isLandscapeRotation decides the layout branch from it.
     */
    private float uiRotation = 0f;
    private float angleOld = 0;
    public AudioSettingView(Context context) {
        super(context);
        mContext = context;
    }

    public AudioSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation finishes, so the lists cannot be wired in the
        // constructors.
        initView();
    }

    public void initView() {
        ll_main = findViewById(R.id.ll_main);

        listview = (ListView) findViewById(R.id.listView);
        adapter = new MainMenuAdapter(mContext);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Storing the tapped row first keeps later key navigation and affirmMenu starting
                // from the row the user touched.
                stirPosition = position;
                itemClick(position);
            }

        });
        MediaUtils.registerBus(this);
        // Keeps the helper in loadDialog; nothing else in this view uses it.
        loadDialog = new CameraPermissionHelper(getContext());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MediaUtils.registerBus(this);
        // Applies the starting angle as soon as the view is attached, before any orientation event
        // arrives.
        setRotation(CameraParams.jpegQuality);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaUtils.unregisterBus(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consume all touches so they do not reach the views below
        return true;
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(OrientationEvent event) {
        // Takes the new angle and re-runs the whole layout step, so translation, rotation and size
        // always follow the same angle.
        uiRotation = event.getRotation();
        setDirection();
    }

    private void updateBoolPreference(String key, boolean newValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing key reads as false, so writing false to a key that was never set is skipped.
        boolean oldValue = prefs.getBoolean(key, false);
        if (newValue == oldValue) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, newValue);
        // commit() writes synchronously and returns only after the value is stored.
        editor.commit();
    }

    public void setItemNextClick(View view, int position) {
        if (selectPositionNext != position) {
            // ListView only keeps views for visible rows, so adapter positions must be shifted by
            // the first visible position to find a child view.
            int firstPosition = listViewNext.getFirstVisiblePosition();
            ((NextMenuAdapter.NextItemViewHolder) view.getTag()).name.setTextColor(mContext.getResources().getColor(R.color.app_basis));
            ((NextMenuAdapter.NextItemViewHolder) view.getTag()).name.getPaint().setFakeBoldText(true);
            // With selectPositionNext at -1 or scrolled off screen the index falls outside the
            // children and getChildAt returns null, which the check below skips.
            View views = listViewNext.getChildAt(selectPositionNext - firstPosition);
            if (views != null) {
                ((NextMenuAdapter.NextItemViewHolder) views.getTag()).name.setTextColor(mContext.getResources().getColor(com.just.agentweb.R.color.white));
                ((NextMenuAdapter.NextItemViewHolder) views.getTag()).name.getPaint().setFakeBoldText(false);
            }
            if (selectPositionNext != -1) {
                // The enabled flags are the lasting record of the choice: NextMenuAdapter redraws
                // colours from them and resets selectPositionNext from them on every bind.
                dataNext.get(selectPositionNext).enabled = false;
            }
            dataNext.get(position).enabled = true;
            selectPositionNext = position;
            // The setting reaches the streamer only through this call; the colour changes above
            // affect the screen alone.
            sendMessageEvent();

        }

    }

    /**
     * The four fields below remember the last row picked in each sub-list; they start at 0, so the
     * first time a sub-list opens its row 0 (phone, or off) is marked.
     */
    int soundSourcePosition;
    int nsPosition;
    int reverbLevelPosition;
    int audioEffectFilterPosition;

    /**
     * mPositionNext is the main-menu index of the open sub-list (1 source, 2 noise reduction, 3
     * reverb, 4 filter), and selectPositionNext is the chosen row. Every branch works on the
     * screen's controller.
     */
    private void sendMessageEvent() {
        switch (mPositionNext) {
            case 1: {//音源
                soundSourcePosition = selectPositionNext;
                // Row 0 is the phone microphone and row 1 Bluetooth, so only row 1 turns Bluetooth
                // SCO on.
                AppPreferences.setBluetoothSco(owner().activityRef.get(), soundSourcePosition == 1);
            }
            break;
            case 2: {  //降噪
                // The row is stored before the null check, so the sub-list still reopens on this
                // row when no streamer is running.
                nsPosition = selectPositionNext;
                LiveStreamer streamer = owner().activityRef.get().cameraController.session.streamer;
                if (streamer != null) {
                    // Row 0 switches noise suppression off; rows 1 to 3 are used directly as the
                    // level, for example row 2 gives sampleCount 2 and OooO00o(2).
                    if (selectPositionNext > 0) {
                        int level = selectPositionNext;
                        streamer.setNoiseSuppressionEnabled(true);
                        boolean valid = (level >= 0 && level <= 3);
                        if (!valid) throw new IllegalArgumentException("the NS level must be between 0 and 3");
                        final AudioSourcePipeline mediaGraph = streamer.mediaGraph;
                        mediaGraph.sampleCount = level;
                        mediaGraph.processor.apm.OooO00o(level);
                    } else {
                        streamer.setNoiseSuppressionEnabled(false);
                    }
                }
            }
            break;
            case 3: {  //混响
                reverbLevelPosition = selectPositionNext;
                LiveStreamer streamer = owner().activityRef.get().cameraController.session.streamer;
                if (streamer != null) {
                    if (selectPositionNext > 0) {
                        // Rows 1 to 4 map one to one onto reverbLevel 1 to 4, and row 0 sets 0.
                        if (selectPositionNext == 1) {
                            streamer.reverbLevel = 1;
                        } else if (selectPositionNext == 2) {
                            streamer.reverbLevel = 2;
                        } else if (selectPositionNext == 3) {
                            streamer.reverbLevel = 3;
                        } else if (selectPositionNext == 4) {
                            streamer.reverbLevel = 4;
                        }
                    } else {
                        streamer.reverbLevel = 0;
                    }
                    // The new reverbLevel has effect only once updateAudioEffects() is called, in
                    // both the reverb and filter branches.
                    streamer.updateAudioEffects();
                }
            }
            break;
            case 4: {  //音效滤镜
                audioEffectFilterPosition = selectPositionNext;
                LiveStreamer streamer = owner().activityRef.get().cameraController.session.streamer;
                if (streamer != null) {
                    if (selectPositionNext > 0) {
                        // The filter rows share the streamer's single reverbLevel field with the
                        // reverb list, mapping rows 1, 2, 3, 4 to 11, 10, 12, 13; whichever list
                        // was used last sets the value.
                        if (selectPositionNext == 1) {
                            streamer.reverbLevel = 11;
                        } else if (selectPositionNext == 2) {
                            streamer.reverbLevel = 10;
                        } else if (selectPositionNext == 3) {
                            streamer.reverbLevel = 12;
                        } else if (selectPositionNext == 4) {
                            streamer.reverbLevel = 13;
                        }
                    } else {
                        streamer.reverbLevel = 0;
                    }
                    streamer.updateAudioEffects();
                }
            }
            break;
        }
    }

    //选择下个tab
    public void selectedNextTab() {
        ListView listView = listview;
        int count = listView.getAdapter().getCount();
        // Moves one row down and wraps to row 0 from the last row or from "none"; for example with
        // 5 rows, 4 goes to 0 and -1 goes to 0.
        if (stirPosition != -1 && stirPosition != count - 1) {
            stirPosition += 1;
        } else {
            stirPosition = 0;
        }
        // Skips rows whose checked flag is false; MenuItem2 always sets checked to true, so in
        // practice the loop stops at once.
        for (int i = stirPosition; i < count; i++) {
            MenuItem2 menuItem2 = (MenuItem2) listView.getAdapter().getItem(i);
            if (menuItem2.checked) {
                break;
            } else {
                stirPosition += 1;
            }
        }
        cameraItem = (MenuItem2) listView.getAdapter().getItem(stirPosition);
        if (cameraItem != null) {
            if (adapter != null) {
                // Redrawing the rows moves the accent background to the new stirPosition.
                adapter.notifyDataSetChanged();
            }
            listview.setSelectionFromTop(stirPosition, 0);
        }

    }

    //选择上一个tab
    public void selectedPrevTab() {
        ListView listView = listview;
        int count = listView.getAdapter().getCount();
        // Moves one row up and wraps to the last row from row 0 or from "none"; with 5 rows, 0 and
        // -1 both go to 4.
        if (stirPosition != 0 && stirPosition != -1) {
            stirPosition -= 1;
        } else {
            stirPosition = count - 1;
        }
        // The loop stops before index 0, so row 0 is never tested and is reached whatever its
        // checked flag.
        for (int i = stirPosition; i > 0; i--) {
            MenuItem2 menuItem2 = (MenuItem2) listView.getAdapter().getItem(i);
            if (menuItem2.checked) {
                break;
            } else {
                stirPosition -= 1;
            }
        }
        cameraItem = (MenuItem2) listView.getAdapter().getItem(stirPosition);
        if (cameraItem != null) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listView.setSelectionFromTop(stirPosition, 0);
        }

    }

    //确认选项
    public void affirmMenu() {
        if (cameraItem == null || stirPosition == -1) {
            return;
        }
        // Only switch rows get a switchButton, assigned when MainMenuAdapter draws them; menu rows
        // open their sub-list instead.
        if (cameraItem.switchButton == null) {
            itemClick(stirPosition);
        } else {
            boolean isChecked = cameraItem.switchButton.isChecked();
            isChecked = !isChecked;
            // The switch is flipped with setCheckedNoEvent and checkedChanged is then called
            // directly, so the setting is applied by this method.
            cameraItem.switchButton.setCheckedNoEvent(isChecked);
            checkedChanged(stirPosition, isChecked);
        }

    }

    public void clear() {
        // Forces show() to rebuild the main rows next time and drops the highlight.
        isInit = false;
        stirPosition = -1;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        isAffirmChild = false;
        if (!isInit) {
            isInit = true;
            // The main rows are built only on the first show after construction or clear(), so the
            // highlight and switch states survive a hide and show.
            initData();
        }
        setVisibility(View.VISIBLE);
        // Resets the angle from CameraParams.jpegQuality, since orientation events may have
        // arrived while the panel was hidden.
        uiRotation = CameraParams.jpegQuality;
        // w is 0 until the panel has been laid out once; in that case the size is read in a layout
        // callback before setDirection runs, because setDirection needs w and h.
        if (w == 0) {
            ScreenUtils.addOnLayoutListener(this, new ScreenUtils.OnLayoutListener() {
                        @Override
                        public void onLayout(View view) {
                            w = view.getWidth();
                            h = view.getHeight();
                            setDirection();
                        }
                    }
            );
        } else {
            setDirection();
        }
        // Tells the owner the panel is now visible, after the view's own state has changed.
        if (onDialogClick != null) {
            onDialogClick.onVisibilityChanged(true);
        }
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left2);
        setAnimation(animation);
    }

    public void dismiss() {
        // Only a visible panel is hidden, so the listener and the slide-out animation run once per
        // show.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            if (onDialogClick != null) {
                onDialogClick.onVisibilityChanged(false);
            }

            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left2);
            setAnimation(animation);
        }
    }

    private void initData() {
        if (data == null) {
            data = new ArrayList();
        } else {
            data.clear();
        }
        // Rebuilding the rows invalidates any highlight, so navigation starts again from "none".
        stirPosition = -1;
        // Row order is fixed: index 0 mute, 1 source, 2 noise reduction, 3 reverb, 4 filter;
        // itemClick and sendMessageEvent use these indexes.
        data.add(new MenuItem2(mContext.getString(R.string.audio_Mute), MenuItem2.MAIN_TYPE_SWITCH));// 静音
        data.add(new MenuItem2(mContext.getString(R.string.audio_SoundSource), MenuItem2.MAIN_TYPE_MENU));//音源

        data.add(new MenuItem2(mContext.getString(R.string.audio_NoiseReduction), MenuItem2.MAIN_TYPE_MENU));//降噪

        data.add(new MenuItem2(mContext.getString(R.string.audio_Reverberation), MenuItem2.MAIN_TYPE_MENU));// 混响

        data.add(new MenuItem2(mContext.getString(R.string.audio_Filter), MenuItem2.MAIN_TYPE_MENU));//音效滤镜

        // The adapter shares this list, so notifyDataSetChanged redraws from it directly.
        adapter.items = data;
        adapter.notifyDataSetChanged();


    }

    public void initNext(String title, int position, List<SettingItem> dataItem) {
        ll_main.setVisibility(GONE);
        this.mPositionNext = position;
        // Cleared so that the adapter's next draw sets the chosen row again from the enabled flags
        // of the new list.
        selectPositionNext = -1;
        // The sub-list views are found once and kept; later calls reuse them.
        if (ll_next == null) {
            listViewNext = (ListView) findViewById(R.id.listView_next);
            ll_next = (LinearLayout) findViewById(R.id.ll_next);
        }
        TextView textView = (TextView) findViewById(R.id.title_next);
        textView.setText(title);
        // The back button only swaps which list is visible; the sub-list data and the stored
        // choice stay as they are.
        findViewById(R.id.btn_back_next).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_main.setVisibility(VISIBLE);
                        ll_next.setVisibility(GONE);
                    }
                }
        );
        dataNext = dataItem;
        // A new adapter is built for each sub-list, so the ListView redraws every row from the new
        // dataNext.
        initNextData();
        itemNextClick();
        ll_next.setVisibility(View.VISIBLE);
    }

    private void initNextData() {
        if (dataNext != null) {
            adapterNext = new NextMenuAdapter();
            listViewNext.setAdapter(adapterNext);
        }
    }

    private void itemNextClick() {
        listViewNext.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setItemNextClick(view, position);
            }
        });
    }

    public void selectedNextTabNext() {
        ListView listView = listViewNext;
        int count = listView.getAdapter().getCount();
        if (stirPositionNext != -1 && stirPositionNext != count - 1) {
            stirPositionNext += 1;
        } else {
            stirPositionNext = 0;
        }
        if (adapterNext != null) {
            adapterNext.notifyDataSetChanged();
        }
        listViewNext.setSelectionFromTop(stirPositionNext, 0);
        // SettingItem.view is the row view that NextMenuAdapter last bound to this item, so moving
        // the highlight applies the setting just as a tap would.
        View views = ((SettingItem) listView.getAdapter().getItem(stirPositionNext)).view;
        setItemNextClick(views, stirPositionNext);

    }

    public void selectedPrevTabNext() {
        ListView listView = listViewNext;
        int count = listView.getAdapter().getCount();
        // Moves one row up and wraps to the last row from row 0 or from "none"; with 4 rows, 0
        // goes to 3.
        if (stirPositionNext != 0 && stirPositionNext != -1) {
            stirPositionNext -= 1;
        } else {
            stirPositionNext = count - 1;
        }
        if (adapterNext != null) {
            adapterNext.notifyDataSetChanged();
        }
        listViewNext.setSelectionFromTop(stirPositionNext, 0);
        View views = ((SettingItem) listViewNext.getAdapter().getItem(stirPositionNext)).view;
        setItemNextClick(views, stirPositionNext);
    }

    public void popNextDismiss() {
    }

    public void popNextSelectedNextTab() {
    }

    public void popNextSelectedPrevTab() {
    }

    public boolean isPopNextShow() {
        return false;
    }

    /**
     * Builds the sub-list for a menu row, marking as enabled the row that matches the stored
     * position; for example with nsPosition 2, noise reduction opens with Level2 marked.
     */
    public void itemClick(int position) {
        List<SettingItem> dataItem = new ArrayList<>();
        String title = data.get(position).title;
        switch (position) {
            //音源
            case 1: {
                dataItem.add(new SettingItem(mContext.getString(R.string.audio_MobilePhone), soundSourcePosition == 0));
                dataItem.add(new SettingItem(mContext.getString(R.string.audio_Bluetooth), soundSourcePosition == 1));
            }
            break;
            // 降噪
            case 2: {
                dataItem.add(new SettingItem(mContext.getString(R.string.control_close), nsPosition == 0));
                dataItem.add(new SettingItem(mContext.getString(R.string.audio_Level1), nsPosition == 1));
                dataItem.add(new SettingItem(mContext.getString(R.string.audio_Level2), nsPosition == 2));
                dataItem.add(new SettingItem(mContext.getString(R.string.audio_Level3), nsPosition == 3));
            }
            break;
            //混响
            case 3: {
                dataItem.add(new SettingItem(mContext.getString(R.string.control_close), reverbLevelPosition == 0));
                dataItem.add(new SettingItem(mContext.getString(R.string.audio_RecordingStudio), reverbLevelPosition == 1));
                dataItem.add(new SettingItem("KTV", reverbLevelPosition == 2));
                dataItem.add(new SettingItem(mContext.getString(R.string.audio_SmallStage), reverbLevelPosition == 3));
                dataItem.add(new SettingItem(mContext.getString(R.string.audio_VocalConcert), reverbLevelPosition == 4));
            }
            break;
            //音效滤镜
            case 4: {
                dataItem.add(new SettingItem(mContext.getString(R.string.control_close), audioEffectFilterPosition == 0));
                dataItem.add(new SettingItem(mContext.getString(R.string.audio_Uncle), audioEffectFilterPosition == 1));
                dataItem.add(new SettingItem(mContext.getString(R.string.audio_Lolita), audioEffectFilterPosition == 2));
                dataItem.add(new SettingItem(mContext.getString(R.string.audio_Solemn), audioEffectFilterPosition == 3));
                dataItem.add(new SettingItem(mContext.getString(R.string.audio_Robot), audioEffectFilterPosition == 4));
            }
            break;

        }
        // Row 0 and any index outside 1 to 4 build no rows, so tapping the mute row opens no
        // sub-list.
        if (dataItem.size() > 0) {
            initNext(title, position, dataItem);
        }
    }

    public void checkedChanged(int index, boolean isChecked) {
        switch (index) {
            case 0: {
                isMute = isChecked;
                LiveStreamer streamer = owner().activityRef.get().cameraController.session.streamer;
                if (streamer != null) {
                    // Mute is applied to both the audio player and the audio mixer of the
                    // streamer.
                    streamer.audioPlayer.player.setMute(isMute);
                    streamer.audioMixer.setMute(isMute);
                }
            }
            break;
            case 5: {//耳返音频反馈
                isEnableAudioPreview = isChecked;
                LiveStreamer streamer = owner().activityRef.get().cameraController.session.streamer;
                if (streamer != null) {
                    // Turning ear return on or off sets streamStarted to the same value and then
                    // calls setAudioPreview.
                    streamer.streamStarted = isEnableAudioPreview;
                    streamer.setAudioPreview(isEnableAudioPreview);
                }
            }
            break;
            case 6: {//低延时音频反馈
                isEnableAudioLowDelay = isChecked;
                LiveStreamer streamer = owner().activityRef.get().cameraController.session.streamer;
                if (streamer != null) {

                    streamer.previewRunning = isEnableAudioLowDelay;
                    // The source is switched between 2 (low delay on) and 1 only while the
                    // microphone is not muted; previewRunning is updated either way.
                    if (!streamer.micMuted) {
                        streamer.audioSource.setAudioSource(isEnableAudioLowDelay ? 2 : 1);
                    }
                }
            }
            break;
            case 7: {//背景音混音
                isBackgroundAudioMixing = isChecked;
                CameraControls.CameraCallback cameraCallback = owner().cameraCallback;
                // Background mixing is forwarded to the controller's camera callback rather than
                // to the streamer.
                if (cameraCallback != null) {
                    cameraCallback.onProjectionAudioChanged(isBackgroundAudioMixing);
                }
            }
            break;
        }
    }

    //设置UI方向
    public void setDirection() {
        // In landscape the panel is shifted by half the width minus half the height on each axis,
        // opposite in sign; with w 400 and h 1000, X moves by -300 and Y by +300. Integer division
        // drops halves, so w 401 also gives 200.
        if (Args.isLandscapeRotation(uiRotation)) {
            setTranslationX(w / 2 - h / 2);
            setTranslationY(-(w / 2 - h / 2));
        } else {
            setTranslationX(0);
            setTranslationY(0);
        }
        setRotateProAnimation(angleOld, uiRotation);
        // The angle is remembered so the next call can pass the previous and new angles to
        // setRotateProAnimation.
        angleOld = uiRotation;
        setTabWidth();
    }

    public void setRotateProAnimation(float angleOld, float angleNew) {
        // Applies the new angle at once; angleOld is not used.
        setRotation(angleNew);
    }

    /**
     * Panel width and height captured after its first layout in show(); 0 means not measured yet.
     */
    private int w;
    private int h;
    public void setTabWidth() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Nothing is resized until show() has measured the panel.
        if (w != 0) {
            if (Args.isLandscapeRotation(uiRotation)) {
                // In landscape the width becomes the larger of the two sizes; for example w 600
                // and h 1000 give width 1000 and height 600.
                if (h >= w) {
                    layoutParams.width = h;
                    layoutParams.height = w;
                } else {
                    layoutParams.width = w;
                    layoutParams.height = h;
                }
            } else {
                // In portrait a tall measurement (w not above h) is used as it is.
                if (w <= h) {
                    layoutParams.width = w;
                    layoutParams.height = h;
                } else {
                    layoutParams.width = w;
                    layoutParams.height = w;
                }
            }
            setLayoutParams(layoutParams);
        }
    }


    public final class MenuItem2 {
        public static final int MAIN_TYPE_MENU = 0;
        public static final int MAIN_TYPE_SWITCH = 2;
        public final String title;
        public final int type;
        /**
         * Always true, since the constructor sets it and it is final, so every main row is shown
         * and tab navigation never skips a row.
         */
        public final boolean checked;
        /**
         * Bound by MainMenuAdapter when a switch row is drawn, and read by affirmMenu to toggle
         * it.
         */
        public SwitchButton switchButton;

        public MenuItem2(String title, int type) {
            this.title = title;//title
            this.type = type;// 0 menu   2 switch
            this.checked = true;
        }
    }


    public final class MainMenuAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final Context context;
        public List<MenuItem2> items;
        public ItemViewHolder viewHolder = new ItemViewHolder();

        public MainMenuAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            items = new ArrayList<MenuItem2>();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Locks on the outer panel object while binding a row.
            synchronized (AudioSettingView.this) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_camera_item00, null);
                    viewHolder = new ItemViewHolder();
                    viewHolder.title = (TextView) convertView.findViewById(R.id.text);
                    viewHolder.subtitle = (TextView) convertView.findViewById(R.id.text2);
                    viewHolder.switchButton = (SwitchButton) convertView.findViewById(R.id.switchButton);
                    viewHolder.itemContainer = (LinearLayout) convertView.findViewById(R.id.layout_camera_item_list);
                    viewHolder.switchContainer = (LinearLayout) convertView.findViewById(R.id.layout_camera_item_switch);
                    viewHolder.allContainer = (LinearLayout) convertView.findViewById(R.id.layout_camera_item_relative_all);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ItemViewHolder) convertView.getTag();
                }


                // Recycled row views keep their old state, so the background and every container's
                // visibility are set again on each bind.
                convertView.setBackgroundColor(position == stirPosition ? ContextCompat.getColor(context, R.color.app_basis) : ContextCompat.getColor(context, R.color.transparent));
                viewHolder.allContainer.setVisibility(VISIBLE);
                viewHolder.itemContainer.setVisibility(VISIBLE);
                viewHolder.switchContainer
                        .setVisibility(View.VISIBLE);

                MenuItem2 item = items.get(position);
                if (item != null) {
                    viewHolder.allContainer.setVisibility(item.checked ? View.VISIBLE : View.GONE);

                    viewHolder.title.setText(item.title);
                    // Both text views receive the title, since the row layout shows one or the
                    // other depending on the row type.
                    viewHolder.subtitle.setText(item.title);

                    if (item.type == MenuItem2.MAIN_TYPE_MENU) {
                        viewHolder.itemContainer.setVisibility(View.VISIBLE);
                        viewHolder.switchContainer.setVisibility(View.GONE);
                    } else if (item.type == MenuItem2.MAIN_TYPE_SWITCH) {
                        viewHolder.itemContainer.setVisibility(View.GONE);
                        viewHolder.switchContainer.setVisibility(View.VISIBLE);
                        // Switch state comes from the panel's fields by position, set without
                        // firing the listener, so redrawing a row never re-applies a setting.
                        if (position == 0) {
                            viewHolder.switchButton.setCheckedNoEvent(isMute);
                        } else if (position == 5) {
                            viewHolder.switchButton.setCheckedNoEvent(isEnableAudioPreview);
                        } else if (position == 6) {
                            viewHolder.switchButton.setCheckedNoEvent(isEnableAudioLowDelay);
                        }
                        item.switchButton = viewHolder.switchButton;
                        // A new listener is attached on each bind so it captures the position this
                        // recycled row now shows.
                        viewHolder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        // 执行开关切换时的操作
                                        checkedChanged(position, isChecked);
                                    }
                                }
                        );
                    }
                }

            }
            return convertView;
        }

        public final class ItemViewHolder {
            public TextView title;
            public TextView subtitle;
            public SwitchButton switchButton;
            public LinearLayout itemContainer;
            public LinearLayout switchContainer;
            public LinearLayout allContainer;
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
    }

    public final class NextMenuAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // mode selects the row layout: 0 is the plain row, 1 the row with an icon from
            // item.index; other modes return convertView unchanged.
            SettingItem item = dataNext.get(position);
            int mode = item.mode;
            String name = item.name;
            switch (mode) {
                case 0: {
                    NextItemViewHolder nextItemViewHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_camera_seccond_item, null);
                        nextItemViewHolder = new NextItemViewHolder();
                        convertView.setTag(nextItemViewHolder);
                    } else {
                        nextItemViewHolder = (NextItemViewHolder) convertView.getTag();
                    }
                    // The bound view is cached on the item so the key navigation methods can pass
                    // it to setItemNextClick.
                    item.view = convertView;
                    RelativeLayout relativeLayout;
                    relativeLayout = (RelativeLayout) convertView.findViewById(R.id.layout_camera_second_item_relative);
                    int layoutType = item.layoutType;
                    // layoutType 1 shows the name; other types show the icon with its image
                    // cleared.
                    if (layoutType == 1) {
                        nextItemViewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
                        nextItemViewHolder.name.setText(name);
                        nextItemViewHolder.name.setVisibility(View.VISIBLE);
                    } else {
                        nextItemViewHolder.icon = (ImageView) convertView.findViewById(com.bumptech.glide.R.id.image);
                        nextItemViewHolder.icon.setImageResource(0);
                        nextItemViewHolder.icon.setVisibility(View.VISIBLE);
                    }
                    ImageView imageView1 = (ImageView) convertView.findViewById(R.id.btn_select);
                    boolean enabled = item.enabled;
                    if (enabled) {
                        nextItemViewHolder.name.setTextColor(mContext.getResources().getColor(R.color.app_basis));
                        nextItemViewHolder.name.getPaint().setFakeBoldText(true);
                        // Drawing an enabled row sets both the chosen and highlighted positions,
                        // which restores selection after initNext reset it to -1.
                        selectPositionNext = position;
                        stirPositionNext = position;
                    } else {
                        nextItemViewHolder.name.setTextColor(mContext.getResources().getColor(com.just.agentweb.R.color.white));
                        nextItemViewHolder.name.getPaint().setFakeBoldText(false);
                    }

                }
                break;
                case 1: {
                    NextItemViewHolder nextItemViewHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_camera_seccond_item2, null);
                        nextItemViewHolder = new NextItemViewHolder();
                        convertView.setTag(nextItemViewHolder);
                    } else {
                        nextItemViewHolder = (NextItemViewHolder) convertView.getTag();
                    }
                    item.view = convertView;
                    RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.layout_camera_second_item_relative);
                    nextItemViewHolder.name = (TextView) convertView.findViewById(R.id.text);
                    nextItemViewHolder.name.setText(name);

                    // Chinese locales get 14dip text and all others 12dip.
                    if (ScreenUtils2.isChineseLocale(mContext)) {
                        nextItemViewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    } else {
                        nextItemViewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    }
                    nextItemViewHolder.name.setVisibility(View.VISIBLE);
                    nextItemViewHolder.icon = (ImageView) convertView.findViewById(com.bumptech.glide.R.id.image);
                    // item.index is used as a drawable resource id for the icon.
                    nextItemViewHolder.icon.setImageResource(item.index);
                    nextItemViewHolder.icon.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) convertView.findViewById(R.id.btn_select);
                    boolean enabled = item.enabled;
                    if (enabled) {
                        nextItemViewHolder.name.setTextColor(mContext.getResources().getColor(R.color.app_basis));
                        nextItemViewHolder.name.getPaint().setFakeBoldText(true);
                        // As in mode 0, an enabled row sets the chosen and highlighted positions
                        // while it is drawn.
                        selectPositionNext = position;
                        stirPositionNext = position;
                    } else {
                        nextItemViewHolder.name.setTextColor(mContext.getResources().getColor(com.just.agentweb.R.color.white));
                        nextItemViewHolder.name.getPaint().setFakeBoldText(false);
                    }
                }
                break;
            }
            return convertView;
        }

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

        public final class NextItemViewHolder {
            public ImageView icon;
            public TextView name;
        }
    }
}
