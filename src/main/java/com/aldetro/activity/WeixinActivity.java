/*
 * Shows a fixed layout with no other logic. The same three BaseActivity flags as the other screens
 * are set before super.onCreate, and the left title-bar icon gets a ClickDispatcher built from
 * this activity and the code 17.
 */
package com.aldetro.activity;

import android.os.Bundle;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import app.media.ClickDispatcher;

public class WeixinActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        useImmersionBar = false;
        hideNavigationBar = true;
        useStatusBarHelper = true;
        super.onCreate(bundle);
        setContentView(R.layout.activity_weixin);
        findViewById(R.id.iv_bar_left).setOnClickListener(new ClickDispatcher(this, 17));
    }

    public static final int defaultValue;
    
    static {
        defaultValue = 0;
    }
}
