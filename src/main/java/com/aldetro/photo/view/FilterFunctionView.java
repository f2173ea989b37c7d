/*
 * Hosts a rotating, tabbed panel of camera effect editors: beauty, filter, watermark and brush
 * child views. It also routes their choices onward. onFinishInflate runs initView, which looks up
 * the children and installs the tab listener and the child listeners. show() then does one-time
 * setup, adds the tabs, and applies rotation and size once the panel's width and height are
 * measured. While attached, orientation arrives as OrientationEvent on the event bus, is kept in
 * uiRotation, and becomes a setOrientation call plus a size update. Beauty changes go to the
 * camera activity's cameraUi callback, gated on a FunctionDialogListener being set; filter names
 * from the first effect panel go to that listener.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.tabs.TabLayout;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import net.lucode.hackware.magicindicator.buildins.rotatenavigator.RotateLayout;

import org.greenrobot.eventbus.ThreadMode;

import app.media.Args;
import app.media.CameraParams;
import app.media.CameraControls;
import app.media.CameraViewController;
import com.aldetro.activity.camera.CameraActivity;
import app.media.EventBusSubscribe;
import app.media.MediaUtils;
import app.media.OrientationEvent;
import app.media.ScreenUtils;

public class FilterFunctionView extends RotateLayout {

    /**
     * Set by the first show() so that child rotation setup and tab creation run once; initTabTitle
     * would append duplicate tabs if it ran again.
     */
    public boolean isInit = false;
    private final String TAG = FilterFunctionView.class.getSimpleName();
    protected FunctionDialogListener onDialogClick;
    Context mContext;
    private TabLayout tab;
    private RelativeLayout rl_beauty;
    private RelativeLayout rl_filter_effect1;
    private RelativeLayout rl_filter_effect2;
    private RelativeLayout rl_watermark;
    private RelativeLayout rl_brush;
    private FilterBeautyView view_filter_beauty;
    private FilterEffectView view_filter_effect1;
    private FilterEffect2View view_filter_effect2;
    private FilterWatermarkView view_filter_watermark;
    private FilterBrushView view_filter_brush;
    private String[] tabTitle;
    /**
     * Measured width and height of this panel; both stay 0 until the first layout after show(),
     * and setTabWidth leaves this view's size alone while w is 0.
     */
    private int w = 0;
    private int h = 0;
    /**
     * Last UI rotation in degrees; setDirection maps only 0, 90, 180 and 270 to an orientation.
     */
    private float uiRotation = 0;
    private LinearLayout ll_filter_old;
    private LinearLayout ll_filter_new;

    public FilterFunctionView(Context context) {
        super(context);
        this.mContext = context;
    }

    public FilterFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void dismiss() {
        // Does nothing when already hidden, so the listener hears false only once per visible
        // period.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            if (onDialogClick != null)
                onDialogClick.onVisibilityChanged(false);
            setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left2));
        }
    }

    public void initTabTitle() {
        // Adds one tab per title, and addTab(newTab, true) selects the first, which fires
        // onTabSelected and shows the beauty panel. This needs initView to have set tab and
        // tabTitle first.
        for (int i = 0; i < tabTitle.length; i++) {
            String title = tabTitle[i];
            TabLayout.Tab newTab = tab.newTab().setText(title);
            if (i == 0) {
                tab.addTab(newTab, true);
            } else {
                tab.addTab(newTab);
            }
        }
    }

    public void initView() {
        // Runs from onFinishInflate so the child views exist; the other methods here use these
        // fields without checking them, except the beauty setters and resetUI.
        ll_filter_old = findViewById(R.id.ll_filter_old);
        ll_filter_new = findViewById(R.id.ll_filter_new);
        tab = findViewById(R.id.tabLayout);

        rl_beauty = findViewById(R.id.rl_beauty);
        rl_filter_effect1 = findViewById(R.id.rl_filter_effect1);
        rl_filter_effect2 = findViewById(R.id.rl_filter_effect2);
        rl_watermark = findViewById(R.id.rl_watermark);
        rl_brush = findViewById(R.id.rl_brush);

        view_filter_beauty = findViewById(R.id.view_filter_beauty);
        view_filter_effect1 = findViewById(R.id.view_filter_effect);
        view_filter_effect2 = findViewById(R.id.view_filter_effect2);
        view_filter_watermark = findViewById(R.id.view_filter_watermark);
        view_filter_brush = findViewById(R.id.view_filter_brush);

        // Only these two titles get tabs from initTabTitle, so of the branches below those tabs
        // reach only the beauty and filter ones.
        tabTitle = new String[]{mContext.getString(R.string.dialog_title_beauty), mContext.getString(R.string.dialog_title_filter)};
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String title = tab.getText().toString();
                // All five containers are hidden first so that at most one is visible after the
                // title match below; a title matching no branch leaves all of them hidden.
                rl_beauty.setVisibility(View.GONE);
                rl_filter_effect1.setVisibility(View.GONE);
                rl_filter_effect2.setVisibility(View.GONE);
                rl_watermark.setVisibility(View.GONE);
                rl_brush.setVisibility(View.GONE);
                if (title.equals(mContext.getString(R.string.dialog_title_beauty))) {
                    rl_beauty.setVisibility(View.VISIBLE);
                    view_filter_beauty.show();
                } else if (title.equals(mContext.getString(R.string.dialog_title_filter))) {
                    // Builds that are neither official nor the Velronor brand get the first effect
                    // panel; all others get the second.
                    if (!MyApplication.instance.isOfficialBuild() &&
                            !MyApplication.isVelronorBrand()) {
                        rl_filter_effect1.setVisibility(View.VISIBLE);
                        view_filter_effect1.show();
                    } else {
                        rl_filter_effect2.setVisibility(View.VISIBLE);
                        view_filter_effect2.show();
                    }
                } else if (title.equals(mContext.getString(R.string.text_watermark))) {
                    rl_watermark.setVisibility(View.VISIBLE);
                    view_filter_watermark.show();
                } else if (title.equals(mContext.getString(R.string.filter_brush))) {
                    rl_brush.setVisibility(View.VISIBLE);
                    view_filter_brush.show();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The beauty container starts visible, matching the first tab that initTabTitle will
        // select.
        rl_beauty.setVisibility(View.VISIBLE);
        view_filter_beauty.setOnDialogClick(new FilterBeautyView.OnDialogClickListener() {
            @Override
            public void onFilterSelected(int position) {

            }

            @Override
            public void onBeautyRatioChanged(int whiteRatio, int grindRatio, int ruddyRatio) {
                // The listener check only gates the call; the ratios go to the camera activity's
                // cameraUi callback through owner(), not to onDialogClick.
                if (onDialogClick != null) {
                    CameraControls.CameraCallback effectListener = owner().cameraCallback;
                    if (effectListener != null)
                        effectListener.onBeautifyRatiosChanged(whiteRatio, grindRatio, ruddyRatio);
                }
            }

            @Override
            public void onBeautySwitched(int whiteRatio) {
                if (onDialogClick != null) {
                    CameraControls.CameraCallback effectListener = owner().cameraCallback;
                    if (effectListener != null) {
                        // level 0 turns the beauty effect off
                        if (whiteRatio == 0) {
                            effectListener.onBeautyFilterOff();
                        } else {
                            effectListener.onBeautyFilterSelected(whiteRatio);
                        }
                    }
                }
            }

            @Override
            public void onVisibilityChanged(boolean visibility) {

            }
        });
        view_filter_effect1.setOnDialogClick(new FilterEffectView.DialogClickListener() {
            @Override
            public void onVisibilityChanged(boolean visibility) {

            }

            @Override
            public void onFilterSelected(View itemView, String filterName) {
                // The index passed is always -1 because this panel reports only a filter name.
                if (onDialogClick != null)
                    onDialogClick.onFilterSelected(-1, filterName);
            }
        });
        // These listener objects carry owner so the child panels can reach this view;
        // FilterWatermarkView casts its listener to WatermarkListener, so the watermark panel must
        // be given this type.
        view_filter_effect2.setOnDialogClick(new EffectClickListener());

        view_filter_watermark.setOnDialogClick(new WatermarkListener());

        view_filter_brush.setOnDialogClick(new BrushClickListener());
    }

    public boolean isShowing() {

        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering while attached lets onChangeEvent receive orientation events on the main
        // thread; the detach below unregisters so a removed panel gets no more events.
        MediaUtils.registerBus(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaUtils.unregisterBus(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so taps on the panel do not reach views beneath it.
        return true;
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(OrientationEvent ti) {
        uiRotation = ti.getRotation();
        setDirection();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();

    }

    public void resetUI() {
        if (view_filter_beauty != null) view_filter_beauty.resetUI();

    }

    public void setDirection() {
        // 90 and 270 are swapped when passed to setOrientation, while 0 and 180 pass unchanged; an
        // event of 90, for example, gives setOrientation(270, true). Any other value changes no
        // orientation, though setTabWidth still runs.
        if (uiRotation == 0) {
            setOrientation(0, true);
        } else if (uiRotation == 90) {
            setOrientation(270, true);

        } else if (uiRotation == 180) {
            setOrientation(180, true);

        } else if (uiRotation == 270) {
            setOrientation(90, true);

        }

        setTabWidth();
    }

    /**
     * 设置磨皮进度值
     */

    public void setGrindSeekBar(int whitenPercent) {
        if (view_filter_beauty != null)
            view_filter_beauty.setGrindRatio(whitenPercent);
    }

    public void setOnDialogClick(FunctionDialogListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    /**
     * 设置红润进度值
     */

    public void setRuddySeekBar(int whitenPercent) {
        if (view_filter_beauty != null)
            view_filter_beauty.setRuddyRatio(whitenPercent);
    }

    public void setTabWidth() {


        // Edits this view's own LayoutParams and reapplies them, but only once w has been
        // measured.
        ViewGroup.LayoutParams tabLayoutParams = getLayoutParams();
        if (w != 0) {
            // In landscape, a wider-than-tall measure keeps the measured size, e.g. w=1080, h=600
            // gives 1080×600; otherwise the width wraps and the height fills the parent.
            if (Args.isLandscapeRotation(uiRotation)) {

                ViewGroup.LayoutParams vb = tabLayoutParams;
                if (h < w) {
                    vb.width = w;
                    vb.height = h;
                } else {
                    vb.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    vb.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }

            } else {
                ViewGroup.LayoutParams vb = tabLayoutParams;
                vb.width = w;
                // In portrait the width stays w, and a wider-than-tall measure makes the panel
                // square, e.g. w=1080, h=600 gives 1080×1080; otherwise the height fills the
                // parent.
                if (w > h) {
                    vb.height = w;
                } else {
                    vb.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }

            }

            setLayoutParams(tabLayoutParams);
        }
        if (ll_filter_new != null) {

            ViewGroup.LayoutParams layoutParams = ll_filter_new.getLayoutParams();
            if (w != 0) {
                // Same rules as above for ll_filter_new, except that landscape with h >= w gives
                // full parent width and height w.
                if (Args.isLandscapeRotation(uiRotation)) {
                    if (h < w) {
                        layoutParams.width = w;
                        layoutParams.height = h;
                    } else {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = w;
                    }

                } else {
                    layoutParams.width = w;
                    if (w > h) {
                        layoutParams.height = w;
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }

                }
                // A fresh LinearLayout.LayoutParams holding only width and height replaces the old
                // one, so weight, margins and gravity previously on ll_filter_new are not kept.
                ll_filter_new.setLayoutParams(new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height));
            }


        }

    }

    /**
     * 设置美白进度值
     */

    public void setWhitenSeekBar(int whitenPercent) {
        if (view_filter_beauty != null)
            view_filter_beauty.setWhitenRatio(whitenPercent);
    }

    public void show() {
        // Returning early when visible means the one-time block and the listener notice run only
        // on a hidden-to-shown change.
        if (isShowing()) return;
        if (!isInit) {
            isInit = true;
            // Turns off rotation in every child panel so only this RotateLayout turns with the
            // device.
            view_filter_beauty.setAutoRotation(false);
            view_filter_effect1.setAutoRotation(false);
            view_filter_effect2.setAutoRotation(false);
            view_filter_watermark.setAutoRotation(false);
            view_filter_brush.setAutoRotation(false);
            setTabWidth();
            initTabTitle();
            ll_filter_old.setVisibility(View.VISIBLE);
        }
        // The beauty panel refreshes its values only if it is itself showing.
        if (view_filter_beauty != null && view_filter_beauty.isShowing()) view_filter_beauty.updateBeauty();

        setVisibility(View.VISIBLE);

        // The rotation is seeded from CameraParams.jpegQuality before the direction is applied.
        uiRotation = CameraParams.jpegQuality;
        // Before the first layout w is 0, so direction and size wait for a layout callback that
        // records the measured size; later shows apply them at once.
        if (w == 0) {
            ScreenUtils.addOnLayoutListener(this, new ScreenUtils.OnLayoutListener() {
                @Override
                public void onLayout(View view) {
                    w = view.getWidth();
                    h = view.getHeight();

                    setDirection();

                }
            });
        } else setDirection();

        if (onDialogClick != null)
            onDialogClick.onVisibilityChanged(true);
        setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left2));

    }

    /** The child panels' listeners: each hands its panel's choice on through this view's own listener (owner). */
    public final class EffectClickListener implements FilterEffect2View.DialogClickListener {
        public final FilterFunctionView owner = FilterFunctionView.this;
    }

    public final class WatermarkListener implements FilterWatermarkView.WatermarkDialogListener {
        public final FilterFunctionView owner = FilterFunctionView.this;
    }

    public final class BrushClickListener implements FilterBrushView.DialogClickListener {
        public final FilterFunctionView owner = FilterFunctionView.this;
    }

    /**
     * Receives filter names and visibility changes from this panel; the beauty callbacks above
     * only require it to be non-null.
     */
    public interface FunctionDialogListener {
        void onFilterSelected(int index, String name);

        void onVisibilityChanged(boolean show);
    }

    // The controller that set this panel's listener: the camera screen's cameraUi.
    private CameraViewController owner() {
        // The cast requires this view to have a CameraActivity as its context; any other Context
        // throws ClassCastException.
        return ((CameraActivity) mContext).cameraUi;
    }

}
