/*
 * Shows a four-column grid of filter previews, each pairing a label with an image. The selected
 * position is passed on to the owning function view's listener. initView builds the ViewSpec list
 * from two parallel resource arrays, loads it into a Filter2Adapter with the first filter checked,
 * and attaches the grid layout and spacing. A tap runs itemClick, which highlights the cell in the
 * adapter; setSelectedPos then records the current filter and reports its position. resetUI
 * returns to the first filter without reporting. Show, dismiss and orientation handling follow the
 * same pattern: lazy setup on first show, size capture after layout, then rotation, offset and
 * layout params when auto rotation is on.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.photo.adapter.Filter2Adapter;
import com.aldetro.photo.adapter.ItemClickListener;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.Args;
import app.media.CameraParams;
import app.media.EventBusSubscribe;
import app.media.MediaUtils;
import app.media.OrientationEvent;
import app.media.ScreenUtils;
import app.media.ViewSpec;

public class FilterEffect2View extends RelativeLayout {
    private final String TAG = "CameraFilter2View";
    private boolean isInit;
    private boolean isInitView;
    Context mContext;
    protected DialogClickListener onDialogClick;
    List<ViewSpec> list;
    private Filter2Adapter mAdapter;
    private ViewSpec mCurrentFilter;
    private RecyclerView rv_list;
    /**
     * Parallel to filter_images: initView pairs entry i of each into one ViewSpec, so both arrays
     * must keep the same order and length. A shorter image array would throw
     * ArrayIndexOutOfBoundsException. The eighteen entries give eighteen grid cells.
     */
    private int[] filter_texts = {R.string.text_filter_normal, R.string.text_filter_in1977, R.string.text_filter_amaro,
            R.string.text_filter_brannan, R.string.text_filter_early_bird, R.string.text_filter_hefe,
            R.string.text_filter_hudson, R.string.text_filter_inkwell, R.string.text_filter_lomofi,
            R.string.text_filter_lord_kelvin, R.string.text_filter_nashville, R.string.text_filter_rise,
            R.string.text_filter_sierra, R.string.text_filter_sutro, R.string.text_filter_toaster,
            R.string.text_filter_valencia, R.string.text_filter_walden, R.string.text_filter_xproii};
    private int[] filter_images = {R.drawable.filter_normal, R.drawable.filter_in1977, R.drawable.filter_amaro,
            R.drawable.filter_brannan, R.drawable.filter_early_bird, R.drawable.filter_hefe,
            R.drawable.filter_hudson, R.drawable.filter_inkwell, R.drawable.filter_lomofi,
            R.drawable.filter_lord_kelvin, R.drawable.filter_nashville, R.drawable.filter_rise,
            R.drawable.filter_sierra, R.drawable.filter_sutro, R.drawable.filter_toaster,
            R.drawable.filter_valencia, R.drawable.filter_walden, R.drawable.filter_xproii};
    private boolean isAffirmChild = false;
    private boolean autoRotation = false;
    protected int mFilterPos = 0;
    /**
     * The default 0 matches the first cell, which initView checks.
     */
    private int mSelectedFilterIndex;
    private int w = 0;
    private int h = 0;
    private float uiRotation = 0;
    private float angleOld = 0;

    public FilterEffect2View(Context context) {
        super(context);
        mContext = context;
    }

    public FilterEffect2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(OrientationEvent c) {
        // The angle is stored even when auto rotation is off, but it is applied only when auto
        // rotation is on.
        uiRotation = c.getRotation();
        if (autoRotation) {
            setDirection();
        }
    }

    /**
     * Does nothing before initView, since mAdapter is still null. It goes through the adapter, not
     * setSelectedPos, so the filter listener is not told of the reset.
     */
    public void resetUI() {
        if (mAdapter != null) {
            // 重置到normal滤镜
            if (mSelectedFilterIndex > 0) {
                mAdapter.selectItem(0);
                mSelectedFilterIndex = 0;
                mCurrentFilter = (ViewSpec) mAdapter.items.get(mSelectedFilterIndex);
            }
        }
    }

    /**
     * Needs initView to have run, and pos must index mAdapter.items. onDialogClick must be a
     * FilterFunctionView.EffectClickListener, or the cast throws.
     */
    public final void setSelectedPos(int pos) {
        mSelectedFilterIndex = pos;
        // mCurrentFilter is taken from the adapter's list, so it is the same ViewSpec object the
        // grid shows.
        mCurrentFilter = (ViewSpec) mAdapter.items.get(mSelectedFilterIndex);
        if (onDialogClick != null) {
            FilterFunctionView.EffectClickListener f = (FilterFunctionView.EffectClickListener) onDialogClick;
            // This local shadows the field of the same name; from here on it means the owner's
            // FunctionDialogListener.
            FilterFunctionView.FunctionDialogListener onDialogClick = f.owner.onDialogClick;
            if (onDialogClick != null) {
                // Only the position is reported; this method always passes null as the second
                // argument.
                onDialogClick.onFilterSelected(pos, null);
            }
        }
    }

    public void show() {
        // initView runs before the visibility check, so an already-visible panel is still
        // populated on the first call.
        if (!isInitView) {
            isInitView = true;
            initView();
        }
        if (isShowing()) return;
        isAffirmChild = false;
        if (!isInit) {
            isInit = true;
            setTabWidth();
        }
        setVisibility(VISIBLE);
        uiRotation = CameraParams.jpegQuality;
        // A zero width means no layout has happened yet. The listener records the measured size
        // and only then applies the direction, which needs both sizes.
        if (w == 0) {
            ScreenUtils.addOnLayoutListener(this, v -> {
                w = v.getWidth();
                h = v.getHeight();
                if (autoRotation) {
                    setDirection();
                }
            });
        } else {
            if (autoRotation) {
                setDirection();
            }
        }
        if (autoRotation) {
            Animation slideIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left2);
            setAnimation(slideIn);
        }
    }

    public void dismiss() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (autoRotation) {
                Animation slideIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left2);
                setAnimation(slideIn);
            }
        }
    }

    public void initView() {
        // Each call builds a fresh list and adapter, which is why show guards the call with
        // isInitView.
        list = new ArrayList<>();
        for (int i = 0; i < filter_texts.length; i++) {
            ViewSpec vi = new ViewSpec();
            vi.text = mContext.getString(filter_texts[i]);
            vi.resId = filter_images[i];
            list.add(vi);
        }

        rv_list = findViewById(R.id.rv_list);
        Context context = mContext;
        Filter2Adapter adapter = new Filter2Adapter();
        ArrayList<ViewSpec> items = new ArrayList<>();
        // The adapter's items list starts empty and is filled below only when the source has
        // entries.
        adapter.items = items;
        adapter.selectedPosition = -1;
        adapter.itemClickListener = new ItemClickListener(adapter);
        adapter.context = context;
        mAdapter = adapter;
        List<ViewSpec> source = list;
        // 默认选中第一个滤镜
        if (!MediaUtils.isNullOrEmpty(source) && source.size() >= 0) {
            // For any non-empty source the clamp yields 0: with 18 items, clamp(0, 0, 17) is 0, so
            // the first filter starts checked. items holds the same ViewSpec objects as list, so
            // the checked flag shows through both lists.
            int selected = adapter.selectedPosition = MathUtils.clamp(0, 0, source.size() - 1);
            items.clear();
            items.addAll(source);
            items.get(selected).checked = true;
            adapter.notifyDataSetChanged();
        }
        // The initial check above is written straight into the item rather than through
        // selectItem, and this listener is attached only afterwards.
        mAdapter.selectionListener = new SelectionCallback(this);
        Context c = getContext();
        // Uses four spans; SpacingDecoration2 relies on this count when it finds the first column
        // with pos % 4.
        GridLayoutManager layoutManager = new GridLayoutManager(c, 4);
        rv_list.setLayoutManager(layoutManager);
        // The dp_10 dimension, resolved to whole pixels for the screen density.
        int spacing = getResources().getDimensionPixelSize(R.dimen.dp_10);
        SpacingDecoration2 decoration = new SpacingDecoration2();
        decoration.spacing = spacing;
        rv_list.addItemDecoration(decoration);
        rv_list.setAdapter(mAdapter);
        // Caches as many offscreen cells as there are filters (18), so cells scrolled out of view
        // keep their bound views instead of being rebound.
        rv_list.setItemViewCacheSize(list.size());
        if (autoRotation) {
            setBackgroundResource(R.color.dialog_bg_black);
        }
    }

    public boolean isShowing() {
        return (getVisibility() == VISIBLE ? true : false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MediaUtils.registerBus(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaUtils.unregisterBus(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void itemClick(int pos) {
        // Requires initView to have run, because mAdapter is used directly. The adapter updates
        // its highlight first, then setSelectedPos records the filter and reports the position.
        if (!isInit) {
            isInit = true;
            setTabWidth();
        }
        mAdapter.selectItem(pos);
        setSelectedPos(pos);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /**
         *下面的代码作用是防止事件"穿透"到下一个view层
         */
        return true;
    }

    public void setAutoRotation(boolean auto) {
        autoRotation = auto;
    }

    /**
     * A landscape panel is shifted by half the size difference. For example, w=900 and h=1601 give
     * 450-800=-350, so X moves -350 and Y moves +350; portrait clears both shifts.
     */
    public void setDirection() {
        float a = uiRotation;
        float b = angleOld;
        if (Args.isLandscapeRotation(a)) {
            int tmp = w / 2 - h / 2;
            setTranslationX(tmp);
            setTranslationY(-tmp);
        } else {
            setTranslationX(0);
            setTranslationY(0);
        }
        setRotateProAnimation(b, a);
        // Updated after the call so that the next call passes this angle as its starting angle.
        angleOld = uiRotation;
        setTabWidth();
    }

    public void setOnDialogClick(DialogClickListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    /**
     * Applies the target angle at once, turning the view about its pivot, which by default is its
     * centre.
     */
    public void setRotateProAnimation(float from, float to) {
        setRotation(to);
    }

    /**
     * Does nothing until a layout has recorded a width. In landscape the longer side becomes the
     * width: w=600 and h=1080 give 1080 by 600. In portrait, a panel wider than it is tall becomes
     * square at its width.
     */
    public void setTabWidth() {
        ViewGroup.LayoutParams p = getLayoutParams();
        if (w != 0) {
            if (Args.isLandscapeRotation(uiRotation)) {
                if (h < w) {
                    p.width = w;
                    p.height = h;
                } else {
                    p.width = h;
                    p.height = w;
                }
            } else {
                if (w > h) {
                    p.width = w;
                    p.height = w;
                } else {
                    p.width = w;
                    p.height = h;
                }
            }
            setLayoutParams(p);
        }
    }

    /**
     * An empty type that only carries the listener; setSelectedPos casts it to
     * FilterFunctionView.EffectClickListener to reach its owner.
     */
    public interface DialogClickListener {

    }

    /** The adapter's selection listener: a tapped cell is passed to the view's setSelectedPos. */
    public static final class SelectionCallback implements Filter2Adapter.SelectionListener {
        public final FilterEffect2View filterEffect2View;

        public SelectionCallback(FilterEffect2View filterEffect2View) {
            this.filterEffect2View = filterEffect2View;
        }
    }

    /**
     * Gives every cell a bottom gap and a left gap of spacing, except cells in the first of the
     * four columns, which sit flush left. Positions 0, 4 and 8 get a left gap of 0, while position
     * 5 gets spacing. A view with no layout position reports -1, and -1 % 4 is -1 in Java, so that
     * view keeps its left gap.
     */
    public final class SpacingDecoration2 extends RecyclerView.ItemDecoration {
        public int spacing;

        @Override
        public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
            outRect.left = spacing;
            int pos = parent.getChildLayoutPosition(itemView);
            if (pos % 4 == 0) {
                outRect.left = 0;
            }
        }
    }
}
