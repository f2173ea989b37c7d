/*
 * Handles the broadcast with action "action.example.bleservice" by passing the context to
 * BleKeepAlive.scheduleKeepAlive; any other action is ignored.
 */
package com.aldetro.photo.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.media.BleKeepAlive;

/**
 * 定时器
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action.example.bleservice")) {
            BleKeepAlive.scheduleKeepAlive(context);
        }
    }
}
