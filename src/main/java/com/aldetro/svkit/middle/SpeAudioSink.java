/*
 * Passes decoded audio frames to an AudioEncoderWorker held in the public sink field, so nothing
 * is written until that field is set. writeFrame feeds each frame's bytes to the worker,
 * releaseOutput stops the worker and detaches it, and stopOutput only requests a stop while
 * keeping it attached.
 */
package com.aldetro.svkit.middle;

import app.media.AudioEncoderWorker;

public final class SpeAudioSink extends AudioSinkBase {
    public AudioEncoderWorker sink;

    public SpeAudioSink(SvAudioPlayer.PlayerHandler handler) {
        super(handler);
    }

    @Override
    public final void writeFrame(SpeFrame frame) {
        AudioEncoderWorker myMediaAudioEncoderWorker = this.sink;
        if (myMediaAudioEncoderWorker != null) {
            // getData reads the frame's bytes out of native memory into a Java array before the
            // worker receives them.
            myMediaAudioEncoderWorker.feedInput(frame.getData());
            AudioEncoderWorker worker = this.sink;
            // Only a worker that is running and has no stop requested gets its counter raised and
            // stop called.
            if (worker.running && !worker.stopRequested) {
                worker.pendingCount++;
                worker.stop();
            }
        }
    }

    @Override
    public final boolean isFinishOnDrain() {
        return false;
    }

    @Override
    public final void flushOutput() {
    }

    @Override
    public final void releaseOutput() {
        AudioEncoderWorker myMediaAudioEncoderWorker = this.sink;
        if (myMediaAudioEncoderWorker != null) {
            myMediaAudioEncoderWorker.requestStop();
            this.sink.requestStop();
            // Clearing the field turns later writeFrame and stopOutput calls into no-ops.
            this.sink = null;
        }
    }

    @Override
    public final void stopOutput() {
        AudioEncoderWorker myMediaAudioEncoderWorker = this.sink;
        if (myMediaAudioEncoderWorker != null) {
            myMediaAudioEncoderWorker.requestStop();
        }
    }
}
