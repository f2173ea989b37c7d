/*
 * A filter picker panel that builds one tile per filter from two parallel resource arrays and
 * keeps a checkmark view for each tile. A tapped tile's position is mapped to the entry at the
 * same index of an ExposureUi.FilterList. That entry goes to switchFilterTo, which forwards only
 * changes to the camera callback reached through a FilterPanelListener, and then only the tapped
 * tile's checkmark is shown. onFinishInflate must run before any tile is used, since it builds the
 * tiles and fills the list. show and dismiss change visibility and report it to the same listener,
 * and the rotation methods turn every tile.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import app.media.CameraControls;
import app.media.ExposureUi;
import app.media.FilterPanelListener;
import app.media.RotationAnimationUtil;

public class CameraFilterView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private final String TAG = "CameraFilterView";

    Context mContext;
    private LinearLayout filter_image_layout;
    /**
     * Tile labels: index i pairs with filter_images[i] and with filterList entry i. Both arrays
     * hold 19 entries, so initView builds 19 tiles.
     */
    private int[] filter_texts = {R.string.text_filter_normal, R.string.dialog_title_beauty,
            R.string.text_filter_in1977, R.string.text_filter_amaro, R.string.text_filter_brannan,
            R.string.text_filter_early_bird, R.string.text_filter_hefe, R.string.text_filter_hudson,
            R.string.text_filter_inkwell, R.string.text_filter_lomofi, R.string.text_filter_lord_kelvin, R.string.text_filter_nashville,
            R.string.text_filter_rise, R.string.text_filter_sierra, R.string.text_filter_sutro,
            R.string.text_filter_toaster, R.string.text_filter_valencia, R.string.text_filter_walden,
            R.string.text_filter_xproii};
    /**
     * Position 1 reuses the normal thumbnail for the beauty entry.
     */
    private int[] filter_images = {R.drawable.filter_normal, R.drawable.filter_normal, R.drawable.filter_in1977,
            R.drawable.filter_amaro, R.drawable.filter_brannan, R.drawable.filter_early_bird,
            R.drawable.filter_hefe, R.drawable.filter_hudson, R.drawable.filter_inkwell,
            R.drawable.filter_lomofi, R.drawable.filter_lord_kelvin, R.drawable.filter_nashville,
            R.drawable.filter_rise, R.drawable.filter_sierra, R.drawable.filter_sutro,
            R.drawable.filter_toaster, R.drawable.filter_valencia, R.drawable.filter_walden,
            R.drawable.filter_xproii};


    /**
     * One checkmark view per tile, in tile order, so an index into this list equals a tile
     * position.
     */
    private List<ImageView> selectList = new ArrayList<>();


    /**
     * 功能视图点击监听器
     */
    private ViewClickListener onViewClick;

    /**
     * Filter entries that tiles look up by position; initFilterTypeData fills it once.
     */
    public ExposureUi.FilterList filterList;
    private ExposureUi.FilterAdjuster mFilterAdjuster;
    /**
     * The last filter sent to the camera callback. It is null before any choice and after the
     * default tile is chosen.
     */
    private ExposureUi.CameraSizeInfo filterType;

    public CameraFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        filterList = new ExposureUi.FilterList();
        mContext = context;
    }

    public CameraFilterView(Context context) {
        super(context);
        filterList = new ExposureUi.FilterList();
        mContext = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initFilterTypeData();
    }

    public void initView() {
        filter_image_layout = (LinearLayout) findViewById(R.id.filter_image_layout);

        SeekBar seekBar_filter = (SeekBar) findViewById(R.id.seekBar_filter);
        seekBar_filter.setOnSeekBarChangeListener(this);

        // Clears earlier children so that calling initView again does not add a second row of
        // tiles.
        filter_image_layout.removeAllViews();
        for(int i = 0; i < filter_images.length; i++) {
            // Each tile is inflated without a parent and gets a listener that remembers its index
            // i.
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.filter_item_image, null);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.image_iv);
            TextView textView = (TextView) rootView.findViewById(R.id.image_tv);
            ImageView filter_select = (ImageView) rootView.findViewById(R.id.filter_select);
            selectList.add(filter_select);
            Drawable d = mContext.getResources().getDrawable(filter_images[i]);
            imageView.setImageDrawable(d);
            textView.setText(mContext.getResources().getString(filter_texts[i]));

            rootView.setOnClickListener(new FilterItemClickListener(i));
            filter_image_layout.addView(rootView);
        }
        // Marks the default tile at start; get(0) needs at least one tile to exist.
        selectList.get(0).setVisibility(VISIBLE);
    }

    private void initFilterTypeData() {
        // The list is filled only while empty, so repeated calls add nothing. The calls follow
        // tile order, from default first to Xproll nineteenth, because a tile at position i reads
        // filterTypes.get(i). The six entries after Xproll have no tile.
        if (filterList.filterTypes.size() == 0) {
            filterList.addFilter("default", null);
            filterList.addFilter("Beauty1", ExposureUi.CameraSizeInfo.Beauty2);
            filterList.addFilter("1977", ExposureUi.CameraSizeInfo.I_1977);
            filterList.addFilter("Amaro", ExposureUi.CameraSizeInfo.I_AMARO);
            filterList.addFilter("Brannan", ExposureUi.CameraSizeInfo.I_BRANNAN);
            filterList.addFilter("Earlybird", ExposureUi.CameraSizeInfo.I_EARLYBIRD);
            filterList.addFilter("Hefe", ExposureUi.CameraSizeInfo.I_HEFE);
            filterList.addFilter("Hudson", ExposureUi.CameraSizeInfo.I_HUDSON);
            filterList.addFilter("Inkwell", ExposureUi.CameraSizeInfo.I_INKWELL);
            filterList.addFilter("Lomo", ExposureUi.CameraSizeInfo.I_LOMO);
            filterList.addFilter("LordKelvin", ExposureUi.CameraSizeInfo.I_LORDKELVIN);
            filterList.addFilter("Nashville", ExposureUi.CameraSizeInfo.I_NASHVILLE);
            filterList.addFilter("Rise", ExposureUi.CameraSizeInfo.I_RISE);
            filterList.addFilter("Sierra", ExposureUi.CameraSizeInfo.I_SIERRA);
            filterList.addFilter("sutro", ExposureUi.CameraSizeInfo.I_SUTRO);
            filterList.addFilter("Toaster", ExposureUi.CameraSizeInfo.I_TOASTER);
            filterList.addFilter("Valencia", ExposureUi.CameraSizeInfo.I_VALENCIA);
            filterList.addFilter("Walden", ExposureUi.CameraSizeInfo.I_WALDEN);
            filterList.addFilter("Xproll", ExposureUi.CameraSizeInfo.I_XPROII);
            filterList.addFilter("Contrast", ExposureUi.CameraSizeInfo.CONTRAST);
            filterList.addFilter("Brightness", ExposureUi.CameraSizeInfo.BRIGHTNESS);
            filterList.addFilter("Sepia", ExposureUi.CameraSizeInfo.SEPIA);
            filterList.addFilter("Vignette", ExposureUi.CameraSizeInfo.VIGNETTE);
            filterList.addFilter("ToneCurve", ExposureUi.CameraSizeInfo.TONE_CURVE);
            filterList.addFilter("Lookup (Amatorka)", ExposureUi.CameraSizeInfo.LOOKUP_AMATORKA);
        }
    }
    private void switchFilterTo(String filterName, ExposureUi.CameraSizeInfo filterType) {
        // The stored type is replaced and the callback fired when the current value is null or
        // differs from the new one. Trace: tapping tile 0 twice fires the callback twice, because
        // the stored value stays null. Tapping tile 2 twice fires it once, because the second call
        // finds I_1977 already stored.
        if (this.filterType == null || filterType != this.filterType) {
            this.filterType = filterType;

            if (onViewClick != null) {
                // onViewClick must be a FilterPanelListener, or this cast throws
                // ClassCastException. A null cameraCallback silently drops the change, although
                // this.filterType has already been updated.
                CameraControls.CameraCallback cb = ((FilterPanelListener) onViewClick).host.cameraCallback;
                if (cb != null) {
                    // filterName is null for every tile click.
                    cb.onFilterSelected(filterName, filterType);
                }
            }
        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 功能视图点击监听器
     */
    public interface ViewClickListener {
    }

    /**
     * The listener must be a FilterPanelListener, because show, dismiss and switchFilterTo all
     * cast it to that type.
     */
    public void setOnViewClick(ViewClickListener onViewClick) {
        this.onViewClick = onViewClick;
    }



    /* 检测菜单是否显示 */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }


    /**
     * 显示菜单
     */
    public void show() {
        if (isShowing())
            return;

        setVisibility(VISIBLE);
        // Reports true only on a real change from hidden to shown.
        if (onViewClick != null)
            ((FilterPanelListener) onViewClick).onPanelVisibilityChanged(true);
    }


    /**
     * 隐藏菜单
     */
    public void dismiss() {
        if (getVisibility() != View.VISIBLE)
            return;
        setVisibility(GONE);
        // Reports false only when the panel was visible and has just been hidden.
        if (onViewClick != null) {
            ((FilterPanelListener) onViewClick).onPanelVisibilityChanged(false);
        }
    }

    /**
     * Moves the checkmark back to the default tile. Only the marks change; the stored filterType
     * and the camera callback are left untouched.
     */
    public void cancelSelected() {
        for (int i = 0; i < selectList.size(); i++) {
            ImageView filter_select = selectList.get(i);
            if (i == 0) {
                filter_select.setVisibility(VISIBLE);
            } else {
                filter_select.setVisibility(INVISIBLE);
            }

        }
    }

    /**
     * Click handler bound to one fixed tile position.
     */
    public final class FilterItemClickListener implements OnClickListener {

        public final int position;

        public FilterItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            // Tile 0 means no filter and is sent as a null type. Any other tile sends the
            // filterList entry at the same index; for example, tile 2 sends I_1977.
            if (position == 0) {
                switchFilterTo(null, (ExposureUi.CameraSizeInfo)null);
            } else {
                switchFilterTo(null, filterList.filterTypes.get(position));
            }
            // The mark moves even when switchFilterTo skipped the callback because the filter was
            // unchanged.
            for (int i = 0; i < selectList.size(); i++) {
                ImageView filter_select = selectList.get(i);
                if (i == position) {
                    filter_select.setVisibility(VISIBLE);
                } else {
                    filter_select.setVisibility(INVISIBLE);
                }

            }
        }

    }

    public void startRotateProAnimation(float target, float fromDegree, View view) {
        // Null views are skipped rather than passed to the rotation helper.
        if (view != null) {
            RotationAnimationUtil.animateRotation(target, fromDegree, view);
        }
    }

    public void setRotateProAnimation(float target, float fromDegree) {
        // Collects every tile view first, then rotates each one with the same angles.
        ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < filter_image_layout.getChildCount(); i++) {
            views.add(filter_image_layout.getChildAt(i));
        }
        for (View view : views) {
            startRotateProAnimation(target, fromDegree, view);
        }
    }
    public void selectedNextTab() {

    }

    public void selectedPrevTab() {

    }
}
