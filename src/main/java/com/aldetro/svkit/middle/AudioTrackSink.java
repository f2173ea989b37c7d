/*
 * Audio sink that plays queued frames through an AudioTrack held in a public field that nothing in
 * this class assigns. Because it finishes on drain, it keeps looping after the last frame.
 */
package com.aldetro.svkit.middle;

import android.media.AudioTrack;

/**
 * 通过 {@link AudioTrack} 播放帧的音频输出。
 */
public final class AudioTrackSink extends AudioSinkBase {
    public AudioTrack audioTrack;

    public AudioTrackSink(SvAudioPlayer.PlayerHandler handler) {
        super(handler);
    }

    @Override
    public final boolean isFinishOnDrain() {
        return true;
    }

    @Override
    public final void writeFrame(SpeFrame frame) {
        // Skips the write when no track is set or the frame is empty, and calls play before every
        // write. An IllegalStateException from the track is printed and the frame is dropped.
        AudioTrack track = audioTrack;
        if (track == null || frame.getLength() <= 0) return;
        try {
            track.play();
            track.write(frame.getData(), 0, frame.getLength());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void stopOutput() {
        AudioTrack track = audioTrack;
        if (track != null) track.stop();
    }

    @Override
    public final void flushOutput() {
        AudioTrack track = audioTrack;
        if (track != null) track.flush();
    }

    @Override
    public final void releaseOutput() {
        // Nulling the field turns later write, stop and flush calls into no-ops.
        AudioTrack track = audioTrack;
        if (track != null) {
            track.release();
            audioTrack = null;
        }
    }
}
