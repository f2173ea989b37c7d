/*
 * Static native bridge: init takes assets and a GPU flag, and detect turns a Bitmap into
 * FaceKeyPoint arrays.
 */
package com.aldetro.detector;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import androidx.annotation.Keep;

@Keep
public class FaceLandmark {

    public static native void init(AssetManager assetManager, boolean useGPU);
    public static native FaceKeyPoint[] detect(Bitmap bitmap);
}
