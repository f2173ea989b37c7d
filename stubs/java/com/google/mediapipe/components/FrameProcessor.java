// Stand-in for MediaPipe's frame processor (com.google.mediapipe.components.FrameProcessor): reports the graph's errors.
package com.google.mediapipe.components;

public class FrameProcessor {
    public interface ErrorListener {
        void onError(RuntimeException error);
    }

    public static void OooO0O0(ErrorListener listener, RuntimeException error) {
        listener.onError(error);
    }
}
