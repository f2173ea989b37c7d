/*
 * Shows the About screen: a title bar whose stop action goes back, and a navigation menu whose
 * items and header depend on the brand. onCreate sets three bar flags before super.onCreate, hides
 * the language item, then shows or hides further items by the first brand check that holds. It
 * sends item selection to CallbackDispatcher2 and fills the header with the app name and version.
 * onResume reports each resume to MobclickAgent.
 */
package com.aldetro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.hjq.bar.TitleBar;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import com.umeng.analytics.MobclickAgent;
import app.media.AppIdProvider;
import app.media.CallbackDispatcher2;
import app.media.CommonHelpers;
import app.media.PlaybackControl2;

public class AboutActivity extends BaseActivity{
    public static final int DEFAULT_INDEX = 0;

    public NavigationView navigationView;
    public TextView headerTitle;
    public TextView headerInfo;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        useImmersionBar = false;
        useStatusBarHelper = true;
        hideNavigationBar = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TitleBar titleBar = findViewById(R.id.toolBar);
        // Only stop does anything: it calls onBackPressed, so the title bar's stop callback leaves
        // the screen like the back key, while start2 is empty.
        titleBar.setOnTitleBarListener(new PlaybackControl2() {
            @Override
            public final void start2() {}

            @Override
            public final void stop() {
                onBackPressed();
            }
        });

        navigationView = findViewById(R.id.nv_menu);
        // getHeaderView(0) returns the first header of the menu, which holds the title and info
        // text views filled at the end of onCreate.
        View headView = navigationView.getHeaderView(0);
        ImageView headIcon = (ImageView) headView.findViewById(R.id.imageView);
        headerTitle = headView.findViewById(R.id.tv_left_menu_title);
        headerInfo = headView.findViewById(R.id.tv_left_menu_info);
        // Passing null removes the NavigationView icon tint, so menu icons keep their own colours.
        navigationView.setItemIconTintList(null);

        // The language item is hidden for every brand; the brand checks that follow are exclusive,
        // so the first one returning true decides the rest.
        CommonHelpers.setMenuItemVisible(navigationView, R.id.language, false);
        if (MyApplication.instance.isOpenSourceBrand()) {
            CommonHelpers.setMenuItemVisible(navigationView, R.id.about_us, false);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.feedback, false);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.weixin, false);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.privacy_policy, true);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.open_source_license, true);
        }
        else if (MyApplication.instance.isWeixinBrand()) {
            CommonHelpers.setMenuItemVisible(navigationView, R.id.feedback, false);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.user_protocol, true);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.privacy_policy, true);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.weixin, true);
        }
        else if(MyApplication.instance.isPartnerBrand())
        {
            CommonHelpers.setMenuItemVisible(navigationView, R.id.about_us, false);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.feedback, false);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.weixin, false);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.open_source_license, false);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.privacy_policy, true);
        }
        else {
            CommonHelpers.setMenuItemVisible(navigationView, R.id.about_us, false);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.feedback, false);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.weixin, false);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.privacy_policy, true);
        }

        navigationView.setNavigationItemSelectedListener(new CallbackDispatcher2(this, 0));

        headerTitle.setText(R.string.app_name);
        // The menu_current_version format argument is the version name followed by the version
        // code in full-width parentheses.
        headerInfo.setText(getString(R.string.menu_current_version, AppIdProvider.getVersionName(this.getApplicationContext()) + "（" + AppIdProvider.getVersionCode(this.getApplicationContext())+ "）"));
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
