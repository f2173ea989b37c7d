package com.aldetro.svkit.audioMix;

import com.aldetro.svkit.AppController;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Cuts raw PCM (of the timeline's channel count) by time.
 */
public final class AudioEditUtil {

    private AudioEditUtil() {
    }

    /** Bytes of one sample in ffmpeg's sample format (U8 0, S16 1, S32 2, FLT 3, DBL 4, their planar forms 5-9, S64 10-11). */
    public static int getBytesPerSample(int sampleFmt) {
        switch (sampleFmt) {
            case 0: case 5: return 1;
            case 1: case 6: return 2;
            case 4: case 9: case 10: case 11: return 8;
            default: return 4;
        }
    }

    /**
     * Writes the part of src from startMs lasting durationMs to dst, repeated until it fills targetMs (the time
     * the music plays on the timeline; 0 or less: once). IO errors are printed.
     */
    public static void subPcm2(String src, String dst, int startMs, int durationMs, int targetMs, int sampleRate, int sampleFmt) {
        int frame = AppController.getInstance().getDefaultChannels() * getBytesPerSample(sampleFmt);
        long from = (long) startMs * sampleRate / 1000 * frame;
        long length = (long) durationMs * sampleRate / 1000 * frame;
        long total = targetMs > 0 ? (long) targetMs * sampleRate / 1000 * frame : length;
        try (RandomAccessFile in = new RandomAccessFile(src, "r");
             OutputStream out = new BufferedOutputStream(new FileOutputStream(dst))) {
            length = Math.max(0, Math.min(length, in.length() - from));
            byte[] buffer = new byte[8192];
            long written = 0;
            while (length > 0 && written < total) {
                in.seek(from);
                for (long done = 0; done < length && written < total; ) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, Math.min(length - done, total - written)));
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    written += n;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
