// Stand-in for the ksyun streamer's audio mixer (com.ksyun.media.streamer.filter.audio.AudioMixer): mixes 16-bit PCM inputs onto the main input (0).
package com.ksyun.media.streamer.filter.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import app.media.AudioFrame;
import app.media.GifLibraryLoader;
import app.media.ListenerRegistry;

public class AudioMixer {
    /** the mixed output */
    public final GifLibraryLoader OooO0O0 = new GifLibraryLoader(1);
    private final ListenerRegistry[] inputs = new ListenerRegistry[8];
    private final ByteBuffer[] latest = new ByteBuffer[8];
    private final float[] volumes = {1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
    private boolean mute;

    /** the input at index; input 0 sets the output's format and pace */
    public synchronized ListenerRegistry<AudioFrame> OooO0Oo(final int index) {
        if (inputs[index] == null) {
            inputs[index] = new ListenerRegistry<AudioFrame>() {
                @Override
                public void onResult(Object format) {
                    if (index == 0) {
                        OooO0O0.publish(format);
                    }
                }

                @Override
                public void onSuccess(AudioFrame frame) {
                    mix(index, frame);
                }
            };
        }
        return inputs[index];
    }

    public synchronized void setVolume(int index, float volume) {
        volumes[index] = volume;
    }

    /** a muted mixer puts out silence of the same length */
    public synchronized void setMute(boolean mute) {
        this.mute = mute;
    }

    private synchronized void mix(int index, AudioFrame frame) {
        if (index != 0) {
            latest[index] = frame.buffer;
            return;
        }
        if (frame.buffer == null) {
            OooO0O0.dispatch(frame);
            return;
        }
        ShortBuffer main = frame.buffer.duplicate().order(ByteOrder.nativeOrder()).asShortBuffer();
        int n = main.remaining();
        ByteBuffer out = ByteBuffer.allocateDirect(n * 2).order(ByteOrder.nativeOrder());
        for (int i = 0; i < n; i++) {
            float sample = main.get(i) * volumes[0];
            for (int k = 1; k < latest.length; k++) {
                if (latest[k] != null) {
                    ShortBuffer other = latest[k].duplicate().order(ByteOrder.nativeOrder()).asShortBuffer();
                    if (i < other.remaining()) {
                        sample += other.get(i) * volumes[k];
                    }
                }
            }
            out.putShort(mute ? 0 : (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(sample))));
        }
        out.flip();
        // Each other input's buffer is mixed in once.
        java.util.Arrays.fill(latest, null);
        OooO0O0.dispatch(new AudioFrame(frame.format, out, frame.timestamp));
    }
}
