package app.media;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * For any codec but "aac": the take's audio goes to the file as raw 16-bit PCM.
 */
public final class FallbackEncoder extends AudioFileEncoder {

    @Override
    public void writeTo(DataOutputStream out, CaptureConfig config) {
        this.out = out;
    }

    @Override
    public boolean supportsNotch() {
        return out != null;
    }

    @Override
    public void finish() {
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
