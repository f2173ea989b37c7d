/*
 * Wires an image preprocessing and encoding pipeline on a GL render thread. The constructor builds
 * the mixers, gates and dispatcher. configureEncoder then picks an encoder by mode, connecting its
 * input to one source and its output to the pool. finishEncoding links a gate's queue to the
 * dispatcher or the image mixer according to mode, then sends a frame through the encoder. The
 * encoder is read and replaced under the instance lock in getEncoder, finishEncoding and the
 * gates' completion handler; configureEncoder does not take that lock.
 */
package app.media;

import android.graphics.RectF;

import com.ksyun.media.streamer.filter.imgbuf.ImgPreProcessWrap;

import java.util.concurrent.ArrayBlockingQueue;

public final class MediaPipeline2 {
    public final GlRenderThread context;

    public final ImgPreProcessWrap preprocessor;
    public final PreProcessFilter imageMixer;
    public final PreProcessFilter2 overlay;
    public final com.ksyun.media.streamer.filter.imgbuf.OooO00o bufferMixer;
    public final QueueHost<CopyableValue> pool;
    public final PipelineGate primaryGate;
    public final PipelineGate secondaryGate;
    public final Dispatcher dispatcher;

    public int mode;
    public BaseEncoder encoder;
    public BaseEncoder.EncoderListener encoderListener;

    public VideoParams videoConfig;

    public MediaPipeline2(GlRenderThread h) {
        context = h;

        preprocessor = new ImgPreProcessWrap();
        imageMixer = new PreProcessFilter(preprocessor);
        imageMixer.targetFormat = new FrameFormat(3, 0, 0);
        overlay = new PreProcessFilter2(preprocessor);
        bufferMixer = new com.ksyun.media.streamer.filter.imgbuf.OooO00o(preprocessor);
        // Both buffer mixer arrays are sized for up to 8 images.
        int maxImgList = 8;
        bufferMixer.OooO0oo = new RectF[maxImgList];
        bufferMixer.OooO  = new ImgPreProcessWrap.ImgBufMixerConfig[maxImgList];

        pool = new QueueHost<>();

        primaryGate = new PipelineGate<>();
        secondaryGate = new PipelineGate<>();

        // Image mixer output feeds the buffer mixer.
        imageMixer.outputDispatcher.addListener(bufferMixer.OooO0O0());

        dispatcher = new Dispatcher(h);
        dispatcher.callback = new Dispatcher.Callback() {};
        dispatcher.errorCallback = new ConnectionCallback(this);

        // Mode 2 is set before the first configureEncoder call, so construction always builds a
        // surface encoder.
        mode = 2;
        configureEncoder();
    }

    public final void configureEncoder() {
        int currentMode = mode;
        QueueHost<CopyableValue> fm = pool;
        BaseEncoder enc;
        GifLibraryLoader source;
        // Mode 2 feeds a surface encoder from primaryGate; mode 3 feeds the stream encoder
        // from the dispatcher, any other mode from bufferMixer.
        if (currentMode == 2) {
            SurfaceEncoder e = new SurfaceEncoder();
            enc = e;
            // The surface encoder registers a ready listener with the render thread and queues up
            // to 128 pending timestamps.
            e.readyListener = (new EncoderReadyListener(e));
            e.renderer = context;
            e.renderer.addReadyListener(e.readyListener);
            e.pendingTimestamps = (new ArrayBlockingQueue<>(128));
            enc.waitForOutput = true;
            source = primaryGate.queue;
        } else if (currentMode == 3) {
            enc = new com.ksyun.media.streamer.encoder.VideoStreamEncoder();
            source = dispatcher.queue;
        } else {
            enc = new com.ksyun.media.streamer.encoder.VideoStreamEncoder();
            source = bufferMixer.OooO0O0;
        }
        // Encoder input listens to the chosen source, and encoder output goes to the pool's
        // callback.
        source.addListener(enc.inputCallback);
        enc.outputQueue.addListener(fm.callback);
        encoder = enc;

        // Video parameters and a listener set earlier are reapplied to the newly built encoder.
        if (videoConfig != null)
            encoder.setCurrentFrame(videoConfig);
        if (encoderListener != null)
            encoder.listener = (encoderListener);
    }

    /** The dispatcher's error callback: ErrorDispatcher reports its failures to this pipeline's encoder listener. */
    public static final class ConnectionCallback implements Dispatcher.ErrorCallback {
        public final MediaPipeline2 pipeline;

        public ConnectionCallback(MediaPipeline2 pipeline) {
            this.pipeline = pipeline;
        }
    }

    /**
     * Gate queue whose completion, when its flag is true, works under the pipeline lock. It stops
     * the encoder, calls OooO0OO on the preprocessor, releases the image mixer and overlay, and
     * calls OooO0o on the buffer mixer.
     */
    public final class PipelineGate<T extends PipelineStage2> extends QueueHost<T> {
        @Override
        public final void onCompleted(boolean b) {
            if (b) {
                synchronized (MediaPipeline2.this) {
                    encoder.stop();

                    preprocessor.OooO0OO();
                    imageMixer.release();
                    overlay.release();
                    bufferMixer.OooO0o();
                }
            }
        }
    }

    public final synchronized BaseEncoder getEncoder() {
        return encoder;
    }

    public final synchronized void finishEncoding() {
        // Mode 3 routes primary-gate frames to the dispatcher, and mode 1 routes secondary-gate
        // frames to the image mixer input. Other modes add no link before the frame is sent.
        if (mode == 3) {
            primaryGate.queue.addListener(dispatcher.host);
        } else if (mode == 1) {
            secondaryGate.queue.addListener(imageMixer.getInput());
        }
        encoder.sendFrame();
    }
}
