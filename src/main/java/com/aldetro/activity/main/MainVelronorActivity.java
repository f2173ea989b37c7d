/*
 * Main screen for the MGS device, given to BaseMainActivity as a single tab of device cards
 * holding one device. Selecting the card opens the connect dialog, and the multi-select answer
 * comes from checkAllRequirements. Each time the screen resumes, it asks AppConfig to check and
 * stop any scan.
 */
package com.aldetro.activity.main;

import com.aldetro.photo.base.BaseMainActivity;
import com.aldetro.photo.fragment.CardDeviceFragment;

import java.util.ArrayList;
import java.util.List;

import app.media.AppConfig;
import app.media.DeviceType;
import app.media.FragmentSlot;

public class MainVelronorActivity extends BaseMainActivity {
    public CardDeviceFragment cardDeviceFragment;

    @Override
    public final DeviceType[] getConnectableDevices() {
        List<DeviceType> list = new ArrayList<>();
        list.add(DeviceType.MGS);
        return list.toArray(new DeviceType[list.size()]);
    }

    @Override
    public final List<FragmentSlot> createTabs() {
        List<FragmentSlot> cardData = new ArrayList<>();

        FragmentSlot tab1 = new FragmentSlot();
        // An icon id of 0 means no icon is supplied for this tab.
        tab1.containerId = 0;
        List<DeviceType> list =  new ArrayList<>();
        list.add(DeviceType.MGS);
        // The cast holds because list is created as an ArrayList just above.
        cardDeviceFragment = CardDeviceFragment.newInstance((ArrayList<DeviceType>) list);
        tab1.fragment = cardDeviceFragment;
        // The only tab: its strip is hidden, so it starts selected or its card is never shown.
        tab1.selected = true;
        cardData.add(tab1);

        // Assigned on the same instance held in tab1, before the slot list is returned.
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

        return cardData;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Called after the base resume on every return to this screen, not only at first launch.
        AppConfig.getInstance().checkAndStopScan();
    }
}
