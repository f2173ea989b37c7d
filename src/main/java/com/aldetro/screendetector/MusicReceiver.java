/*
 * Broadcast receiver that reads the incoming intent's action and takes no further step.
 */
package com.aldetro.screendetector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MusicReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.getAction();
    }

}
