/*
 * Inflates a device layout whose search button sends clicks to FragmentActionClickListener with
 * code 14. The button's label is refreshed on every resume from scanFlag on the AppConfig shared
 * instance.
 */
package com.aldetro.photo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.aldetro.photo.base.BaseFragment;
import com.aldetro.photo.velronorGimbal.R;

import app.media.AppConfig;
import app.media.FragmentActionClickListener;

public class YinyanDeviceFragment extends BaseFragment {
    public Button searchButton;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchButton = view.findViewById(R.id.search_device);
        getActivity();
        searchButton.setOnClickListener(new FragmentActionClickListener(this, 14));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yinyan_device, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so coming back from another screen picks up a changed flag. True
        // shows the dialog_goto_camera label and false shows item_device_link; searchButton is set
        // in onViewCreated, which runs before onResume.
        if (AppConfig.getInstance().scanFlag) {
            searchButton.setText(R.string.dialog_goto_camera);
        } else {
            searchButton.setText(R.string.item_device_link);
        }
    }
}
