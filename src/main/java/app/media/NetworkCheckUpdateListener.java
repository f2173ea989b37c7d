/*
 * Dialog button handler that checks connectivity before a manual firmware check. When offline it
 * shows a three-second toast and stops. When online it calls checkForUpdate(true).
 */
package app.media;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aldetro.activity.AFISettingActivity;
import com.aldetro.photo.velronorGimbal.R;

import per.goweii.anylayer.AnyLayer;

public final class NetworkCheckUpdateListener implements DialogInterface.OnClickListener {

    public final AFISettingActivity activity;

    public NetworkCheckUpdateListener(AFISettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface v, int d) {
        AFISettingActivity a = activity;
        Context ctx = a.getApplicationContext();
        boolean connected;
        // A missing application context counts as offline.
        if (ctx == null) {
            connected = false;
        } else {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService("connectivity");
            NetworkInfo net = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, so both a missing
            // network and an unavailable one stop the check.
            connected = (net != null) && net.isAvailable();
        }
        if (!connected) {
            String msg = a.getString(R.string.upgrade_not_net);
            AnyLayer.toast().duration(3000L).message(msg).show();
            return;
        }
        // Passing true lets the checker fire onNoUpdate in scan mode once the list has been
        // fetched.
        a.updateManager.checkForUpdate(true);
    }
}
