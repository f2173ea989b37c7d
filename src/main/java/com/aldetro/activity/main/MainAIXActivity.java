/*
 * Main screen for the AIX_V1 device that builds its own bottom tab bar instead of going through
 * BaseMainActivity. The three slots are home (ScreenTrackerFragment), album and me, and each gets
 * a custom tab view with an icon and a text label. Each tab's tag holds its slot index, and tab
 * switching is handled by TabSelectionListener. The back key sends the user to the home screen
 * instead of closing this activity.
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
import com.aldetro.photo.album.AlbumMediaFragment;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.fragment.MeFragment;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.screendetector.ScreenTrackerFragment;

import java.util.ArrayList;
import java.util.List;

import app.media.DeviceType;
import app.media.FragmentSlot;
import app.media.TabSelectionListener;

public class MainAIXActivity extends BaseActivity {
    /**
     * Slots in tab order; a tab's tag is its index in this list.
     */
    public final ArrayList<FragmentSlot> tabItems = new ArrayList<>();
    public TabLayout tabLayout;

    @Override
    public final DeviceType[] getConnectableDevices() {
        List<DeviceType> list = new ArrayList<>();
        list.add(DeviceType.AIX_V1);
        return list.toArray(new DeviceType[list.size()]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base setup sees them.
        hideNavigationBar = false;
        useStatusBarHelper = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_main);

        tabLayout = findViewById(R.id.tab_main);

        List<FragmentSlot> cardData = new ArrayList<>();

        FragmentSlot tab1 = new FragmentSlot();
        tab1.containerId = R.drawable.d_main_home_select;
        tab1.fragment = new ScreenTrackerFragment();
        tab1.selected = true;
        // position holds a string resource that the tab loop passes to setText; a value of 0 hides
        // the label.
        tab1.position = R.string.home_main;
        cardData.add(tab1);

        FragmentSlot tab2 = new FragmentSlot();
        tab2.containerId = R.drawable.d_main_album_select;
        tab2.fragment = AlbumMediaFragment.newInstance(false);
        tab2.position = R.string.album_title;
        cardData.add(tab2);

        FragmentSlot tab3 = new FragmentSlot();
        tab3.containerId = R.drawable.d_main_me_select;
        tab3.fragment = new MeFragment();
        tab3.position = R.string.about_us;
        cardData.add(tab3);

        // Cleared first so the list holds exactly the slots built in this call.
        tabItems.clear();
        tabItems.addAll(cardData);

        // The bar is hidden only for a single slot; with the three slots above it stays visible.
        if (cardData.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        }

        // Added before the tabs, so the listener also receives the selection made when the home
        // tab is added as selected.
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
        // 添加标签
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabItems.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_tab_main, null);
            TextView tv_tab = view.findViewById(R.id.tv_tab);
            ImageView iv_tab = view.findViewById(R.id.iv_tab);
            FragmentSlot item = tabItems.get(i);
            // An icon id of 0 means no icon, so the image view is hidden instead of being given an
            // invalid resource.
            if (item.containerId == 0) {
                iv_tab.setVisibility(View.GONE);
            } else {
                iv_tab.setImageResource(item.containerId);
                iv_tab.setVisibility(View.VISIBLE);
            }

            if (item.position == 0) {
                tv_tab.setVisibility(View.GONE);
            } else {
                tv_tab.setText(item.position);
                tv_tab.setVisibility(View.VISIBLE);
            }

            TabLayout.Tab tab = tabLayout.newTab();
            // The index stored here links the tab back to its slot in tabItems.
            tab.setTag(i);
            tab.setCustomView(view);
            // Passing selected as true for the home slot selects it as it is added, which also
            // triggers the listener.
            tabLayout.addTab(tab, item.selected);
        }
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back starts the launcher's home intent and returns true, which skips the default
        // handling that would finish this activity; the activity stays alive in the background.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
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
