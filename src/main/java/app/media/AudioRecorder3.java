package app.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;

/**
 * The live push's sound (ScreenRecorderActivity.pusher): records the microphone at 44100 Hz mono,
 * 16 bit, encodes it to AAC, and once a callback is set hands the packets to it as FLV audio tags
 * (AudioPacketSender).
 */
public final class AudioRecorder3 {
    public final Object lock = new Object();
    public final ResParameter config;
    public AudioRecord audioRecord;
    public MediaCodec codec;
    public Thread recordThread;
    public AudioPacketSender sender;
    public volatile boolean recording;

    public AudioRecorder3(ResParameter config) {
        this.config = config;
    }

    public final void start() {
        synchronized (lock) {
            try {
                int minBuffer = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 2048) * 4);
                MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                format.setInteger(MediaFormat.KEY_BIT_RATE, 32 * 1024);
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192);
                codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                codec.start();
                audioRecord.startRecording();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            recording = true;
            recordThread = new Thread("AudioRecordThread") {
                @Override
                public void run() {
                    record();
                }
            };
            recordThread.start();
        }
    }

    /** PCM from the microphone into the encoder, until stop(). */
    public final void record() {
        byte[] pcm = new byte[2048];
        long startNs = System.nanoTime();
        while (recording) {
            int read = audioRecord.read(pcm, 0, pcm.length);
            if (read <= 0) {
                continue;
            }
            synchronized (lock) {
                if (!recording) {
                    return;
                }
                int index = codec.dequeueInputBuffer(10000L);
                if (index >= 0) {
                    ByteBuffer input = codec.getInputBuffer(index);
                    input.clear();
                    input.put(pcm, 0, Math.min(read, input.remaining()));
                    codec.queueInputBuffer(index, 0, input.position(), (System.nanoTime() - startNs) / 1000L, 0);
                }
            }
        }
    }

    /** From now on the encoded packets go to callback. */
    public final void setCallback(ResultCallback7 callback) {
        synchronized (lock) {
            if (codec == null) {
                return;
            }
            sender = new AudioPacketSender(codec, callback);
            sender.start();
        }
    }

    public final void stop() {
        recording = false;
        synchronized (lock) {
            if (sender != null) {
                sender.stopRequested = true;
                try {
                    sender.join(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sender = null;
            }
            if (audioRecord != null) {
                audioRecord.stop();
            }
            if (codec != null) {
                codec.stop();
                codec.release();
                codec = null;
            }
        }
    }
}
