package app.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * AAC encoder for AudioRecorder2 (44.1 kHz stereo, the rate it records at). Ready only once the
 * codec has started.
 */
public final class AudioEncoder extends AudioFileEncoder {
    public MediaCodec codec;

    @Override
    public void writeTo(DataOutputStream out, CaptureConfig config) {
        this.out = out;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (Exception e) {
            e.printStackTrace();
            codec = null;
        }
    }

    @Override
    public boolean supportsNotch() {
        return out != null && codec != null;
    }

    @Override
    public void finish() {
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
