/*
 * Native panorama entry points: init_config takes screen and preview settings, and process takes
 * frame paths and an output path and reports via a PanoramaCallback.
 */
package com.aldetro.photo.utils;

import android.content.Context;

public class Tools {
    public static native void init_config(int screen_width,int screen_height,float preview_scale,boolean ar_enable);
    public static native void process(Context context,String[] frames_path,int frame_count,String outputPath,PanoramaCallback callback);
}
