/*
 * Builds the side menu screen: a NavigationView whose items are shown or hidden by the build type
 * MyApplication reports, a header with the app name and version, and a listener for item
 * selection. A black status bar with light icons is set before each super call, both in
 * onViewCreated and when the fragment is unhidden.
 */
package com.aldetro.photo.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.navigation.NavigationView;
import com.aldetro.photo.base.BaseFragment;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import app.media.AppIdProvider;
import app.media.CallbackDispatcher2;
import app.media.CommonHelpers;

public class MeFragment extends BaseFragment {
    public NavigationView navigationView;
    public TextView titleText;
    public TextView infoText;

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            fitsSystem = true;
            statusBarDarkFont = false;
            statusBarColor = R.color.black;
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        fitsSystem = true;
        statusBarDarkFont = false;
        statusBarColor = R.color.black;
        hideNavigationBar = false;
        super.onViewCreated(view, savedInstanceState);
        navigationView = view.findViewById(R.id.nv_menu);
        // Assumes the menu declares a header at index 0 that holds the image, title and info
        // views.
        View headerView = navigationView.getHeaderView(0);
        ImageView headerImage = headerView.findViewById(R.id.imageView);
        titleText = headerView.findViewById(R.id.tv_left_menu_title);
        infoText = headerView.findViewById(R.id.tv_left_menu_info);
        // A null tint list keeps each icon's own colours instead of tinting them with the view's
        // colour.
        navigationView.setItemIconTintList(null);
        // The weixin item is hidden for every build before the build-specific branches run.
        CommonHelpers.setMenuItemVisible(navigationView, R.id.weixin, false);
        // 隐藏语言设置的选项
        MenuItem telegramItem = navigationView.getMenu().findItem(R.id.language);
        telegramItem.setVisible(false);

        String aboutText = getString(R.string.menu_about_us);
        // True only when the about-us label resolves to its simplified or traditional Chinese
        // text, which ties the check to the Chinese string resources.
        boolean aboutTextCondition = aboutText.equals("关于我们") || aboutText.equals("關於我們");

        // The build checks are tested in order and only the first true one applies; for example, a
        // build that is both a feedback and a policy build only gets the feedback item shown.
        // Items a branch does not touch keep the visibility set in the menu resource.
        if (MyApplication.instance.isFeedbackBuild()) {
            CommonHelpers.setMenuItemVisible(navigationView, R.id.feedback, true);
        } else if (MyApplication.instance.isDistributorBuild()) {
            CommonHelpers.setMenuItemVisible(navigationView, R.id.contact_us, true);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.feedback, false);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.user_protocol, true);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.privacy_policy, true);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.weixin, false);
        } else if (MyApplication.instance.isWhiteLabelBuild() || MyApplication.instance.isPrivateLabelBuild()) {
            CommonHelpers.setMenuItemVisible(navigationView, R.id.contact_us, true);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.feedback, false);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.user_protocol, false);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.privacy_policy, false);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.weixin, false);
        } else if (MyApplication.instance.isPolicyBuild()) {
            CommonHelpers.setMenuItemVisible(navigationView, R.id.user_protocol, true);
            CommonHelpers.setMenuItemVisible(navigationView, R.id.privacy_policy, true);
        } else if (MyApplication.instance.isLocalizedPolicyBuild()) {
            CommonHelpers.setMenuItemVisible(navigationView, R.id.feedback, false);
            // Without the Chinese label, the agreement and privacy items keep their default
            // visibility.
            if (aboutTextCondition) {
                CommonHelpers.setMenuItemVisible(navigationView, R.id.user_protocol, true);
                CommonHelpers.setMenuItemVisible(navigationView, R.id.privacy_policy, true);
            }
        } else {
            CommonHelpers.setMenuItemVisible(navigationView, R.id.feedback, false);
        }
        // Item selections go to CallbackDispatcher2 with this fragment and code 8.
        navigationView.setNavigationItemSelectedListener(new CallbackDispatcher2(this, 8));
        // The title comes from the app_name resource of another package's R class.
        titleText.setText(com.wang.avi.R.string.app_name);
        // The version name and code are joined as name（code） with full-width parentheses, and the
        // result is formatted into the menu_current_version string.
        String currentVersion = getString(R.string.menu_current_version,
                AppIdProvider.getVersionName(getActivity()) + "（" + AppIdProvider.getVersionCode(getActivity()) + "）");
        infoText.setText(currentVersion);
        if (MyApplication.instance.isWhiteLabelBuild() || MyApplication.instance.isPrivateLabelBuild()) {
            // Equal red, green and blue of 218 give these builds a light grey menu background.
            navigationView.setBackgroundColor(Color.rgb(218, 218, 218));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

}
