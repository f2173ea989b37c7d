/*
 * Builds a microphone settings panel: a RecyclerView of five MicInfo rows (gain, monitor, mixer,
 * noise reduction, music), two switches saved through PrefsHelper, and a MicItemView detail panel
 * for picking a level. Adapter callbacks arrive through the MicInfoAdapter.MicInfoCallback
 * methods. Those methods update the shared micInfoList, save values, and post messages to a
 * main-looper Handler, which rewrites row text, seek bar looks or the system music volume.
 * onFinishInflate must run first, because it finds the views, builds the rows and adapter, and
 * registers for bus events; onDetachedFromWindow unregisters and drops queued messages. show and
 * dismiss toggle visibility and the listener's tint together.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.activity.camera.CameraVelronorActivity;
import com.aldetro.photo.adapter.MicInfoAdapter;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActionType;
import app.media.ConnectionManager;
import app.media.DeviceMessageEvent;
import app.media.TintToggleListener;
import app.media.EventBus;
import app.media.EventBusSubscribe;
import app.media.LevelType;
import app.media.MediaUtils;
import app.media.MicInfo;
import app.media.MicSettingsChooseListener;
import app.media.MicType;
import app.media.OrientationEvent;
import app.media.PrefsHelper;
import app.media.RotationAnimationUtil;
import app.media.ScreenUtils;
import app.media.ToggleEntry;

public class MicView extends RelativeLayout implements MicInfoAdapter.MicInfoCallback {
    /**
     * initView assigns this same list object to the adapter, so edits made by setMicInfoList,
     * setMicInfoState and setSystemVolume are what the rows render after a notify.
     */
    List<MicInfo> micInfoList = new ArrayList<>();
    public byte[] clickSingle = {(byte) 0xaa, 0x55, 0x07, 0x00, 0x00, (byte) 0xa5, 0x01, (byte) 0xad, (byte) 0xff};
    public byte[] clickDouble = {(byte) 0xaa, 0x55, 0x07, 0x00, 0x00, (byte) 0xa5, 0x02, (byte) 0xae, (byte) 0xff};
    public byte[] clickSwitchCamera = {(byte) 0xaa, 0x55, 0x07, 0x00, 0x00, (byte) 0xa5, 0x09, (byte) 0xb5, (byte) 0xff};

    /**
     * show, dismiss and hideLayout cast this to TintToggleListener, so whatever is set here must
     * implement that interface.
     */
    private SabinetekDialogView.ViewClickListener onViewClick;

    private RelativeLayout mRlMic;
    RelativeLayout mRlMain;
    private RelativeLayout mRlTitleMic;
    private RelativeLayout mRlSwitchMic;
    private Switch mIvSwitch;
    private Switch ivOpenPhoneSwitch;

    private TextView mTvMic;
    MicInfoAdapter micInfoAdapter;
    private RecyclerView mRvMicType;
    MicItemView mMicItemView;
    private boolean isInit;

    /**
     * These are the what codes for the handler. Each progress code pairs with one MicType in
     * getMicTypeProgress, and the two ENABLE codes come from getMikeAdd and getMusicMix.
     */
    private static int UPDATE_MIKE_ADD_PROGRESS = 100;
    private static int UPDATE_CHECK_LISTENER_PROGRESS = 200;
    private static int UPDATE_SOUND_MIX_PROGRESS = 300;
    private static int UPDATE_MUSIC_PROGRESS = 400;
    private static int MIKE_ADD_ENABLE = 500;
    private static int MUSIC_ENABLE = 600;

    /**
     * Bound to the main looper, so view updates run on the UI thread whichever thread posts.
     * Progress messages carry the Integer position and ENABLE messages carry the "1"/"2" state
     * string. The text views and seek bars are the ones handed over through initAdapterView, so
     * that callback must have run for a row before its message arrives.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_MIKE_ADD_PROGRESS) {
                mTvAddMike.setText("" + msg.obj);
                ConnectionManager.getInstance();

            } else if (msg.what == UPDATE_CHECK_LISTENER_PROGRESS) {
                mTvMonitor.setText("" + msg.obj);

                ConnectionManager.getInstance();
            } else if (msg.what == UPDATE_SOUND_MIX_PROGRESS) {
                mTvMix.setText("" + msg.obj);
                ConnectionManager.getInstance();
            } else if (msg.what ==UPDATE_MUSIC_PROGRESS) {
                mTvMusic.setText("" + msg.obj);
                // For music the position is also the STREAM_MUSIC index: msg.obj is unboxed from
                // the Integer, so position 7 sets volume 7 and plays the feedback sound.
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) msg.obj,AudioManager.FLAG_PLAY_SOUND);
            } else if (msg.what == MIKE_ADD_ENABLE) {
                String state = (String) msg.obj;
                // A state of "2" (getMikeAdd called with true) disables the gain seek bar and
                // swaps in the grey drawables; any other value restores it.
                if (state == "2") {
                    mSbAddMike.setEnabled(false);
                    setSeekBar(mSbAddMike, false, mContext);
                } else {
                    mSbAddMike.setEnabled(true);
                    setSeekBar(mSbAddMike, true, mContext);
                }
            } else if (msg.what == MUSIC_ENABLE) {
                String state = (String) msg.obj;
                if (state == "2") {
                    mSbAddMusic.setEnabled(false);
                    setSeekBar(mSbAddMusic, false, mContext);
                } else {
                    mSbAddMusic.setEnabled(true);
                    setSeekBar(mSbAddMusic, true, mContext);
                }
            }
        }
    };
    private String TAG = "MicView";
    private View mView;
    TextView mTvMonitor;
    TextView mTvMix;
    TextView mTvAddMike;
    public MicSettingsChooseListener micSettingsChooseListener;
    SeekBar mSbAddMike;
    SeekBar mSbAddMusic;
    TextView mTvMusic;

    @Override
    public void getMikeAdd(boolean state) {
        String isAdd;
        isAdd = state ? "2" : "1";
        PrefsHelper.getInstance(mContext);
        PrefsHelper.putString("MIKE_ADD_STATE", isAdd);
        Message msg1 = handler.obtainMessage();
        msg1.what = MIKE_ADD_ENABLE;
        msg1.obj = isAdd;
        handler.sendMessage(msg1);
        setMicInfoState(micInfoList, state, MicType.MIKE_ADD);
    }

    /**
     * Swaps the thumb and track drawables along with the enabled flag so the bar looks disabled,
     * then invalidates it to redraw at once.
     */
    private void setSeekBar(SeekBar seekBar, boolean state, Context context) {
        seekBar.setEnabled(state);
        Drawable thumb ;
        Drawable drawable ;
        if (state) {
            thumb=context.getResources().getDrawable(R.drawable.selector_seekbar_thumb);
            drawable=context.getResources().getDrawable(R.drawable.my_seekbar);
        } else {
        thumb=context.getResources().getDrawable(R.drawable.selector_seekbar_disable_thumb);
        drawable=context.getResources().getDrawable(R.drawable.my_seekbar_disable);
        }
        seekBar.setThumb(thumb);
        seekBar.setProgressDrawable(drawable);
        seekBar.invalidate();
    }

    @Override
    public void getMusicMix(boolean state) {
        String isAdd;
        isAdd = state ? "2" : "1";
        PrefsHelper.getInstance(mContext);
        PrefsHelper.putString("MUSIC_PROGRESS_STATE", isAdd);
        Message msg1 = handler.obtainMessage();
        msg1.what = MUSIC_ENABLE;
        msg1.obj = isAdd;
        handler.sendMessage(msg1);
        setMicInfoState(micInfoList, state, MicType.MUSIC);
    }

    public MicSettingsChooseListener getMicSettingsChooseListener() {
        return micSettingsChooseListener;
    }

    @Override
    public void getMicLevel(int index, String level) {
        List<ToggleEntry> items = micInfoAdapter.levelItems;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).checked = false;
        }
        items.get(index).checked = true;
        ConnectionManager.getInstance();
        micInfoAdapter.levelItems = items;
        micInfoAdapter.notifyItemChanged(3);
    }

    @Override
    public void initAdapterView(MicType micType, TextView textView, SeekBar seekBar) {
        if (micType == MicType.MIKE_ADD) {
            mTvAddMike = textView;
            mSbAddMike = seekBar;
        } else if (micType == MicType.CHECK_LISTENER) {
            mTvMonitor = textView;
        } else if (micType == MicType.SOUND_MIX) {
            mTvMix = textView;
        } else if (micType == MicType.MUSIC) {
            mTvMusic = textView;
            mSbAddMusic = seekBar;
        }
    }
    boolean isUseMic = false;
    Context mContext;

    /**
     * 禁用麦克风的状态
     */
    public void initMicUseState() {
        // Copies the smart mic switch into the activity's activateMic field. The listener must be
        // a CameraVelronorActivity.MicSettingsListener, or the cast throws.
        if (micSettingsChooseListener != null) {
            ((CameraVelronorActivity.MicSettingsListener) micSettingsChooseListener).activity.activateMic = mIvSwitch.isChecked();
            ConnectionManager.getInstance();
        }
    }


    /**
     * 禁用手机麦克风的状态
     */
    public void initUsePhoneMicState() {
        // Copies the phone mic switch into openPhoneMic, with the same cast requirement as
        // initMicUseState.
        if (micSettingsChooseListener != null) {
            ((CameraVelronorActivity.MicSettingsListener) micSettingsChooseListener).activity.openPhoneMic = ivOpenPhoneSwitch.isChecked();
        }
    }

    public void setMicSettingsChooseListener(MicSettingsChooseListener micSettingsChooseListener) {
        this.micSettingsChooseListener = micSettingsChooseListener;
    }

    /**
     * Each constructor inflates layout_mic as children of this view; looking up and wiring those
     * children waits for onFinishInflate.
     */
    public MicView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_mic, this);
    }

    public MicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_mic, this);
    }

    public MicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_mic, this);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setOnViewClick(SabinetekDialogView.ViewClickListener onViewClick) {
        this.onViewClick = onViewClick;
    }

    public void show() {
        // Does nothing if the panel is already visible. mRlMic is shown again because hideLayout
        // hides it along with this view.
        if (isShowing()) {
            return;
        }
        if (!isInit) {
            isInit = true;

        }
        if (mRlMic != null) {
            mRlMic.setVisibility(VISIBLE);
        }
        setVisibility(VISIBLE);
        if (onViewClick != null) {
            ((TintToggleListener) onViewClick).setTintEnabled(true);
        }
    }

    public void dismiss() {
        // Only a visible panel is hidden, so the tint is switched off at most once per show.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);

            if (onViewClick != null) {
                ((TintToggleListener) onViewClick).setTintEnabled(false);
            }
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    private int currentRotation;

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(OrientationEvent event) {
        // Delivered on the main thread. It passes the view's current rotation and the new one to
        // RotationAnimationUtil, which acts on this view.
        int newRotation = event.getRotation();
        RotationAnimationUtil.rotateIfChanged(getRotation(), newRotation, MicView.this);
    }

    private void rotateUI(int newRotation) {

        // Skips a repeated rotation. currentRotation starts at 0, so the first call from initView
        // with 270 always applies: width becomes the screen width, height becomes the screen
        // height at 270 and MATCH_PARENT at any other angle, then the background turns black at 80
        // percent opacity.
        if (currentRotation == newRotation) {
            return;
        }
        currentRotation = newRotation;
        ViewGroup.LayoutParams layoutParams = mRlMic.getLayoutParams();
        int HEIGHT  = ScreenUtils.getScreenHeight(mContext);
        int WIDTH = ScreenUtils.getScreenWidth(mContext);
        layoutParams.width = WIDTH;
        if (newRotation == 270) {
            layoutParams.height = HEIGHT;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mRlMic.setLayoutParams(layoutParams);
        mRlMic.setBackgroundColor(mContext.getResources().getColor(R.color.tv_black));
        mRlMic.setAlpha(0.8f);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters from the bus and clears queued handler messages so no update touches the
        // views after detach.
        MediaUtils.unregisterBus(this);
        Handler handler = MicView.this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onFinishInflate() {
        // Runs when this view is inflated from a layout. The child views can only be found from
        // this point, and initView runs before bus registration so the view is set up before any
        // event arrives.
        super.onFinishInflate();
        initView();
        MediaUtils.registerBus(this);
    }

    static String MIC_RECORD_FILE_PATH = "MIC_RECORD_FILE_PATH";

    private LevelType getLevelType(int index) {
        LevelType item;
        // Index 0 gives LOW, 1 gives MIDDLE and 2 gives HIGH; any other index, such as 3 or -1,
        // falls back to LOW.
        if (index == 0) {
            item = LevelType.LOW;
        } else if (index == 1) {
            item = LevelType.MIDDLE;
        } else if (index == 2) {
            item = LevelType.HIGH;
        } else {
            item = (LevelType.LOW);
        }
        return item;
    }

    private void initView() {
        mRlMic = findViewById(R.id.rl_mic);
        mRlMain = findViewById(R.id.rl_main);
        mRlTitleMic = findViewById(R.id.rl_title_mic);
        mTvMic = findViewById(R.id.tv_mic);
        mView = findViewById(R.id.view);

        mRvMicType = findViewById(R.id.rv_mic_type);
        mMicItemView = findViewById(R.id.micItemView);
        mRlSwitchMic = findViewById(R.id.rl_switch_mic);
        mIvSwitch = findViewById(R.id.iv_switch);

        PrefsHelper.getInstance(mContext);
        // The smart mic switch starts from the saved UseSmartMicKey value, which is false when
        // nothing was saved.
        isUseMic = PrefsHelper.preferences.getBoolean("UseSmartMicKey", false);

        mIvSwitch.setChecked(isUseMic);
        Resources resources = mContext.getResources();
        List<MicInfo> infos = new ArrayList<>();
        // Builds the rows in a fixed order, so list position equals i: 0 gain, 1 monitor, 2 mixer,
        // 3 noise reduction, 4 music. State strings differ by kind: "1"/"2" for rows with an
        // on/off toggle, "0" for monitor and mixer, and "3" for noise reduction.
        for (int i = 0; i < 5; i++) {
            MicInfo item = new MicInfo();
            if (i == 0) {
                item.micType = MicType.MIKE_ADD;
                item.name = resources.getString(R.string.microphone_gain);
                item.title = resources.getString(R.string.automatic_gain_control);
                PrefsHelper.getInstance(mContext);
                // Gain progress defaults to 50 and its state to "1" when nothing was saved;
                // monitor and mixer also default to 50.
                int position = PrefsHelper.preferences.getInt("MIKE_ADD_PROGRESS", 50);
                PrefsHelper.getInstance(mContext);
                String isAdd = PrefsHelper.preferences.getString("MIKE_ADD_STATE", "1");
                item.state = isAdd;
                item.progress = position;
                ConnectionManager.getInstance();
            } else if (i == 1) {
                item.micType = MicType.CHECK_LISTENER;
                item.name = resources.getString(R.string.monitor);
                item.title = "";
                PrefsHelper.getInstance(mContext);
                int position = PrefsHelper.preferences.getInt("CHECK_LISTENER_PROGRESS", 50);
                String isAdd = "0";
                item.state = isAdd;
                item.progress = position;
                ConnectionManager.getInstance();
            } else if (i == 2) {
                item.micType = MicType.SOUND_MIX;
                item.name = resources.getString(R.string.microphone_mixer);
                item.title = "";
                PrefsHelper.getInstance(mContext);
                int position = PrefsHelper.preferences.getInt("SOUND_MIX_PROGRESS", 50);
                String isAdd = "0";
                item.state = isAdd;
                item.progress = position;
                ConnectionManager.getInstance();
            } else if (i == 3) {
                item.micType = MicType.NOISE_REDUCTION;
                item.name = resources.getString(R.string.noise_cancellation);

                PrefsHelper.getInstance(mContext);
                int  mcIndex = PrefsHelper.preferences.getInt("NOISE_REDUCTION_INDEX", 0);
                String[] sounds = resources.getStringArray(R.array.level);

                // The noise reduction labels are the close label first, followed by each entry of
                // the level array.
                List<String> soundList = new ArrayList<>();
                soundList.add(resources.getString(R.string.control_close));
                for (int j = 0; j < sounds.length; j++) {
                    soundList.add(sounds[j]);
                }
                String ons;
                // With more than four labels the title stays empty. Otherwise the saved index
                // picks the label, so index 0 gives the close label. The saved index must fall
                // inside the list.
                if (soundList.size()> 4) {
                    ons = "";
                } else {
                   ons = soundList.get(mcIndex);
                }
                item.title = ons;
                String isAdd = "3";
                item.state = isAdd;
                item.progress = 0;
                ConnectionManager.getInstance();
            } else if (i == 4) {
                item.micType = MicType.MUSIC;
                item.name = resources.getString(R.string.music);
                item.title = resources.getString(R.string.mix);
                PrefsHelper.getInstance(mContext);
                // The music state defaults to "1", like the gain row.
                String isAdd = PrefsHelper.preferences.getString("MUSIC_PROGRESS_STATE", "1");
                item.state = isAdd;
                AudioManager applicationContext = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                // Progress and range come from the current STREAM_MUSIC volume. getStreamMinVolume
                // exists only from API 28, so older versions keep the default minimum (gain).
                item.progress = applicationContext.getStreamVolume(AudioManager.STREAM_MUSIC);
                item.maxLevel = applicationContext.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    item.gain = applicationContext.getStreamMinVolume(AudioManager.STREAM_MUSIC);
                }

            }
            infos.add(item);
            item.toString();
        }
        micInfoList = infos;
        MicInfoAdapter adapter = new MicInfoAdapter(0);
        adapter.micInfos = new ArrayList<>();
        adapter.levelItems = new ArrayList<>();
        // The adapter shares this list with micInfoList rather than holding a copy.
        adapter.micInfos = infos;
        adapter.callback = this;
        micInfoAdapter = adapter;
        // The level entries mirror the noise reduction labels: the close label, then each level.
        // Only position 2 starts checked, until getMicLevel moves the check.
        List<ToggleEntry> items = new ArrayList<>();
        Resources resources1 = mContext.getResources();
        String[] sounds = resources1.getStringArray(R.array.level);

        List<String> soundList = new ArrayList<>();
        soundList.add(resources1.getString(R.string.control_close));
        for (int j = 0; j < sounds.length; j++) {
            soundList.add(sounds[j]);
        }
        for (int i = 0; i < soundList.size(); i++) {
            LevelType levelType = getLevelType(i);
            ToggleEntry item;
            if (i == 2) {
                ConnectionManager.getInstance();
                item = new ToggleEntry(true, soundList.get(i));
            } else {
                item = new ToggleEntry(false, soundList.get(i));
            }
            items.add(item);
        }
        micInfoAdapter.levelItems = items;

        mIvSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a user touch, so the setChecked calls in initView and
                // setUserMicSwitch return here without writing the activity or the preference. A
                // real touch goes to activateMic and is committed synchronously under
                // UseSmartMicKey.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (micSettingsChooseListener != null) {
                    ((CameraVelronorActivity.MicSettingsListener) micSettingsChooseListener).activity.activateMic = isChecked;
                    ConnectionManager.getInstance();
                }
                PrefsHelper.getInstance(mContext);
                PrefsHelper.editor.putBoolean("UseSmartMicKey", isChecked);
                PrefsHelper.editor.commit();
            }
        });
        mMicItemView.setMicItemListener(new ItemListener() {
            @Override
            public void backMicView(String level) {
                // Returns from the level panel opened by onClickLevel to the main list.
                mRlMain.setVisibility(VISIBLE);
                mMicItemView.setVisibility(GONE);

            }

            @Override
            public void hideLayout(String level) {
                // Closes the whole panel as dismiss does, but without its visibility check.
                mRlMic.setVisibility(GONE);
                setVisibility(GONE);
                if (onViewClick != null) {
                    ((TintToggleListener) onViewClick).setTintEnabled(false);
                }
            }
        });

        // Sizes the panel for 270 before the list is attached.
        rotateUI(270);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvMicType.setLayoutManager(manager);
        mRvMicType.setAdapter(micInfoAdapter);
        PrefsHelper.getInstance(mContext);
        // Resets the stored record file path each time the view is set up.
        PrefsHelper.putString(MIC_RECORD_FILE_PATH, "");


        ivOpenPhoneSwitch = findViewById(R.id.iv_open_phone_switch);
        PrefsHelper.getInstance(mContext);
        // The phone mic switch starts from IS_OPEN_PHONE_MIC, which is false by default.
        boolean isOpenPhone = PrefsHelper.preferences.getBoolean("IS_OPEN_PHONE_MIC", false);
        ivOpenPhoneSwitch.setChecked(isOpenPhone);

        ivOpenPhoneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the same touch-only guard as the smart mic switch; a real touch goes to
                // openPhoneMic and is committed under IS_OPEN_PHONE_MIC.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (micSettingsChooseListener != null) {
                    ((CameraVelronorActivity.MicSettingsListener) micSettingsChooseListener).activity.openPhoneMic = isChecked;

                }
                PrefsHelper.getInstance(mContext);
                PrefsHelper.editor.putBoolean("IS_OPEN_PHONE_MIC", isChecked);
                PrefsHelper.editor.commit();

            }
        });

    }

    private void setMicInfoList(List<MicInfo> infos, int position, MicType micType) {

        // Sets progress on each row of the given type; initView creates one row per type.
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).micType == micType) {
                infos.get(i).progress = position;
            }
        }
    }

    private void setMicInfoState(List<MicInfo> infos, boolean isOpen, MicType micType) {

        // Uses the same mapping as getMikeAdd: open gives "2" and closed gives "1".
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).micType == micType) {
                String states = isOpen ? "2" : "1";
                infos.get(i).state = states;
            }
        }
    }

    @Override
    public void getMicTypeProgress(MicType micType, int position) {
        // The list is updated for any type, but only the four slider types are saved and sent on;
        // NOISE_REDUCTION returns right after the list update. Each type has its own key: for
        // example, MUSIC at 7 stores 7 under MUSIC_PROGRESS, and the handler then shows "7" and
        // sets the music volume to 7.
        setMicInfoList(micInfoList, position, micType);
        Message msg = null;
        if (micType == MicType.MIKE_ADD) {
            PrefsHelper.getInstance(mContext);
            PrefsHelper.putInt(position, "MIKE_ADD_PROGRESS");
            msg = handler.obtainMessage();
            msg.what = (UPDATE_MIKE_ADD_PROGRESS);
        } else if (micType == MicType.CHECK_LISTENER) {
            PrefsHelper.getInstance(mContext);
            PrefsHelper.putInt(position, "CHECK_LISTENER_PROGRESS");
            msg = handler.obtainMessage();
            msg.what = (UPDATE_CHECK_LISTENER_PROGRESS);
        } else if (micType == MicType.SOUND_MIX) {
            PrefsHelper.getInstance(mContext);
            PrefsHelper.putInt(position, "SOUND_MIX_PROGRESS");
            msg = handler.obtainMessage();
            msg.what = (UPDATE_SOUND_MIX_PROGRESS);
        } else if (micType ==  MicType.MUSIC) {
            PrefsHelper.getInstance(mContext);
            PrefsHelper.putInt(position, "MUSIC_PROGRESS");
            msg = handler.obtainMessage();
            msg.what = (UPDATE_MUSIC_PROGRESS);
        } else {
            return;
        }
        msg.obj = (position);
        handler.sendMessage(msg);
    }

    public void initButtonPressListener() {

    }

    private void postEventBus(ActionType actionType) {
        actionType.getName();
        // Posts a DeviceMessageEvent wrapping the action to the default bus.
        EventBus.getDefault().post(new DeviceMessageEvent(actionType));
    }

    public void onClickLevel(String title) {
        // Swaps the row list for the level panel and passes it the chosen title; backMicView
        // reverses the swap.
        mRlMain.setVisibility(GONE);
        mMicItemView.setVisibility(VISIBLE);
        mMicItemView.updateLevel(title);
    }

    public void setUserMicSwitch(boolean useSwitch) {
        PrefsHelper.getInstance(mContext);
        // When allowed, enables the switch and restores the saved choice; otherwise disables and
        // unchecks it. These calls are not presses, so the change listener leaves the saved
        // preference and the activity untouched.
        boolean useMic = PrefsHelper.preferences.getBoolean("UseSmartMicKey", false);

        if (useSwitch) {
            mIvSwitch.setEnabled(true);
            mIvSwitch.setChecked(useMic);
        } else {
            mIvSwitch.setEnabled(false);
            mIvSwitch.setChecked(false);
        }
    }

    public void setSystemVolume(int index) {
        // Only updates the MUSIC row's progress and redraws the whole list; it neither saves the
        // value nor changes the volume.
        for (int i = 0; i < micInfoList.size(); i++) {
            if (micInfoList.get(i).micType == MicType.MUSIC) {
                micInfoList.get(i).progress = index;
                micInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    /** The item panel's listener; the panel reaches this view through owner. */
    public abstract class ItemListener implements MicItemView.MicItemListener {
        /**
         * Fixed when each listener is created, so it points to the MicView whose initView made it.
         */
        public final MicView owner = MicView.this;
    }
}
