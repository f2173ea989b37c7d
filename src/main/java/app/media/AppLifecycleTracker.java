/*
 * Counts started activities in the application's launchState to tell when the app leaves the
 * foreground and comes back. A start that finds the count at 0 sends a config packet built with
 * false. A stop that brings the count back to 0 sends one built with true. Each packet is sent
 * over BLE only when AppConfig's scanFlag is set and the data store's product type is 9, and both
 * transitions also call ConnectionManager.getInstance().
 */
package app.media;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.aldetro.photo.base.MyApplication;

public final class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final MyApplication application;

    public AppLifecycleTracker(MyApplication application) {
        this.application = application;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        try {
            if (this.application.launchState == 0) {
                if (AppConfig.getInstance().scanFlag && this.application.dataStore.getProType() == 9) {
                    byte[] encodeMessage = DeviceProtocol.encodeMessage(HexUtil.buildConfigPacket(false));
                    AppConfig.getInstance().sendBleData(encodeMessage);
                }
                ConnectionManager.getInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Incrementing in finally keeps the count matched with the decrement in
            // onActivityStopped even when sending throws; without it the count would drift and a
            // later stop would never bring it back to 0.
            this.application.launchState += 1;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {
        try {
            // Decrementing before the check means stopping the only started activity takes the
            // count from 1 to 0 and sends the packet; an exception afterwards leaves the decrement
            // in place.
            this.application.launchState -= 1;
            if (this.application.launchState == 0) {
                if (AppConfig.getInstance().scanFlag && this.application.dataStore.getProType() == 9) {
                    byte[] encodeMessage = DeviceProtocol.encodeMessage(HexUtil.buildConfigPacket(true));
                    AppConfig.getInstance().sendBleData(encodeMessage);
                }
                ConnectionManager.getInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }
}
