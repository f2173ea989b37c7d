// Stand-in for the ksyun streamer's OpenSL ES player (com.ksyun.media.streamer.filter.audio.AudioSLPlayer): plays 16-bit PCM through Android's AudioTrack.
package com.ksyun.media.streamer.filter.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;

public class AudioSLPlayer {
    /** the position of the last buffer played (µs) */
    public long OooO00o;
    private AudioTrack track;
    private boolean playing, muted;

    public void OooO0O0(int sampleRate, int channels, int bufferSize) {
        int mask = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, mask, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        track.setVolume(muted ? 0f : 1f);
        if (playing) track.play();
    }

    /** silences the player (it keeps taking buffers) */
    public void setMute(boolean mute) {
        muted = mute;
        if (track != null) track.setVolume(mute ? 0f : 1f);
    }

    /** starts playing (once configured, if not yet) */
    public void OooO0o0() {
        playing = true;
        if (track != null) track.play();
    }

    /** the position of what is played next */
    public void OooO0OO(long pts, boolean sync) {
        OooO00o = pts;
    }

    public void OooO0Oo(ByteBuffer buffer) {
        OooO00o(buffer, buffer.remaining());
    }

    /** plays size bytes of the buffer and returns the bytes taken */
    public int OooO00o(ByteBuffer buffer, int size) {
        if (track == null) return 0;
        byte[] pcm = new byte[size];
        buffer.duplicate().get(pcm);
        return track.write(pcm, 0, size);
    }

    /** stops playing */
    public void OooO0oO() {
        playing = false;
        if (track != null) track.stop();
    }

    public void OooO0oo() {
        if (track != null) track.release();
        track = null;
    }
}
