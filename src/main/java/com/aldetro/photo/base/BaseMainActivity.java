/*
 * Base main screen that builds a bottom TabLayout from the slots a subclass returns, and needs the
 * back key pressed twice to close. onCreate copies createTabs into tabItems and inflates one
 * custom tab view per slot. MainTabListener is registered before the tabs are added, so a tab
 * selected while it is being added already reaches the listener. onBackPressed works through the
 * static BaseActivity.sPermissionPrompted flag: the first press shows a toast, sets the flag and
 * posts a ResetFlagTask2 for two seconds later. A press while the flag is set cancels the shared
 * toasts and finishes the activity.
 */
package com.aldetro.photo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import app.media.AppUtils;
import app.media.DeviceProtocol;
import app.media.FragmentSlot;
import app.media.MainTabListener;
import app.media.ResetFlagTask2;

public abstract class BaseMainActivity extends BaseActivity {
    public TabLayout tabLayout;
    public final ArrayList tabItems = new ArrayList<>();

    /**
     * 再按一次退出程序
     */
    @Override
    public final void onBackPressed() {
        // The flag is a static field of BaseActivity, so its value is shared by every instance
        // that reads it, not kept per activity.
        if (!BaseActivity.sPermissionPrompted) {
            BaseActivity.sPermissionPrompted = true;
            showToast(BaseMainActivity.this.getString(R.string.toast_click_out));
            // Each first press posts the reset task to the shared main-looper handler; no extra thread is started.
            AppUtils.mainHandler.postDelayed(new ResetFlagTask2(), 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            // Both shared toasts from DeviceProtocol are cancelled so neither stays on screen
            // after finish. Either may be null and is then skipped.
            Toast rotateToast = DeviceProtocol.rotateToast;
            if (rotateToast != null) {
                rotateToast.cancel();
            }
            Toast toast = DeviceProtocol.toast;
            if (toast != null) {
                toast.cancel();
            }
            finish();
        }
    }

    public abstract List<FragmentSlot> createTabs();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while BaseActivity.onCreate
        // runs.
        showPrivacyPolicy = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_main);
        tabLayout = findViewById(R.id.tab_main);
        List<FragmentSlot> slotList = createTabs();
        tabItems.clear();
        tabItems.addAll(slotList);
        // With one slot the strip is hidden, but the loop below still adds that tab, so the
        // listener and selection run as they do with several tabs.
        if (slotList.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        }
        //添加监听事件
        tabLayout.addOnTabSelectedListener(new MainTabListener(BaseMainActivity.this));
        // Cleared first so the strip holds exactly one tab per slot, in tabItems order.
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabItems.size(); i++) {
            View tab = LayoutInflater.from(BaseMainActivity.this)
                    .inflate(R.layout.item_tab_main, null);
            TextView textView = tab.findViewById(R.id.tv_tab);
            ImageView imageView = tab.findViewById(R.id.iv_tab);
            FragmentSlot tabItem = (FragmentSlot) tabItems.get(i);
            // containerId is used as an image resource id and position as a string resource id; 0
            // in either hides that view. For example, a slot with containerId 0 and a non-zero
            // position shows text only.
            if (tabItem.containerId == 0) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setImageResource(tabItem.containerId);
                imageView.setVisibility(View.VISIBLE);
            }
            if (tabItem.position == 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(tabItem.position);
                textView.setVisibility(View.VISIBLE);
            }
            TabLayout.Tab tab1 = tabLayout.newTab();
            // The tag is the slot's index in tabItems, so a handler can map a selected tab back to
            // its slot.
            tab1.setTag(i);
            tab1.setCustomView(tab);
            // The slot's selected flag decides whether this tab is selected as it is added.
            tabLayout.addTab(tab1, tabItem.selected);
        }
    }
}
