/*
 * Main screen for the Gimbal_Play device that builds its own three-slot tab bar: a device home tab
 * (MainDeviceFragment), album and me, with the home tab selected. The device fragment receives the
 * device type in its arguments and reports back through a MainDeviceListener bound to this
 * activity. Tab changes go to TabSwitchListener through each tab's index tag. Connect status
 * events either open CameraAldetroActivity or close the dialog, and back sends the user to the
 * home screen.
 */
package com.aldetro.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.aldetro.activity.camera.CameraAldetroActivity;
import com.aldetro.photo.album.AlbumMediaFragment;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.fragment.MainDeviceFragment;
import com.aldetro.photo.fragment.MeFragment;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ConnectState;
import app.media.DeviceType;
import app.media.EventBusSubscribe;
import app.media.FragmentSlot;
import app.media.MainDeviceListener;
import app.media.StatusEvent;
import app.media.TabSwitchListener;

public class MainGimbalPlayActivity extends BaseActivity {
    /**
     * Slots in tab order; the tag set on each tab indexes into this list.
     */
    public final ArrayList<FragmentSlot> tabItems = new ArrayList<>();
    /**
     * The home tab's fragment, kept so the device callback can be attached after it is created.
     */
    public MainDeviceFragment mainDeviceFragment;
    public TabLayout tabLayout;

    @Override
    public final DeviceType[] getConnectableDevices() {
        List<DeviceType> list = new ArrayList<>();
        list.add(DeviceType.Gimbal_Play);
        return list.toArray(new DeviceType[list.size()]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // All three flags are set before super.onCreate so the base setup sees them.
        showPrivacyPolicy = true;
        hideNavigationBar = false;
        useStatusBarHelper = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_main);

        tabLayout = findViewById(R.id.tab_main);

        List<FragmentSlot> cardData = new ArrayList<>();

        FragmentSlot tab1 = new FragmentSlot();
        tab1.containerId = R.drawable.d_main_home_select;

        List<DeviceType> list = new ArrayList<>();
        list.add(DeviceType.Gimbal_Play);
        // Takes the list's single element, so deviceType is always Gimbal_Play, matching
        // getConnectableDevices.
        DeviceType deviceType = ((ArrayList<DeviceType>) list).get(0);
        MainDeviceFragment deviceFragment = new MainDeviceFragment();
        Bundle args = new Bundle();
        // One enum value is stored under this key, not a list; an enum is Serializable, so
        // putSerializable accepts it.
        args.putSerializable("cardDatas", deviceType);
        deviceFragment.setArguments(args);
        mainDeviceFragment = deviceFragment;
        tab1.fragment = deviceFragment;
        tab1.selected = true;
        cardData.add(tab1);
        // Attached to the same instance placed in tab1, so callbacks from the visible fragment
        // reach this activity.
        mainDeviceFragment.deviceCallback = new MainDeviceListener(this);

        FragmentSlot tab2 = new FragmentSlot();
        tab2.containerId = R.drawable.d_main_album_select;
        tab2.fragment = AlbumMediaFragment.newInstance(false);
        cardData.add(tab2);

        FragmentSlot tab3 = new FragmentSlot();
        tab3.containerId = R.drawable.d_main_me_select;
        tab3.fragment = new MeFragment();
        cardData.add(tab3);

        // Cleared first so the list holds exactly the three slots built here.
        tabItems.clear();
        tabItems.addAll(cardData);

        // With three slots this stays false and the bar is shown.
        if (cardData.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        }

        // Registered before any tab is added, so selecting the home tab in addTab below also
        // reaches the listener.
        tabLayout.addOnTabSelectedListener(new TabSwitchListener(this));
        // 添加标签
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabItems.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_tab_main, null);
            TextView tv_tab = view.findViewById(R.id.tv_tab);
            ImageView iv_tab = view.findViewById(R.id.iv_tab);
            FragmentSlot item = tabItems.get(i);
            // An icon id of 0 hides the image instead of loading a resource.
            if (item.containerId == 0) {
                iv_tab.setVisibility(View.GONE);
            } else {
                iv_tab.setImageResource(item.containerId);
                iv_tab.setVisibility(View.VISIBLE);
            }

            // No slot in this activity sets position, so whether a label shows depends on
            // FragmentSlot's default value.
            if (item.position == 0) {
                tv_tab.setVisibility(View.GONE);
            } else {
                tv_tab.setText(item.position);
                tv_tab.setVisibility(View.VISIBLE);
            }

            TabLayout.Tab tab = tabLayout.newTab();
            // The tag is the slot index used to find the matching entry in tabItems.
            tab.setTag(i);
            tab.setCustomView(view);
            tabLayout.addTab(tab, item.selected);
        }

        // Reset only after the tabs and callbacks are in place.
        BaseActivity.resetBleManager();
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onBleMessageEvent(
            StatusEvent statusEvent) {
        // Success opens CameraAldetroActivity, and failure only dismisses the connecting dialog.
        if (statusEvent.status.equals(ConnectState.ConnectSmoothly)) {// success
            startActivity(new Intent(MainGimbalPlayActivity.this, CameraAldetroActivity.class));
        } else if (statusEvent.status.equals(ConnectState.ConnectFail)) {
            bleConnectingDialog.dismiss();
        } else if (statusEvent.status.equals(ConnectState.DisConnected)) {

        }
    }


    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back opens the launcher's home screen and returns true, so the activity is not finished
        // by the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //home键效果！
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
