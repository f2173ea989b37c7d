/*
 * Groups sample mixers; Averager mixes 16-bit PCM buffers by averaging their samples into the
 * first buffer.
 */
package app.media;

import java.lang.reflect.Array;

public abstract class SampleMixer {

    public static final class Averager extends SampleMixer {

        // Averages 16-bit little-endian PCM buffers of equal length into the first buffer.
        public final byte[] average(byte[][] buffers) {
            // Empty input gives null; one buffer is returned unchanged; any length mismatch also
            // gives null before anything is written.
            if (buffers.length == 0)
                return null;
            byte[] first = buffers[0];
            if (buffers.length == 1)
                return first;
            for (int i = 0; i < buffers.length; i++)
                if (buffers[i].length != first.length)
                    return null;
            int length = buffers.length;
            // An odd byte length leaves the final byte out of the mix and unchanged.
            int sampleCount = first.length / 2;
            short[][] samples = (short[][]) Array.newInstance(short.class, new int[]{length, sampleCount});
            // Each pair is read low byte first; the short cast keeps the sign, so bytes 0x30 then
            // 0xF8 give -2000.
            for (int b = 0; b < length; b++)
                for (int s = 0; s < sampleCount; s++)
                    samples[b][s] = (short) (((buffers[b][s * 2] & 255) << 0) | ((buffers[b][(s * 2) + 1] & 255) << 8));
            short[] averaged = new short[sampleCount];
            for (int s = 0; s < sampleCount; s++) {
                int sum = 0;
                for (int b = 0; b < length; b++)
                    sum += samples[b][s];
                // Integer division truncates toward zero: samples 1000 and -2000 average to -500,
                // and a sum of -3 over 2 buffers gives -1.
                averaged[s] = (short) (sum / length);
            }
            // Writes back into buffers[0], so the caller's first array is overwritten with the
            // mix.
            for (int i = 0; i < sampleCount; i++) {
                first[i * 2] = (byte) ((averaged[i] & 255) >> 0);
                first[(i * 2) + 1] = (byte) ((65280 & averaged[i]) >> 8);
            }
            return first;
        }
    }

}
