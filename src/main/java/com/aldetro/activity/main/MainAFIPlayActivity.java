/*
 * Main screen for AFI_V5 and AFI_D2 devices, built as three tabs for BaseMainActivity: device
 * cards first and selected, then playback, then me. A selected card opens the connect dialog, and
 * the multi-select answer comes from checkAllRequirements. A smooth-connect status opens
 * CameraAFIPlayActivity, a failure closes the connecting dialog, and the BLE manager is reset once
 * during onCreate.
 */
package com.aldetro.activity.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cap.playback.CAPPlaybackFragment;

import com.aldetro.activity.camera.CameraAFIPlayActivity;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.BaseMainActivity;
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

public class MainAFIPlayActivity extends BaseMainActivity {
    public CardDeviceFragment cardDeviceFragment;

    @Override
    public final DeviceType[] getConnectableDevices() {
        // Same two devices, in the same order, as the card list built in createTabs; change both
        // together.
        return new DeviceType[]{
                DeviceType.AFI_V5,
                DeviceType.AFI_D2
        };
    }

    @Override
    public final List<FragmentSlot> createTabs() {
        List<FragmentSlot> cardData = new ArrayList<>();

        // Built first, so the device tab is slot 0, ahead of playback and me.
        FragmentSlot tab2 = new FragmentSlot();
        tab2.containerId = R.drawable.d_main_device_select;
        List<DeviceType> list =  new ArrayList<>();
        list.add(DeviceType.AFI_V5);
        list.add(DeviceType.AFI_D2);
        // The cast holds because list is created as an ArrayList just above.
        cardDeviceFragment = CardDeviceFragment.newInstance((ArrayList<DeviceType>) list);
        tab2.fragment = cardDeviceFragment;
        // Only this slot is marked selected, so the app opens on the device cards.
        tab2.selected = true;
        cardData.add(tab2);

        // Set after newInstance on the returned instance, so it is in place before the fragment is
        // returned to the base class.
        cardDeviceFragment.selectionListener = new CardDeviceFragment.SelectionListener() {
            @Override
            public void onDeviceSelected(DeviceType dt) {
                showConnectDialog(dt, true);
            }

            @Override
            public boolean isMultiSelect() {
                return checkAllRequirements();
            }
        };

        FragmentSlot tab1 = new FragmentSlot();
        tab1.containerId = R.drawable.d_main_album_select;
        Fragment playbackFragment = new CAPPlaybackFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBack", false);
        playbackFragment.setArguments(args);
        tab1.fragment = playbackFragment;
        cardData.add(tab1);

        FragmentSlot tab3 = new FragmentSlot();
        tab3.containerId = R.drawable.d_main_me_select;
        tab3.fragment = new MeFragment();
        cardData.add(tab3);

        return cardData;
    }


    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onBleMessageEvent(StatusEvent event) {
        // A DisConnected status, like any other state apart from these two, has no effect here.
        if (event.status.equals(ConnectState.ConnectSmoothly)) {
            startActivity(new Intent(MainAFIPlayActivity.this, CameraAFIPlayActivity.class));
        } else if (event.status.equals(ConnectState.ConnectFail)) {
            bleConnectingDialog.dismiss();
        } else if (event.status.equals(ConnectState.DisConnected)) {

        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset once after the base setup, not on each resume as in MainACPlayActivity.
        BaseActivity.resetBleManager();
    }

}
