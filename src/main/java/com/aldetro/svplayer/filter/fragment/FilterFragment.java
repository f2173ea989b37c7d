/*
 * Filter picker panel for one clip of the edit. initData reads the clip index from the arguments
 * and fetches that clip's current filter from EditVideoModel. initView then builds the horizontal
 * filter list and the strength seek bar, and feeds the configured filter list straight into
 * onFilterListLoaded, which preselects the entry matching the current filter. Because
 * onFilterListLoaded reads initialFilter, initData's result must be in place before initView calls
 * it. The back button calls closeListener.restoreControls, the apply-all button pushes the
 * selected filter to every clip, and onResume and onPause resume and pause playback through
 * SettingsRegistry.
 */
package com.aldetro.svplayer.filter.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svplayer.R;
import com.aldetro.svplayer.capture.adapter.LinearItemDecoration;
import com.aldetro.svplayer.common.adapter.FilterAdapter;
import com.aldetro.svplayer.common.data.FilterBean;
import com.aldetro.svplayer.common.data.FilterConfigManager;
import com.aldetro.svplayer.common.view.BaseFragment;
import com.aldetro.svplayer.widgets.TouchEventWrapper;

import java.util.ArrayList;
import java.util.List;

import app.media.EditActionListener;
import app.media.DeviceModel;
import app.media.EditVideoModel;
import app.media.FilterListReceiver;
import app.media.FilterSelectListener;
import app.media.CollectionChecks;
import app.media.SettingsRegistry;
import app.media.StrengthSeekBarListener;
import app.media.ToastUtil;

public class FilterFragment extends BaseFragment implements FilterListReceiver, View.OnClickListener {
    /**
     * Position of the clip being edited, read from "KEY_VIDEO_INDEX".
     */
    public int videoIndex;
    public EditActionListener closeListener;

    public TextView strengthText;
    public SeekBar strengthSeekBar;
    public TouchEventWrapper progressWrapper;
    public FilterAdapter filterAdapter;
    /**
     * Index into the adapter's items; the apply-all button reads it.
     */
    public int selectedIndex;
    public FilterBean initialFilter;

    @Override
    public final void onFilterListLoaded(List<FilterBean> list) {
        // Matches by name. On a match it copies the stored strength into the list entry and into
        // the seek bar as a percentage, so 0.75 becomes 75. If no name matches, the selection
        // stays at 0.
        selectedIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            FilterBean bean = list.get(i);
            if (bean.getName().equals(initialFilter.getName())) {
                bean.setStrength(initialFilter.getStrength());
                strengthSeekBar.setProgress((int) (initialFilter.getStrength() * 100));
                selectedIndex = i;
                break;
            }
        }
        FilterAdapter adapter = filterAdapter;
        int index = selectedIndex;
        adapter.initialized = true;
        // The index is clamped into 0..size-1 before use. For an empty list the adapter's items
        // stay as they were, although initialized has already been set.
        if (CollectionChecks.isNotEmpty(list) && index <= list.size()) {
            int clamped = MathUtils.clamp(index, 0, list.size() - 1);
            adapter.selectedPosition = clamped;
            ArrayList items = adapter.items;
            // Replaces the adapter's contents with the new list instead of appending to it.
            items.clear();
            items.addAll(list);
            ((FilterBean) items.get(clamped)).setSelected(true);
            adapter.notifyDataSetChanged();
            // Reports the preselected position to the adapter's listener, the FilterSelectListener
            // set in initView, just as a user pick would be reported.
            FilterAdapter.FilterSelectListener listener = adapter.listener;
            if (listener != null) {
                FilterBean selectedBean = (FilterBean) items.get(clamped);
                listener.onItemSelected(clamped);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_filter;
    }

    @Override
    public final void initData() {
        // Without arguments, videoIndex stays 0 and initialFilter stays null.
        if (getArguments() != null) {
            videoIndex = getArguments().getInt("KEY_VIDEO_INDEX");
            initialFilter = EditVideoModel.getInstance().getFilterEntity(videoIndex);
        }
    }

    @Override
    public final void initView(View rootView) {
        rootView.setPadding(0, 0, 0, 0);

        // 应用到全部片段
        TextView tvApplyAll = rootView.findViewById(R.id.fragment_filter_tv_apply_all);
        tvApplyAll.setOnClickListener(this);

        // 返回
        ImageView ivBack = rootView.findViewById(R.id.fragment_filter_iv_back);
        ivBack.setOnClickListener(this);

        strengthText = rootView.findViewById(R.id.fragment_filter_tv_strength);
        strengthSeekBar = rootView.findViewById(R.id.fragment_filter_sb_strength);
        strengthSeekBar.setOnSeekBarChangeListener(new StrengthSeekBarListener(this));

        progressWrapper = rootView.findViewById(R.id.sb_progress_wrapper);
        RecyclerView filterRV = rootView.findViewById(R.id.fragment_filter_rv_filters);
        filterAdapter = new FilterAdapter();
        filterAdapter.listener = new FilterSelectListener(this);
        filterRV.setHasFixedSize(true);
        filterRV.addItemDecoration(new LinearItemDecoration(DeviceModel.dpToPx(getContext(), 16)));
        filterRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        filterRV.setAdapter(filterAdapter);

        FilterConfigManager filterConfigManager = FilterConfigManager.getInstance();
        // The config list is read synchronously here, so the filters are shown as soon as the view
        // is built.
        onFilterListLoaded(filterConfigManager.getFilterConfigList());
    }

    @Override
    public final void onResume() {
        super.onResume();
        SettingsRegistry.getSettings().play();
    }

    @Override
    public final void onPause() {
        super.onPause();
        SettingsRegistry.getSettings().pause();
    }


    @Override
    public final void onClick(View v) {
        int id = v.getId();

        if (id == R.id.fragment_filter_iv_back) {
            if (closeListener != null) {
                closeListener.restoreControls();
            }
        } else if (id == R.id.fragment_filter_tv_apply_all) {
            // Takes the adapter entry at selectedIndex and applies it to every clip through
            // EditVideoModel, then confirms with a toast.
            FilterBean filterBean = filterAdapter.items.get(selectedIndex);
            EditVideoModel.getInstance().applyFilterToAll(filterBean);
            ToastUtil.showToast("已应用到全部片段");
        }
    }
}
