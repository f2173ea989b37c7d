/*
 * Integer codes for the kind of media an item holds, with -1 meaning unknown.
 */
package com.aldetro.svkit.common;

import androidx.annotation.Keep;

@Keep
public class MediaType {
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_AUDIO = 3;
}
