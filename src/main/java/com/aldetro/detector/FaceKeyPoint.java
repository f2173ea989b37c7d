package com.aldetro.detector;

import androidx.annotation.Keep;

/**
 * One face's landmarks as FaceLandmark.detect returns them (the native code builds the array).
 */
@Keep
public class FaceKeyPoint {
}
