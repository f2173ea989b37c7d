package com.aldetro.svkit.videoprocessor.util;

import android.media.MediaFormat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Raw audio helpers for the editor's export: AAC's codec-specific data and the mixing of two 16-bit PCM files.
 */
public final class AudioUtil {
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    private AudioUtil() {
    }

    /**
     * Gives an AAC format its AudioSpecificConfig (csd-0) when the encoder left it out: the object type (profile,
     * 2 = LC), the sample rate's index and the channel count.
     */
    public static void checkCsd(MediaFormat format, int profile, int sampleRate, int channels) {
        if (format.containsKey("csd-0")) {
            return;
        }
        int index = 4;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                index = i;
            }
        }
        ByteBuffer csd = ByteBuffer.allocate(2);
        csd.put((byte) (profile << 3 | index >> 1));
        csd.put((byte) ((index & 1) << 7 | channels << 3));
        csd.flip();
        format.setByteBuffer("csd-0", csd);
    }

    /**
     * Writes src with ext mixed in from byte offset (16-bit little-endian samples of the same layout): each sample is
     * src * srcVolume% + ext * extVolume%, held to 16 bits. src's length decides the result's.
     */
    public static void mixPcm2(String srcPath, String extPath, String resultPath, int offset, int srcVolume, int extVolume) throws IOException {
        try (InputStream src = new BufferedInputStream(new FileInputStream(srcPath));
             InputStream ext = new BufferedInputStream(new FileInputStream(extPath));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(resultPath))) {
            byte[] a = new byte[4096];
            byte[] b = new byte[4096];
            long position = 0;
            int n;
            while ((n = readFully(src, a)) > 0) {
                int skip = (int) Math.max(0, Math.min(n, offset - position));
                int mixedEnd = skip + (skip < n ? readFully(ext, b, skip, n - skip) : 0);
                for (int i = 0; i + 1 < n; i += 2) {
                    int s = (short) ((a[i] & 0xff) | a[i + 1] << 8) * srcVolume / 100;
                    if (i >= skip && i + 1 < mixedEnd) {
                        s += (short) ((b[i] & 0xff) | b[i + 1] << 8) * extVolume / 100;
                    }
                    s = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s));
                    a[i] = (byte) s;
                    a[i + 1] = (byte) (s >> 8);
                }
                out.write(a, 0, n);
                position += n;
            }
        }
    }

    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        return readFully(in, buffer, 0, buffer.length);
    }

    private static int readFully(InputStream in, byte[] buffer, int from, int length) throws IOException {
        int total = 0;
        while (total < length) {
            int n = in.read(buffer, from + total, length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }
}
