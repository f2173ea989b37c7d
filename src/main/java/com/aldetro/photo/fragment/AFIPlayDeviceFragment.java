/*
 * Inflates a device layout and connects its search button to a shared click listener with action
 * code 0; the fragment keeps no other state.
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

import app.media.FragmentActionClickListener;

public class AFIPlayDeviceFragment extends BaseFragment {
    public Button searchButton;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchButton = view.findViewById(R.id.search_device);
        getActivity();
        // The listener receives this fragment and the number 0, so what a click does is decided
        // inside that listener, not here.
        searchButton.setOnClickListener(new FragmentActionClickListener(this, 0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_afi_device, container, false);
    }
}
