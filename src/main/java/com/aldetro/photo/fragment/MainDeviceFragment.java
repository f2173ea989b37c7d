/*
 * Shows a single device: it reads one DeviceType from the "cardDatas" argument, puts its name in
 * the label and sends search clicks to ClickDispatcher with code 9. The status bar is white with
 * dark icons on creation and whenever the fragment is unhidden.
 */
package com.aldetro.photo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.just.agentweb.R;
import com.aldetro.photo.base.BaseFragment;

import app.media.ClickDispatcher;
import app.media.DeviceType;

public class MainDeviceFragment extends BaseFragment {
    public TextView searchDeviceText;
    public DeviceType deviceData;
    public DeviceCallback deviceCallback;

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            statusBarDarkFont = true;
            // R here is imported from a library package, while the layout and view ids below use
            // the app's own R by full name.
            statusBarColor = R.color.white;
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        statusBarDarkFont = true;
        hideNavigationBar = false;
        super.onViewCreated(view, savedInstanceState);
        searchDeviceText = view.findViewById(com.aldetro.photo.velronorGimbal.R.id.search_device);
        ImageView officialImage = view.findViewById(com.aldetro.photo.velronorGimbal.R.id.iv_official);
        TextView nameText = view.findViewById(com.aldetro.photo.velronorGimbal.R.id.tv_name);
        // The label is optional, but deviceData must be non-null, so the fragment needs a
        // "cardDatas" argument holding one DeviceType.
        if (nameText != null) {
            nameText.setText(deviceData.getDisplayName2());
        }
        searchDeviceText.setOnClickListener(new ClickDispatcher(this, 9));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This is the same key CardDeviceFragment uses, but here it holds one DeviceType
            // instead of a list.
            deviceData = (DeviceType) getArguments().getSerializable("cardDatas");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.aldetro.photo.velronorGimbal.R.layout.fragment_main_device, container, false);
    }

    public interface DeviceCallback {
    }
}
