/*
 * Splits dialog setup into three hooks called in lifecycle order: initData in onAttach, inflation
 * of getLayoutId in onCreateView, then initView with the inflated root in onViewCreated. initData
 * runs before any view exists, so it must not touch views.
 */
package com.aldetro.svplayer.common.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initData();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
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
    public abstract void initView(View view);

    /**
     * 数据初始化
     */
    public abstract void initData();

}
