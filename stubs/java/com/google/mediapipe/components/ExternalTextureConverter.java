// Stand-in for MediaPipe's texture converter (com.google.mediapipe.components.ExternalTextureConverter): takes each new camera frame on its render thread.
package com.google.mediapipe.components;

import android.graphics.SurfaceTexture;

public class ExternalTextureConverter {
    public static class RenderThread extends Thread {
        /** frames taken so far */
        public long frames;

        /** A new frame is on the texture: latch it. */
        public static void OooO0O0(RenderThread thread, SurfaceTexture texture) {
            texture.updateTexImage();
            thread.frames++;
        }
    }
}
