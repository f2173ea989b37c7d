package com.aldetro.photo.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.media.BleKeepAlive;

/**
 * 开机或蓝牙状态变化时重新启动 BleService 保活（BleKeepAlive 启用本组件）。
 */
public class BleReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        BleKeepAlive.scheduleKeepAlive(context);
    }
}
