package app.media;

import java.io.DataOutputStream;

/**
 * What AudioRecorder2 writes each take's audio file through: writeTo attaches the file's stream,
 * supportsNotch tells whether the encoder is ready, finish closes the encoding.
 */
public abstract class AudioFileEncoder {
    public DataOutputStream out;

    public abstract void writeTo(DataOutputStream out, CaptureConfig config);

    public abstract boolean supportsNotch();

    public abstract void finish();
}
