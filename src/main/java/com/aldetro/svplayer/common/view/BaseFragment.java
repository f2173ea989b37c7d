/*
 * Uses the same three-hook setup as the dialog base, on top of BaseThreadHandlerFragment: initData
 * on attach, inflation of getLayoutId, then initView, after which viewReady turns true.
 * TickFragment reads viewReady to skip ticks until initView has finished.
 */
package com.aldetro.svplayer.common.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldetro.svkit.basic.fragments.BaseThreadHandlerFragment;

public abstract class BaseFragment extends BaseThreadHandlerFragment {

    public boolean viewReady;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initData();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Set after initView returns, so a tick gated on this flag sees finished views. Nothing in
        // this class sets it back to false.
        viewReady = true;
    }

    /**
     * 获取layoutId
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 视图初始化
     */
    public abstract void initView(View rootView);

    /**
     * 数据初始化
     */
    public abstract void initData();
}
