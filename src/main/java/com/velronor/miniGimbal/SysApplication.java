/*
 * Holds a static application instance that getInstance creates on first call under the class lock,
 * and requests garbage collection when the system reports low memory.
 */
package com.velronor.miniGimbal;

import android.app.Application;

import java.util.LinkedList;

public class SysApplication extends Application {
    public static SysApplication instance;
    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }
    private SysApplication() {
        new LinkedList<>();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
}
