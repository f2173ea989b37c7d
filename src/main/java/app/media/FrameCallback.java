/*
 * Callback that receives a session source and its attributes, and may throw GimbalException.
 */
package app.media;

public interface FrameCallback {
    void onFrame(SessionSource source, AttributeHolder attributes) throws GimbalException;
}
