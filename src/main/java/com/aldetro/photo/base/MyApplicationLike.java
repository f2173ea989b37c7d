/*
 * Application subclass whose onCreate reads the first line of /proc/<pid>/cmdline for its own
 * process; on Linux that file holds the process name. Any error while opening or reading is
 * printed and startup continues. The reader is closed in finally whenever it was opened, and a
 * failure to close is printed too.
 */
package com.aldetro.photo.base;

import android.app.Application;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MyApplicationLike extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        getApplicationContext().getPackageName();
        int pid = android.os.Process.myPid();
        BufferedReader cmdlineReader = null;
        try {
            // Reads the current process name
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (cmdlineReader != null) {
                    cmdlineReader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }
}
