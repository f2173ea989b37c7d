/*
 * Started service that initialises the AppConfig singleton once per run and returns START_STICKY.
 * When destroyed, it leaves the foreground, clears the started flag, unregisters AppConfig's
 * receivers and then starts itself again, so the next onStartCommand repeats the init.
 */
package com.aldetro.photo.bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.aldetro.photo.base.MyApplication;

import app.media.AppConfig;

//判断BleService 是否启动
public class BleService extends Service {
    /**
     * Static, so it is shared by every instance in the process; onDestroy resets it so a restarted
     * instance initialises again.
     */
    public static boolean serviceStarted;//表示是否启动

    public final AppConfig bleManager = AppConfig.getInstance();
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs for every startService call, and this guard keeps repeated starts
        // from calling init more than once.
        if (!serviceStarted) {
            bleManager.init(MyApplication.instance);
            serviceStarted = true;
        }
        return START_STICKY;
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        serviceStarted = false;
        // 重新启动
        bleManager.unregisterReceivers();
        startService(new Intent(this, BleService.class));
    }
}
