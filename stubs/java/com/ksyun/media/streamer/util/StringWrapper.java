// Stand-in for the ksyun streamer's com.ksyun.media.streamer.util.StringWrapper, which loaded the vendor's native library: nothing to load here.
package com.ksyun.media.streamer.util;

public class StringWrapper {
    public static void OooO00o() {
    }
}
