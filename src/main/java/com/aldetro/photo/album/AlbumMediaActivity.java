/*
 * Hosts the album screen by placing an AlbumMediaFragment with its back button shown into rl_view,
 * and closes itself when the event bus delivers an OpenAlbum action. MyApplication.debugMode stays
 * true from this activity's creation until its destruction, and each opening is logged as an
 * analytics event with the device info map.
 */
package com.aldetro.photo.album;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActionType;
import app.media.AnalyticsEvents;
import app.media.DeviceMessageEvent;
import app.media.EventBusSubscribe;
import app.media.MediaUtils;

public class AlbumMediaActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds when the base class's onCreate runs.
        windowFlagEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_photo);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rl_view, AlbumMediaFragment.newInstance(true)).commit();
        MyApplication.debugMode = true;
        MobclickAgent.onEvent(this, "openAlbum", AnalyticsEvents.getDeviceInfo());
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMessageEvent(DeviceMessageEvent event) {
        // An OpenAlbum action that arrives while the album is already open closes it.
        if (event.action.equals(ActionType.OpenAlbum)) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so bus events posted while the activity is
        // not visible are not delivered here.
        MediaUtils.registerBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MediaUtils.unregisterBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.debugMode = false;
    }
}
