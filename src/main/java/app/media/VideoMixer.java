/*
 * Owns a VideoEncoder2 and tears it down: release stops and frees its MediaCodec, then releases
 * its input Surface. getInputSurface hands that Surface out, or throws when either the encoder or
 * its surface is absent.
 */
package app.media;

import android.media.MediaCodec;
import android.view.Surface;

import java.io.IOException;

public final class VideoMixer {
    public IOException error;

    public VideoEncoder2 encoder;

    public VideoMixer() {
    }

    /**
     * Both fields are nulled, so a second call does nothing. encoder is cleared even when stop or
     * release throws.
     */
    public void release() {
        VideoEncoder2 current = this.encoder;
        if (current != null) {
            MediaCodec codec = current.encoder;
            if (codec != null) {
                // stop and release are tried separately, so a failing stop still lets the codec be
                // released.
                try {
                    codec.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    current.encoder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                current.encoder = null;
            }
            Surface surface = current.inputSurface;
            if (surface != null) {
                surface.release();
                current.inputSurface = null;
            }
        }
    }

    /**
     * Callers must have set encoder with an input surface first; a call after release throws
     * because inputSurface is then null.
     */
    public Surface getInputSurface() {
        if (this.encoder != null && this.encoder.inputSurface != null) {
            return this.encoder.inputSurface;
        }
        throw new RuntimeException("VideoMixer getInputSurface failed because of no call prepareMuxer");
    }
}
