// Stand-in for MediaPipe's microphone helper (com.google.mediapipe.components.MicrophoneHelper): records the microphone on its own thread.
package com.google.mediapipe.components;

import android.media.AudioRecord;

public class MicrophoneHelper {
    public AudioRecord audioRecord;
    public volatile boolean recording;
    public final byte[] buffer = new byte[4096];
    public long bytesRead;

    /** The recording thread: reads the microphone until recording stops. */
    public static void OooO00o(MicrophoneHelper helper) {
        while (helper.recording && helper.audioRecord != null) {
            int n = helper.audioRecord.read(helper.buffer, 0, helper.buffer.length);
            if (n < 0) break;
            helper.bytesRead += n;
        }
    }
}
