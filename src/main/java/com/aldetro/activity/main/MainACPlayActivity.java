/*
 * Main screen for SmartXR devices, plus SmartS1 when MyApplication reports isAcplay. It gives
 * BaseMainActivity a device list and three tabs: playback, device cards and me. The device tab
 * starts selected. Tapping a card opens the connect dialog. A found device moves the card list and
 * page indicator to that device's index. A smooth-connect status launches CameraACPlayActivity,
 * while a failed connect only closes the connecting dialog.
 */
package com.aldetro.activity.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cap.playback.CAPPlaybackFragment;

import com.aldetro.activity.camera.CameraACPlayActivity;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.BaseMainActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.fragment.CardDeviceFragment;
import com.aldetro.photo.fragment.MeFragment;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ConnectState;
import app.media.DeviceType;
import app.media.EventBusSubscribe;
import app.media.FragmentSlot;
import app.media.StatusEvent;

public class MainACPlayActivity extends BaseMainActivity {
    /**
     * Assigned in createTabs; onDeviceFound reads it with no null check, so it relies on
     * createTabs having run first.
     */
    public CardDeviceFragment cardDeviceFragment;

    @Override
    public final DeviceType[] getConnectableDevices() {
        // Built from getDevices so the connectable set and the card list share one order.
        List<DeviceType> list = getDevices();
        return list.toArray(new DeviceType[list.size()]);
    }

    /**
     * Order is significant because onDeviceFound maps a device to a card by its index here:
     * SmartXR is 0 and SmartS1 is 1, or the list holds only SmartXR when isAcplay is false.
     */
    public final List<DeviceType> getDevices() {
        List<DeviceType> list = new ArrayList<>();
        list.add(DeviceType.SmartXR);
        if (MyApplication.instance.isAcplay()) {
            list.add(DeviceType.SmartS1);
        }
        return list;
    }


    @Override
    public final List<FragmentSlot> createTabs() {
        List<FragmentSlot> cardData = new ArrayList<>();
        FragmentSlot tab1 = new FragmentSlot();
        tab1.containerId = R.drawable.d_main_album_select;
        Fragment playbackFragment = new CAPPlaybackFragment();
        Bundle args = new Bundle();
        // Placed in the arguments before the fragment is handed to its slot, so the value is
        // present whenever the fragment reads its arguments.
        args.putBoolean("showBack", false);
        playbackFragment.setArguments(args);
        tab1.fragment = playbackFragment;
        cardData.add(tab1);

        FragmentSlot tab2 = new FragmentSlot();
        tab2.containerId = R.drawable.d_main_device_select;
        // getDevices returns a fresh ArrayList on every call, so the cast holds and the cards
        // follow the same order that onDeviceFound indexes.
        cardDeviceFragment = CardDeviceFragment.newInstance((ArrayList<DeviceType>) getDevices());
        tab2.fragment = cardDeviceFragment;
        // The device tab is second in the list but is the one that starts selected.
        tab2.selected = true;
        cardData.add(tab2);
        cardDeviceFragment.selectionListener = new CardDeviceFragment.SelectionListener() {
            @Override
            public void onDeviceSelected(DeviceType dt) {
                showConnectDialog(dt, true);
            }

            @Override
            public boolean isMultiSelect() {
                // Queried at call time, so the answer follows the current result of
                // checkAllRequirements rather than a value fixed at creation.
                return checkAllRequirements();
            }
        };

        FragmentSlot tab3 = new FragmentSlot();
        tab3.containerId = R.drawable.d_main_me_select;
        tab3.fragment = new MeFragment();
        cardData.add(tab3);

        return cardData;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so both flags are already in place while the base onCreate
        // runs.
        hideNavigationBar = false;
        useStatusBarHelper = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDeviceFound(DeviceType deviceType) {
        // A device missing from getDevices gives -1, which is passed on unchanged to both views
        // below.
        int index = getDevices().indexOf(deviceType);
        CardDeviceFragment fragment = cardDeviceFragment;
        fragment.cardRecyclerView.setSelected(index);
        fragment.pageIndicator.setSelectedPage(index);
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onBleMessageEvent(StatusEvent event) {
        // Only the success and failure states act; a DisConnected status falls through with no
        // effect.
        if (event.status.equals(ConnectState.ConnectSmoothly)) {
            startActivity(new Intent(MainACPlayActivity.this, CameraACPlayActivity.class));
        } else if (event.status.equals(ConnectState.ConnectFail)) {
            bleConnectingDialog.dismiss();
        } else if (event.status.equals(ConnectState.DisConnected)) {

        }
    }


    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, including a return from CameraACPlayActivity, not just on first
        // launch.
        BaseActivity.resetBleManager();
    }

}
