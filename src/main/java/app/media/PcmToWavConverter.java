/*
 * Wraps a raw 16-bit PCM file in a WAV header. The constructor stores the sample rate and channel
 * count, and sizes a copy buffer from AudioRecord's minimum buffer size. convertToWav writes a
 * 44-byte header derived from the input length, then streams the PCM bytes after it unchanged.
 */
package app.media;

import android.media.AudioRecord;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PcmToWavConverter {

    public final int sampleRate;

    public final int channels;

    public final int bufferSize;

    public PcmToWavConverter(int sampleRate, int channelConfig, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        // The buffer size only sets how many bytes each copy step moves; it plays no part in the
        // header.
        this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, 2);
    }

    public final void convertToWav(String pcmPath, String wavPath) {
        long sampleRate = (long) this.sampleRate;
        // Example: 44100 Hz stereo gives 44100 * 16 * 2 / 8 = 176400 bytes per second and a block
        // align of 4.
        long byteRate = this.sampleRate * 16 * this.channels / 8;
        int bufferSize = this.bufferSize;
        byte[] buffer = new byte[bufferSize];

        try (FileInputStream inStream = new FileInputStream(pcmPath);
             FileOutputStream outStream = new FileOutputStream(wavPath)) {
            // The data size is the input file's length, so the header matches only if the file
            // holds whole samples and nothing else. Each size field keeps only its low 32 bits.
            long dataChunkSize = inStream.getChannel().size();
            // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the
            // data. Example: 1000 PCM bytes give 1036 here and a 1044-byte file.
            long fileSize = dataChunkSize + 36;

            // The 44-byte little-endian header uses PCM format 1. Samples are fixed at 16 bits,
            // so block align is two bytes per channel.
            byte[] header = {
                (byte) 'R', (byte) 'I', (byte) 'F', (byte) 'F',
                (byte) (fileSize & 0xFF),
                (byte) ((fileSize >> 8) & 0xFF),
                (byte) ((fileSize >> 16) & 0xFF),
                (byte) ((fileSize >> 24) & 0xFF),
                (byte) 'W', (byte) 'A', (byte) 'V', (byte) 'E',
                (byte) 'f', (byte) 'm', (byte) 't', (byte) ' ',
                16, 0, 0, 0,
                1, 0,
                (byte) this.channels, 0,
                (byte) (sampleRate & 0xFF),
                (byte) ((sampleRate >> 8) & 0xFF),
                (byte) ((sampleRate >> 16) & 0xFF),
                (byte) ((sampleRate >> 24) & 0xFF),
                (byte) (byteRate & 0xFF),
                (byte) ((byteRate >> 8) & 0xFF),
                (byte) ((byteRate >> 16) & 0xFF),
                (byte) ((byteRate >> 24) & 0xFF),
                (byte) (this.channels * 2), 0,
                16, 0,
                (byte) 'd', (byte) 'a', (byte) 't', (byte) 'a',
                (byte) (dataChunkSize & 0xFF),
                (byte) ((dataChunkSize >> 8) & 0xFF),
                (byte) ((dataChunkSize >> 16) & 0xFF),
                (byte) ((dataChunkSize >> 24) & 0xFF)
            };

            outStream.write(header, 0, 44);

            int bytesRead;
            // read returns -1 at end of file. Each chunk is written at its actual length, so a
            // short final read adds no padding.
            while ((bytesRead = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
