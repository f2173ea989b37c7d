/*
 * Callback that receives one frame of bytes through onFrame.
 */
package app.media;

public interface FrameCallback3 {
    void onFrame(byte[] bArr);
}
