/*
 * Builds a camera overlay panel with two parts: a horizontal list of fixed filter entries with a
 * strength slider, and a beauty switch with three ratio bars for grind, whiten and ruddy. show()
 * calls initView() once to find and wire the child views, so updateBeauty() needs show() to have
 * run first, and the ratio setters do nothing before then. User actions reach the host only
 * through the OnDialogClickListener set with setOnDialogClick. Beauty state is read from
 * AppPreferences, PrefsHelper and CameraParams rather than kept here. While attached, the view
 * listens on the event bus for orientation changes and, when autoRotation is set, rotates, shifts
 * and resizes itself.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.RangeSeekBar;
import com.aldetro.photo.adapter.FilterAdapter;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.SwitchButton;
import com.aldetro.svplayer.capture.adapter.LinearItemDecoration;
import com.aldetro.svplayer.widgets.TouchEventWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.Args;
import app.media.AppPreferences;
import app.media.CameraParams;
import app.media.DeviceInfo;
import app.media.EventBusSubscribe;
import app.media.MediaUtils;
import app.media.OrientationEvent;
import app.media.PrefsHelper;
import app.media.ProgressCallback;
import app.media.ScreenUtils;
import app.media.ViewSpec;

public class FilterBeautyView extends LinearLayout {
    private final String TAG = "FilterFunctionView";
    /**
     * Guards initView() so the children are looked up and listeners attached only on the first
     * show().
     */
    private boolean isInitView;
    /**
     * Guards the first build of the filter list; both show() and itemClick() set it, whichever
     * runs first.
     */
    private boolean isInit;
    private boolean isAffirmChild = false;
    /**
     * The entry whose alpha the strength slider writes; replaced on each setSelectedPos() call.
     */
    private ViewSpec mCurrentFilter;
    private SeekBar mSbStrength;
    private RecyclerView rvFilters;
    private FilterAdapter mAdapter;
    private int mSelectedFilterIndex;
    private TextView mProgressTv;
    private TouchEventWrapper mSeekbarWrapper;
    Context mContext;

    protected LinearLayout mBeautyGrindLayout;
    protected LinearLayout mBeautyWhitenLayout;
    protected LinearLayout mBeautyRuddyLayout;
    protected OnDialogClickListener onDialogClick;
    /**
     * When false, show(), dismiss() and orientation events skip rotation, translation, background
     * and slide animations.
     */
    private boolean autoRotation = false;
    private LinearLayout ll_old_beautyFilter;
    private LinearLayout ll_new_beautyFilter;
    public FilterBeautyView(Context context) {
        super(context);
        this.mContext=context;
    }

    public FilterBeautyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing on attach and unsubscribing on detach limits orientation events to the time
        // the view is in a window.
        MediaUtils.registerBus(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaUtils.unregisterBus(this);

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Consuming every touch keeps taps on empty parts of the panel from reaching the views
        // behind it.
        return true;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void initView() {
        ll_old_beautyFilter = findViewById(R.id.ll_old_beautyFilter);
        ll_new_beautyFilter = findViewById(R.id.ll_new_beautyFilter);
        // Only one of the two filter containers is ever visible, chosen by
        // CameraParams.lensShadingEnabled at init time.
        if(CameraParams.lensShadingEnabled){
            ll_old_beautyFilter.setVisibility(GONE);
            ll_new_beautyFilter.setVisibility(VISIBLE);
        }else {
            ll_old_beautyFilter.setVisibility(VISIBLE);
            ll_new_beautyFilter.setVisibility(GONE);
        }

        mProgressTv = (TextView) findViewById(R.id.fragment_filter_tv_strength);
        mSbStrength = (SeekBar) findViewById(R.id.fragment_filter_sb_strength);
        mSbStrength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skipping programmatic changes means setSelectedPos() can move the slider without
                // writing back into the filter.
                if (!fromUser) {
                    return;
                }
                // Maps slider progress to a 0..1 alpha on the current entry, e.g. progress 40
                // gives alpha 0.4.
                mCurrentFilter.alpha = progress * 1f / 100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSeekbarWrapper = (TouchEventWrapper) findViewById(R.id.sb_progress_wrapper);

        rvFilters = (RecyclerView) findViewById(R.id.fragment_filter_rv_filters);

        mAdapter = new FilterAdapter();
        // Tapping a list row goes straight to setSelectedPos(); the adapter is expected to manage
        // its own checked flags for taps.
        mAdapter.selectionListener = new FilterAdapter.SelectionListener() {
            @Override
            public void onSelected(ViewSpec item, int selectedPos) {
                setSelectedPos(selectedPos);
            }
        };

        rvFilters.setHasFixedSize(true);
        rvFilters.addItemDecoration(new LinearItemDecoration(MediaUtils.dpToPx(getContext(), 16)));
        rvFilters.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvFilters.setAdapter(mAdapter);

        mBeautyGrindLayout = (LinearLayout) findViewById(R.id.beauty_grind);
        mBeautyWhitenLayout = (LinearLayout) findViewById(R.id.beauty_whiten);
        mBeautyRuddyLayout = (LinearLayout) findViewById(R.id.beauty_ruddy);

        // On devices reporting a level below 2 the whiten and ruddy rows start hidden, though the
        // switch listener and updateBeauty() may show them again from CameraParams flags.
        if (DeviceInfo.getDeviceLevel(getContext()) < 2) {
            mBeautyWhitenLayout.setVisibility(View.GONE);
            mBeautyRuddyLayout.setVisibility(View.GONE);
        }
        sb_beauty = (SwitchButton) findViewById(R.id.sb_beauty);
        mGrindSeekBar = (RangeSeekBar) findViewById(R.id.grind_seek_bar);
        mWhitenSeekBar = (RangeSeekBar) findViewById(R.id.whiten_seek_bar);
        mRuddySeekBar = (RangeSeekBar) findViewById(R.id.ruddy_seek_bar);
        mGrindSeekBar.setRange(0, 100);
        mWhitenSeekBar.setRange(0, 100);
        mRuddySeekBar.setRange(0, 100);
        // The switch receives its saved state before its change listener is attached, so restoring
        // it does not call onBeautySwitched.
        boolean isOpen = AppPreferences.isBeautyModeEnabled(mContext);
        sb_beauty.setCheckedNoEvent(isOpen);

        // Ratios come from preferences with defaults of 70 grind, 30 whiten and 0 ruddy, and are
        // only restored when beauty is on.
        if (isOpen) {
            //初始默认值
            setGrindRatio(PrefsHelper.getInstance(mContext).preferences.getInt("BeautifyFilterGrindRatioKey", 70));
            setWhitenRatio(PrefsHelper.getInstance(mContext).preferences.getInt("BeautifyFilterWhitenRatioKey", 30));
            setRuddyRatio(PrefsHelper.getInstance(mContext).preferences.getInt("BeautifyFilterRuddyRatioKey", 0));
        }

        sb_beauty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mGrindSeekBar.setEnabled(isChecked);
                mWhitenSeekBar.setEnabled(isChecked);
                mRuddySeekBar.setEnabled(isChecked);
                // The three rows are hidden while the host handles onBeautySwitched, then shown
                // again from the CameraParams flags. Turning the switch off leaves their
                // visibility as it was and only disables the bars.
                if (isChecked) {
                    mBeautyGrindLayout.setVisibility(View.GONE);
                    mBeautyWhitenLayout.setVisibility(View.GONE);
                    mBeautyRuddyLayout.setVisibility(View.GONE);
                }
                if (onDialogClick != null) {
                    onDialogClick.onBeautySwitched(isChecked ? 1 : 0);
                }
                if (isChecked) {
                    mBeautyGrindLayout.setVisibility(CameraParams.dualPreviewEnabled ? View.VISIBLE : View.GONE);
                    mBeautyWhitenLayout.setVisibility(CameraParams.geoTagEnabled ? View.VISIBLE : View.GONE);
                    mBeautyRuddyLayout.setVisibility(CameraParams.shutterSoundEnabled ? View.VISIBLE : View.GONE);

                }
            }
        });

        // Each bar reports only its own value and passes -1 for the other two, and only for user
        // drags, so setProgress calls from this class do not echo back.
        mGrindSeekBar.setOnRangeChangedListener(new ProgressCallback() {
            @Override
            public void onProgress(float value, boolean fromUser) {
                if (onDialogClick != null && fromUser) {
                    onDialogClick.onBeautyRatioChanged((int) value, -1, -1);
                }
            }
        });

        mWhitenSeekBar.setOnRangeChangedListener(new ProgressCallback() {
            @Override
            public void onProgress(float value, boolean fromUser) {
                if (onDialogClick != null && fromUser) {
                    onDialogClick.onBeautyRatioChanged(-1, (int) value, -1);
                }
            }
        });

        mRuddySeekBar.setOnRangeChangedListener(new ProgressCallback() {
            @Override
            public void onProgress(float value, boolean fromUser) {
                if (onDialogClick != null && fromUser) {
                    onDialogClick.onBeautyRatioChanged(-1, -1, (int) value);
                }
            }
        });

        if (autoRotation) {
            this.setBackgroundResource(R.color.dialog_bg_black);
        }
    }

    public void itemClick(int position) {
        // If this runs before show() has built the list, it is built with entry 0 selected so the
        // index lookups below have items.
        if (!isInit) {
            isInit = true;
            setTabWidth();
            showTabData(0, false);
        }
        FilterAdapter adapter = this.mAdapter;
        int oldPosition = adapter.selectedPosition;
        // Moves the checked flag and redraws only the two affected rows. For example, going from 0
        // to 2 unchecks item 0 and checks item 2, notifying rows 0 and 2. setSelectedPos still
        // runs when the position is unchanged, so the host is notified again.
        if (oldPosition != position) {
            ArrayList<ViewSpec> items = adapter.items;
            items.get(oldPosition).checked = false;
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.selectedPosition = position;
            items.get(position).checked = true;
            adapter.notifyItemChanged(position);
        }
        setSelectedPos(position);
    }

    public void show() {
        if (!isInitView) {
            isInitView = true;
            initView();
        }
        // Re-showing an already visible panel is a no-op, so the host does not get a second
        // onVisibilityChanged(true).
        if (isShowing()) {
            return;
        }
        isAffirmChild = false;
        if (!isInit) {
            isInit = true;
            setTabWidth();
            // The first list build preselects index 1 when beauty mode is enabled, otherwise index
            // 0, without firing the selection listener.
            showTabData(AppPreferences.isBeautyModeEnabled(mContext) ? 1 : 0, false);
        }
        setVisibility(View.VISIBLE);
        // The starting rotation is taken from CameraParams.jpegQuality; later OrientationEvents
        // overwrite it.
        uiRotation = CameraParams.jpegQuality;
        // w stays 0 until the first layout callback, so the size-dependent setDirection() is
        // deferred until the view has been measured.
        if (w == 0) {
            ScreenUtils.addOnLayoutListener(this, new ScreenUtils.OnLayoutListener() {
                @Override
                public void onLayout(View v) {
                    w = v.getWidth();
                    h = v.getHeight();
                    if (autoRotation) {
                        setDirection();
                    }
                }
            });
        } else {
            if (autoRotation) {
                setDirection();
            }
        }
        if (onDialogClick != null) {
            onDialogClick.onVisibilityChanged(true);
        }
        // Re-syncs the switch and bars from preferences on every show, since they may have changed
        // while hidden.
        updateBeauty();
        if (autoRotation) {
            setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left2));
        }
    }

    public void updateBeauty() {
        boolean isOpen = AppPreferences.isBeautyModeEnabled(mContext);
        // Setting the switch without an event keeps this refresh from calling onBeautySwitched on
        // the host.
        sb_beauty.setCheckedNoEvent(isOpen);
        mGrindSeekBar.setEnabled(isOpen);
        mWhitenSeekBar.setEnabled(isOpen);
        mRuddySeekBar.setEnabled(isOpen);

        if (isOpen) {
            setGrindRatio(PrefsHelper.getInstance(mContext).preferences.getInt("BeautifyFilterGrindRatioKey", 70));
            setWhitenRatio(PrefsHelper.getInstance(mContext).preferences.getInt("BeautifyFilterWhitenRatioKey", 30));
            setRuddyRatio(PrefsHelper.getInstance(mContext).preferences.getInt("BeautifyFilterRuddyRatioKey", 0));
        }
        if (isOpen) {
            mBeautyGrindLayout.setVisibility(CameraParams.dualPreviewEnabled ? View.VISIBLE : View.GONE);
            mBeautyWhitenLayout.setVisibility(CameraParams.geoTagEnabled ? View.VISIBLE : View.GONE);
            mBeautyRuddyLayout.setVisibility(CameraParams.shutterSoundEnabled ? View.VISIBLE : View.GONE);
        }
    }

    private int w = 0;
    private int h = 0;
    protected RangeSeekBar mGrindSeekBar;
    protected RangeSeekBar mWhitenSeekBar;
    protected RangeSeekBar mRuddySeekBar;
    protected SwitchButton sb_beauty;
    /**
     * Rotation in degrees as passed to setRotation; updated by show() and by orientation events.
     */
    private float uiRotation = 0f;

    private float angleOld = 0;

    public void setRotateProAnimation(final float fromAngle, final float toAngle) {


        // The view jumps straight to toAngle; fromAngle is not used here.
        setRotation(toAngle);
    }

    public void dismiss() {
        // Returns early when not visible, so the host gets onVisibilityChanged(false) only once
        // per show.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        setVisibility(View.GONE);
        if (onDialogClick != null) {
            onDialogClick.onVisibilityChanged(false);
        }
        if (autoRotation) {
            setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left2));
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public final void setSelectedPos(int size) {
        mSelectedFilterIndex = size;
        // The parameter is a list index despite its name, and it must lie within the adapter's
        // current items.
        ViewSpec vs = (ViewSpec) mAdapter.items.get(mSelectedFilterIndex);
        mCurrentFilter = vs;
        // Entries with enabled set, such as the plain entry built in showTabData, have no
        // strength, so the slider and its label are hidden but keep their layout space.
        if (vs.enabled) {  //默认滤镜没有力度
            mSeekbarWrapper.setVisibility(INVISIBLE);
            mProgressTv.setVisibility(INVISIBLE);
        } else {
            mSeekbarWrapper.setVisibility(VISIBLE);
            mProgressTv.setVisibility(VISIBLE);
        }
        // Shows the entry's alpha as a percentage, e.g. alpha 0.35 sets progress 35; the listener
        // ignores this non-user change.
        mSbStrength.setProgress((int) (vs.alpha * 100));
        if (onDialogClick != null) {
            onDialogClick.onFilterSelected(size);
        }
    }

    /**
     * 美颜
     *
     * @param beautyLevel 选中哪个美颜
     */
    private void showTabData(int beautyLevel, boolean isRv) {
        // The list always holds three entries in this order: plain (index 0, enabled), meibai (1)
        // and mopi (2).
        ViewSpec vsDefault = new ViewSpec();
        vsDefault.text = mContext.getString(R.string.text_filter_normal);
        vsDefault.resId = R.mipmap.edit_icon_no;
        vsDefault.enabled = true;
        ViewSpec vsMeiBai = new ViewSpec();
        vsMeiBai.text = mContext.getString(R.string.beauty_meibai);
        vsMeiBai.resId = R.mipmap.edit_icon_meibai;
        ViewSpec vsMoPi = new ViewSpec();
        vsMoPi.text = mContext.getString(R.string.beauty_mopi);
        vsMoPi.resId = R.mipmap.edit_icon_mopi;

        List<ViewSpec> arrays = new ArrayList<>();
        arrays.add(vsDefault);
        arrays.add(vsMeiBai);
        arrays.add(vsMoPi);

        mAdapter.checkMode = false;

        // Only levels above 3 return early. A level of exactly 3 passes and is clamped to 2, and
        // negative levels clamp to 0.
        if (MediaUtils.isNullOrEmpty(arrays) || beautyLevel > arrays.size()) {
            return;
        }
        int pos = MathUtils.clamp(beautyLevel, 0, arrays.size() - 1);
        mAdapter.selectedPosition = pos;
        ArrayList<ViewSpec> items = mAdapter.items;
        // The adapter's list is replaced in place with fresh objects, so earlier checked flags are
        // dropped and only pos starts checked.
        items.clear();
        items.addAll(arrays);
        items.get(pos).checked = true;
        mAdapter.notifyDataSetChanged();
        FilterAdapter.SelectionListener listener = mAdapter.selectionListener;
        // The listener fires only for a non-plain entry and when isRv is true; show() and
        // itemClick() both pass false, so building the list never notifies the host.
        if (listener != null && pos > 0 && isRv) {
            listener.onSelected(items.get(pos), pos);
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(OrientationEvent evt) {
        // The rotation is always stored so a later show() or setDirection() uses the current
        // orientation even while auto rotation is off.
        uiRotation = evt.getRotation();
        if (autoRotation) {
            setDirection();
        }
    }
    //初始化后手机的实际方向
    public void setDirection() {
        //旋转
        setRotateProAnimation(angleOld, uiRotation);
        // Uses the last measured w and h, so before the first layout callback both are 0 and the
        // translation is 0.
        angleOld = uiRotation;
        float translationY = 0;
        if (Args.isLandscapeRotation(uiRotation)) { //是横屏
            // Integer halves are subtracted, e.g. w 1080 and h 600 give 540 - 300 = 240, so the
            // view shifts 240 right and 240 up.
            int des = (w / 2) - (h / 2);
            setTranslationX(des);
            translationY = -des;
        } else {  //竖屏
            setTranslationX(0);
        }
        setTranslationY(translationY);
        setTabWidth();

    }

    public void setTabWidth() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Nothing changes while w is 0. The fields of the existing LayoutParams object are
        // overwritten in place.
        if (w != 0) {
            // In landscape the width gets the larger dimension, e.g. w 600 and h 1080 become 1080
            // wide and 600 high.
            if (Args.isLandscapeRotation(uiRotation)) {
                if (h < w) {
                    layoutParams.width = w;
                    layoutParams.height = h;
                } else {
                    layoutParams.width = h;
                    layoutParams.height = w;
                }
            } else if (w > h) {
                //竖屏时的高度是手机的宽度
                layoutParams.width = w;
                layoutParams.height = w;

            } else {
                layoutParams.width = w;
                layoutParams.height = h;
            }
        }

    }

    public void setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
    }

    /**
     * 设置磨皮力度
     *
     * @param beautyLevel [0, 100]
     */
    public void setGrindRatio(int beautyLevel) {
        // The bars exist only after initView(), so calls made before the first show() are silently
        // dropped.
        if (mGrindSeekBar == null) {
            return;
        }
        // Values are expected in the 0..100 range set in initView().
        mGrindSeekBar.setProgress(beautyLevel);
    }


    /**
     * 设置美白力度
     *
     * @param beautyLevel [0, 100]
     */
    public void setWhitenRatio(int beautyLevel) {
        if (mWhitenSeekBar == null) {
            return;
        }
        mWhitenSeekBar.setProgress(beautyLevel);
    }


    /**
     * 设置红润力度
     *
     * @param beautyLevel [0, 100]
     */
    public void setRuddyRatio(int beautyLevel) {
        if (mRuddySeekBar == null) {
            return;
        }
        mRuddySeekBar.setProgress(beautyLevel);
    }


    /**
     * Callbacks from the panel. onBeautySwitched receives 1 for on and 0 for off.
     */
    public interface OnDialogClickListener {
        /**
         * Receives the list index chosen through setSelectedPos.
         */
        void onFilterSelected(int position);

        void onBeautySwitched(int isOpen);

        /**
         * Callers pass -1 for each ratio that did not change; at most one argument is non-negative
         * per call.
         */
        void onBeautyRatioChanged(int grind, int whiten, int ruddy);

        /**
         * Sent with true from show() and false from dismiss(), each only on an actual change of
         * visibility.
         */
        void onVisibilityChanged(boolean visible);
    }

    public void setOnDialogClick(OnDialogClickListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    /**
     * 重置UI显示
     */
    public void resetUI() {
        // Only acts when beauty is on. It unchecks without an event and zeroes the bars without
        // notifying the host or changing the stored preferences.
        if (sb_beauty != null && sb_beauty.isChecked()) {
            sb_beauty.setCheckedNoEvent(false);
            mGrindSeekBar.setEnabled(false);
            mWhitenSeekBar.setEnabled(false);
            mRuddySeekBar.setEnabled(false);
            setGrindRatio(0);
            setWhitenRatio(0);
            setRuddyRatio(0);

        }
    }
}
