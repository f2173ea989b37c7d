/*
 * Builds a lazy singleton, but only when a system property reports identifier support. The
 * singleton starts a background HandlerThread with a message handler and a query helper, and
 * schedules a task that posts a type-3 message to that handler every 600 seconds. getInstance must
 * run before sendTypeMessage, because the handler it posts to is created by the constructor. All
 * shared state is static: the application context, the worker thread and handler, the support
 * flag, and per-type counters that countEvent updates.
 */
package app.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class IdentifierHelper {

    /**
     * Only a positive result is cached. Once true it stays true, while false makes
     * isIdentifierSupported read the properties again on the next call.
     */
    public static boolean supported = false;
    public static volatile IdentifierHelper instance = null;

    /**
     * 调用方上下文
     */
    public static Context appContext;
    public static volatile IdProviderQuery sqlHelper;
    public static ContentChangeObserver sqlConfig;
    public static HandlerThread workThread;
    public static MessageResultHandler workHandler;

    public static String identifierName = null;
    public static final Object lock = new Object();
    /**
     * Event counters keyed by type and by whether the accompanying string was null. countEvent is
     * their only writer in this class.
     */
    public static int zeroNonNullCount = 0;
    public static int oneNonNullCount = 0;
    public static int zeroNullCount = 0;
    public static int oneNullCount = 0;
    public static int twoNonNullCount = 0;
    public static int eightNonNullCount = 0;
    public static int twoNullCount = 0;
    public static int eightNullCount = 0;
    public static int nineNullCount = 0;
    public static int nineNonNullCount = 0;
    public static int tenNonNullCount = 0;
    public static int tenNullCount = 0;

    public static String sqlVersion;
    public static String sqlName;

    /**
     * Needs appContext to be set first; getInstance assigns it before calling this. The handler is
     * bound to the new thread's looper, so the messages it receives are handled on that thread.
     */
    public IdentifierHelper() {
        workThread = new HandlerThread("SqlWorkThread");
        workThread.start();
        workHandler = new MessageResultHandler(workThread.getLooper());

        sqlHelper = new IdProviderQuery(appContext);

        try {
            int ver = appContext.getPackageManager().getPackageInfo("com.vivo.vms", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads android.os.SystemProperties.get through reflection, with "0" as the default. Any
     * failure, such as a missing class or method, also yields "0".
     */
    public static String getSystemProperty(String str) {
        try {
            try {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                return (String) cls.getMethod("get", String.class, String.class).invoke(cls, str, "0");
            } catch (Exception e) {
                e.getMessage();
                return "0";
            }
        } catch (Throwable th2) {
            return "0";
        }
    }

    /**
     * Joins the four ints as "i,i2;i3,i4". For example, 1, 2, 3, 4 gives "1,2;3,4".
     */
    public static String formatKey(IdentifierHelper helper, int i, int i2, int i3, int i4) {
        return new StringBuffer().append(i).append(",").append(i2).append(";").append(i3).append(",").append(i4).toString();
    }

    /**
     * Posts a message with what 11 and the type in its Bundle. Types 1, 2 and 6 also get an
     * "appid" entry with a null value. Calling this before the handler exists throws
     * NullPointerException.
     */
    public static void sendTypeMessage(int type) {
        Message message = workHandler.obtainMessage();
        message.what = 11;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        switch (type) {
            case 1:
            case 2:
            case 6:
                bundle.putString("appid", null);
                break;
        }
        message.setData(bundle);
        workHandler.sendMessage(message);
    }

    public static boolean isIdentifierSupported() {
        if (!supported) {
            // Either of two properties set to "1" turns support on. Because failures read as "0",
            // a property that cannot be read counts as unsupported.
            supported = "1".equals(getSystemProperty("persist.sys.identifierid.supported")) || "1".equals(getSystemProperty("persist.sys.identifierid"));
        }
        return supported;
    }

    /**
     * 按类型计数
     */
    public static void countEvent(int i, String str1) {
        // Types 0, 1, 2, 8, 9 and 10 each have a null counter and a non-null counter. For example,
        // (9, null) bumps nineNullCount and (9, "x") bumps nineNonNullCount. Any other type is
        // ignored.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    switch (i) {
                        case 8:
                            if (str1 == null) {
                                eightNullCount++;
                                return;
                            } else {
                                eightNonNullCount++;
                                return;
                            }
                        case 9:
                            if (str1 == null) {
                                nineNullCount++;
                                return;
                            } else {
                                nineNonNullCount++;
                                return;
                            }
                        case 10:
                            if (str1 == null) {
                                tenNullCount++;
                                return;
                            } else {
                                tenNonNullCount++;
                                return;
                            }
                        default:
                            return;
                    }
                } else if (str1 == null) {
                    twoNullCount++;
                } else {
                    twoNonNullCount++;
                }
            } else if (str1 == null) {
                oneNullCount++;
            } else {
                oneNonNullCount++;
            }
        } else if (str1 == null) {
            zeroNullCount++;
        } else {
            zeroNonNullCount++;
        }
    }

    public static IdentifierHelper getInstance(Context context) {
        // Returns null when support is off, or when no context has ever been supplied.
        if (!isIdentifierSupported()) {
            return null;
        }
        if (appContext == null) {
            if (context != null) {
                // Prefers the application context and falls back to the given one if that is null.
                // The context is stored once, and contexts passed on later calls are ignored.
                appContext = context.getApplicationContext();
                if (appContext == null) {
                    appContext = context;
                }
            } else {
                return null;
            }
        }
        // Double-checked locking on the class lets the constructor, with its thread and scheduler,
        // run only once.
        if (instance == null) {
            synchronized (IdentifierHelper.class) {
                if (instance == null) {
                    instance = new IdentifierHelper();

                    class DispatchRunnable3 implements Runnable {
                        final int type;
                        final IdentifierHelper sqlHelper;

                        DispatchRunnable3(final IdentifierHelper helper, final int type) {
                            sqlHelper = helper;
                            this.type = type;
                        }

                        @Override
                        public void run() {
                            sendTypeMessage(3);
                        }
                    }
                    IdentifierHelper sqlHelper = instance;
                    ScheduledExecutorService scheduledThreadPoolExecutor = Executors.newScheduledThreadPool(1);
                    // On a single-thread scheduler, the first run comes after 600 seconds and each
                    // later run 600 seconds after the previous one ends.
                    scheduledThreadPoolExecutor.scheduleWithFixedDelay(new DispatchRunnable3(sqlHelper, 3), 600, 600, TimeUnit.SECONDS);
                }
            }
        }
        return instance;
    }
}
