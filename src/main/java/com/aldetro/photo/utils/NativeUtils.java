/*
 * Declares two native methods that take an Android Context and exchange byte arrays.
 */
package com.aldetro.photo.utils;

import android.content.Context;

public class NativeUtils {

    public static NativeUtils instance;

    public native boolean verifyde(Context context, byte[] b);

    public native byte[] geten(Context context);
}
