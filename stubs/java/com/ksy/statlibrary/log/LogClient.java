// Stand-in for ksyun's statistics uploader (com.ksy.statlibrary.log.LogClient): no statistics server here, so the reports go to the device log.
package com.ksy.statlibrary.log;

import android.util.Log;

public class LogClient {
    private static final LogClient INSTANCE = new LogClient();

    public static LogClient getInstance() {
        return INSTANCE;
    }

    public void put(String log, String extra, boolean immediately) {
        Log.i("LogClient", log);
    }
}
