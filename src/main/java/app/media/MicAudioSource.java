/*
 * Wraps an Android AudioRecord as an AudioSource and post-processes each buffer of 16-bit samples
 * it reads. The audioRecord field must be assigned before start, read, stop or release are called.
 * When pulseEnabled is set, read blanks the buffer and inserts a periodic marker sample; otherwise
 * it scales samples by gain and clamps them. resetGain and disablePulse together return it to
 * plain pass-through.
 */
package app.media;

import android.media.AudioRecord;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

/**
 * 麦克风音频源实现
 */
public final class MicAudioSource implements AudioSource {
    public AudioRecord audioRecord;
    public boolean pulseEnabled;
    public long lastPulseTime;
    /**
     * As a float field, gain starts at 0, so until it is assigned or resetGain runs, the scaling
     * branch multiplies each sample by zero.
     */
    public float gain; // 1.0 = 100%

    @Override
    public final int start() {
        try {
            audioRecord.startRecording();
            return 0;
        } catch (Exception unused) {
            unused.printStackTrace();
            return -1;
        }
    }

    @Override
    public final int read(ByteBuffer byteBuffer, int length) {
        // A non-positive result (nothing read or an error code) is returned with the buffer limits
        // untouched.
        int read = this.audioRecord.read(byteBuffer, length);
        if (read > 0) {
            ((Buffer) byteBuffer).limit(read);
            ((Buffer) byteBuffer).rewind();
            if (this.pulseEnabled) {
                // Dividing System.nanoTime() by 1000 gives microseconds, the unit of the 5000000
                // threshold and of lastPulseTime.
                long nanoTime = System.nanoTime() / 1000;
                ShortBuffer asShortBuffer = byteBuffer.asShortBuffer();
                int s = 0;
                while (s < asShortBuffer.limit() && asShortBuffer.get(s) < 8191) {
                    s++;
                }
                for (int s2 = 0; s2 < asShortBuffer.limit(); s2++) {
                    asShortBuffer.put(s2, (short) 0);
                }
                // emit a full-scale marker sample at most every five seconds
                if (nanoTime - this.lastPulseTime >= 5000000) {
                    this.lastPulseTime = nanoTime;
                    asShortBuffer.put(0, Short.MAX_VALUE);
                }
                ((Buffer) asShortBuffer).rewind();
            } else if (this.gain != 1.0f) {
                ShortBuffer asShortBuffer2 = byteBuffer.asShortBuffer();
                for (int i = 0; i < asShortBuffer2.limit(); i++) {
                    int sample = (int) (((float) asShortBuffer2.get(i)) * this.gain);
                    // clamp to the 16-bit sample range
                    if (((sample + 32768) & -65536) != 0) {
                        // Example with gain 2: 20000 becomes 40000, fails the range test and turns
                        // into 0 ^ 32767 = 32767; -40000 gives -1 ^ 32767 = -32768.
                        sample = (sample >> 31) ^ Short.MAX_VALUE;
                    }
                    asShortBuffer2.put(i, (short) sample);
                }
                ((Buffer) asShortBuffer2).rewind();
            }
        }
        return read;
    }

    @Override
    public final int stop() {
        try {
            this.audioRecord.stop();
            return 0;
        } catch (Exception unused) {
            unused.printStackTrace();
            return -1;
        }
    }

    @Override
    public final void release() {
        this.audioRecord.release();
    }

    @Override
    public final long getTimeUs() {
        // Always reports 0; no capture timestamp is tracked.
        return 0;
    }

    @Override
    public final void resetGain() {
        this.gain = 1.0f;
    }

    @Override
    public final void disablePulse() {
        this.pulseEnabled = false;
    }
}
