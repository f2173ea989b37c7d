/*
 * Process-wide uncaught exception handler. For a non-null throwable it starts a CrashReportThread,
 * gathers the app version and the readable Build fields into deviceInfo, and renders the cause
 * chain's stack traces into a string. A null throwable goes to defaultHandler when one is set, and
 * that path returns without ending the process. Every other path waits three seconds, clears
 * context and kills its own process. context must be set before any crash, because it is used
 * without a null check.
 */
package app.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    @SuppressLint("StaticFieldLeak")
    public static volatile CrashReporter instance;
    public final HashMap deviceInfo = new HashMap<>();
    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        // Only a non-null throwable leads to collection and reporting.
        if (e != null) {
            new CrashReportThread(this).start();
            Context context = this.context;
            HashMap map = this.deviceInfo;
            // collect app version and Build fields; skipped entirely without a PackageManager
            collect:
            {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager == null) {
                        break collect;
                    }
                    // A missing version name is stored as the text "null", and versionCode is
                    // stored as decimal text, so 42 becomes "42".
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 1);
                    if (packageInfo != null) {
                        String versionName = packageInfo.versionName;
                        String versionNameText = versionName == null ? "null" : versionName;
                        String versionCode = "" + packageInfo.versionCode;
                        map.put("versionName", versionNameText);
                        map.put("versionCode", versionCode);
                    }
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.toString();
                    int level = LogSettings.level;
                }
                // Build's static fields are read with a null receiver. Any field whose read throws
                // is skipped without ending the loop.
                for (Field field : Build.class.getDeclaredFields()) {
                    try {
                        field.setAccessible(true);
                        if (field.get(null) != null) {
                            map.put(field.getName(), field.get(null).toString());
                            field.getName();
                            Objects.toString(field.get(null));
                            int level = LogSettings.level;
                        }
                    } catch (Exception e1) {
                        e1.toString();
                        int level = LogSettings.level;
                    }
                }
            }
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
            }
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            Throwable cause = e;
            // Each throwable in the cause chain prints its trace in turn until getCause returns
            // null.
            do {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            } while (cause != null);
            printWriter.close();
            stringWriter.toString();
            int level = LogSettings.level;
        } else {
            // When a delegate exists, this handler returns here and does not sleep or kill the
            // process.
            Thread.UncaughtExceptionHandler handler = this.defaultHandler;
            if (handler != null) {
                handler.uncaughtException(thread, e);
                return;
            }
        }
        // The 3000 ms pause comes before the kill, so work started earlier, such as
        // CrashReportThread, has that long to run.
        try {
            Thread.sleep(3000L);
        } catch (InterruptedException e1) {
            e1.toString();
            int level = LogSettings.level;
        }
        // The Context reference is dropped before the process is killed; System.exit follows in
        // case killProcess returns.
        this.context = null;
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
