package com.aldetro.fixcrash;

/**
 * Fix android P crash
 */
public class FixAndroidPCrash {
    final public static int loadStatus;

    static {
        int status = 0;
        // If loading fails, the native method below throws UnsatisfiedLinkError when called.
        try {
            System.loadLibrary("fixpcrash");
        } catch (Throwable t) {
            // a missing library is ignored
        }
        loadStatus = status;
    }

    public native static void fixAndroidPCrash();
}
