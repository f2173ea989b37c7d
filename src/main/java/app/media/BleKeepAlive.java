package app.media;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.aldetro.photo.bluetooth.AlarmBroadcastReceiver;
import com.aldetro.photo.bluetooth.BleReceiver;
import com.aldetro.photo.bluetooth.BleService;

import java.util.Calendar;

public final class BleKeepAlive {
    /**
     * Synchronized, and does nothing once BleService.serviceStarted is set.
     */
    public static synchronized void scheduleKeepAlive(Context context) {
        if (!BleService.serviceStarted) {
            context.startService(new Intent(context, BleService.class));
            Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
            // The broadcast also reaches the app when it is stopped.
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.setAction("action.example.bleservice");
            // From Android 12 a PendingIntent must say whether it is mutable; this one is not.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The first alarm fires one second from now, and then every 20000 ms.
            calendar.add(Calendar.SECOND, 1);
            ((AlarmManager) context.getSystemService("alarm")).setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 20000, broadcast);
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, (Class<?>) BleReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
