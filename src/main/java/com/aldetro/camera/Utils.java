/*
 * Passes the upper-cased device model from Build.MODEL, together with the context, to a native
 * check that returns a boolean.
 */
package com.aldetro.camera;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

@Keep
public class Utils {

    public static boolean support1(Context context) {
        return support1(context, Build.MODEL.toUpperCase());
    }

    /**
     * 是否支持该设备
     *
     * @param context
     * @param model
     */
    private native static boolean support1(Context context, String model);
}
