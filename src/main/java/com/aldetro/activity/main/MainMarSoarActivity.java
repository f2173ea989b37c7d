/*
 * Builds a four-tab main screen from FragmentSlot entries handed to BaseMainActivity. The tabs are
 * a device fragment, an album, an UpgradeFragment and a web page, each paired with a drawable. The
 * device tab starts selected. Of the status events, only a failed connect acts, by dismissing the
 * inherited connecting dialog. Each resume clears two static MyApplication flags.
 */
package com.aldetro.activity.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.aldetro.photo.album.AlbumMediaFragment;
import com.aldetro.photo.base.BaseMainActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.fragment.WebViewFragment;
import com.aldetro.photo.fragment.YinyanDeviceFragment;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import me.obraro.pantilt.upgrade.ui.UpgradeFragment;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ConnectState;
import app.media.EventBusSubscribe;
import app.media.FragmentSlot;
import app.media.StatusEvent;

public class MainMarSoarActivity extends BaseMainActivity {
    @Override
    public List<FragmentSlot> createTabs() {
        List<FragmentSlot> slots = new ArrayList<FragmentSlot>();

        FragmentSlot deviceSlot = new FragmentSlot();
        // containerId is given a drawable resource here rather than a layout id, and each slot
        // gets its own.
        deviceSlot.containerId = R.drawable.d_main_device_select;
        deviceSlot.fragment = new YinyanDeviceFragment();
        // Only this slot is marked selected, so the device tab is the initial one.
        deviceSlot.selected = true;
        slots.add(deviceSlot);

        FragmentSlot albumSlot = new FragmentSlot();
        albumSlot.containerId = R.drawable.d_main_album_select;
        albumSlot.fragment = AlbumMediaFragment.newInstance(false);
        slots.add(albumSlot);

        FragmentSlot settingSlot = new FragmentSlot();
        settingSlot.containerId = R.drawable.d_main_setting_select;
        Fragment slotF2=new UpgradeFragment();
        // setArguments has to run before the fragment is attached, so the Bundle is built here
        // alongside the fragment. The same holds for the web page slot below.
        Bundle args = new Bundle();
        args.putBoolean("showBack",false);
        slotF2.setArguments(args);
        settingSlot.fragment = slotF2;
        slots.add(settingSlot);

        FragmentSlot meSlot = new FragmentSlot();
        meSlot.containerId = R.drawable.d_main_me_select;
        Fragment slotF3=new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("openUrl","https://vendor.example/");
        bundle.putBoolean("openSHowBack",false);
        slotF3.setArguments(bundle);
        meSlot.fragment = slotF3;
        slots.add(meSlot);

        return slots;
    }


    @Override
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent event) {
        if (!event.status.equals(ConnectState.ConnectSmoothly)) {
            if (event.status.equals(ConnectState.ConnectFail)) {
                bleConnectingDialog.dismiss();
            } else if (event.status.equals(ConnectState.DisConnected)) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both static flags are cleared on every resume, not just the first, so code that reads
        // them sees false whenever this screen is back in front.
        MyApplication.appInitialized = false;
        MyApplication.logEnabled = false;
    }
}
