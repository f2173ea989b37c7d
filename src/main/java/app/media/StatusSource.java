package app.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.ksyun.media.streamer.framework.AudioBufFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The streamer's microphone capture. PlaybackThread reads 16-bit PCM from the microphone
 * (MicAudioSource) and hands sinks the format, then each buffer. A microphone that does not start
 * is reported to callback as -2003, a failed read as -2005.
 */
public final class StatusSource {
    public int sampleRate;
    public int channels;
    public int bitDepth;
    public int gain;
    public int status;
    public Context context;
    public AudioFormatPipe sinks;
    public Handler handler;
    public Callback callback;
    public Callback listener;
    /** Set to end the capture thread; cleared before a new one starts. */
    public volatile boolean stopRequested;
    public PlaybackThread thread;

    public interface Callback {
    }

    /** 1: plain capture (1024-sample frames), 2: low delay (256-sample frames); a running capture keeps its frames. */
    public volatile int captureType = 1;

    public final void setAudioSource(int type) {
        this.captureType = type;
    }

    public final void setChannels(int channels) {
        this.channels = channels;
    }

    /** Ends the capture thread and waits for it, so the microphone is released on return. */
    public final void stop() {
        PlaybackThread current = thread;
        if (current != null) {
            stopRequested = true;
            try {
                current.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            thread = null;
        }
    }

    public final class PlaybackThread extends Thread {
        @Override
        public void run() {
            int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
            int frameBytes = (captureType == 2 ? 256 : 1024) * channels * 2;
            int minBuffer = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            MicAudioSource mic = new MicAudioSource();
            mic.gain = 1.0f;
            mic.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, frameBytes * 2));
            if (mic.start() != 0) {
                handler.post(new StatusCallbackRunnable(StatusSource.this, -2003));
                mic.release();
                return;
            }
            status = 1;
            handler.post(new StatusNotifier(StatusSource.this));
            AudioBufFormat format = new AudioBufFormat(1, sampleRate, channels);
            sinks.publish(format);
            while (!stopRequested) {
                ByteBuffer buffer = ByteBuffer.allocateDirect(frameBytes).order(ByteOrder.nativeOrder());
                int read = mic.read(buffer, frameBytes);
                if (read < 0) {
                    handler.post(new StatusCallbackRunnable(StatusSource.this, -2005));
                    break;
                }
                if (read > 0) {
                    // Frame times are in milliseconds, as the encoders expect.
                    sinks.dispatch(new AudioFrame(format, buffer, System.nanoTime() / 1000000L));
                }
            }
            mic.stop();
            mic.release();
            status = 0;
        }
    }
}
