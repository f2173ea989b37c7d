// Stand-in for the ksyun streamer's com.ksyun.media.streamer.util.CredtpWrapper: its encrypted shader bodies ship in the vendor's native library, which isn't here, so it holds none.
package com.ksyun.media.streamer.util;

import java.util.HashMap;

public class CredtpWrapper {
    /** the one instance */
    public static volatile CredtpWrapper OooO0Oo;
    /** the encrypted bodies by resource id (CredtpModel): none here */
    public final HashMap OooO0O0 = new HashMap();
    /** the decrypted bodies by resource id, as the callers cache them */
    public final HashMap OooO0OO = new HashMap();
}
