/*
 * Returns true unless the active network is a connected Wi-Fi network. It checks this through the
 * system ConnectivityManager, using the tracked application context, and ignores the event
 * argument.
 */
package app.media;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NotOnWifiCondition extends NotchWindowHelper2
{
    @Override
    public final boolean onInputEvent(UpdateInfo info)
    {
        ConnectivityManager cm = (ConnectivityManager) ActivityTracker.instance.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info2 = cm.getActiveNetworkInfo();
        return !(info2 != null && info2.isConnected() && info2.getType() == ConnectivityManager.TYPE_WIFI);
    }
}
