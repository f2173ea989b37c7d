/*
 * Holds the parts of an audio pipeline and a callback that relays what arrives to sink. Frames go
 * straight to sink.dispatch. A non-null format result first rebuilds format and reconfigures
 * output and its resampler, and only then is published to sink.
 */
package app.media;

import com.ksyun.media.streamer.framework.AudioBufFormat;

public final class AudioSourcePipeline {

    public PipelineCallback listener;
    public AudioFormatPipe sink;
    public BrokerFactory encoder;
    public ResampleFilter output;
    public AudioBufFormat format;
    public AudioProcessingFilter processor;
    public boolean running;
    public int sampleCount;

    /**
     * 管道回调处理.
     */
    public final class PipelineCallback extends ListenerRegistry {

        @Override
        public final void onAllListenersRemoved(final boolean isEmptyBeforeRemove) {
            // Only when this flag is true does sink drop all of its own listeners as well.
            if (isEmptyBeforeRemove) {
                sink.removeAllListeners(true);
            }
        }

        @Override
        public final void onSuccess(final PipelineStage2 packet) {
            // Any packet that is not an AudioFrame makes this cast throw ClassCastException.
            final AudioFrame audioPacket = (AudioFrame) packet;
            sink.dispatch(audioPacket);
        }

        @Override
        public final void onResult(final Object result) {
            // A null result is ignored, leaving format, output and the resampler unchanged.
            if (result != null) {
                final AudioBufFormat inputFormat = (AudioBufFormat) result;
                final int highestSampleRate = inputFormat.OooO0Oo;
                // Any value outside these four falls back to 48000. For example 44100 yields a
                // format built with 48000, while 16000 is kept as is.
                if (highestSampleRate == 8000 || highestSampleRate == 16000 || highestSampleRate == 32000 || highestSampleRate == 48000) {
                    format = new AudioBufFormat(1, highestSampleRate, inputFormat.OooO00o);
                } else {
                    format = new AudioBufFormat(1, 48000, inputFormat.OooO00o);
                }
                // output and its resampler are updated before publish, so the new format is
                // already in place when sink receives it.
                output.outFormat = format;
                output.resampler.configure(format.OooO0Oo, format.OooO00o);
                sink.publish(result);
            }
        }

    }
}
