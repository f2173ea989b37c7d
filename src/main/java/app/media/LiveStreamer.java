/*
 * Builds and drives a camera live-streaming pipeline. A GL render thread carries frames through a
 * pass-through texture renderer and a mixer into two scaled filters: one feeds the video encoder
 * controller and the other feeds the camera source's sink. Captured audio goes through an optional
 * noise-processing branch, a rebuildable effect chain, a preview player, a resampler and a mixer
 * into the audio encoder. Encoded audio and video merge in publishQueue, which feeds the RTMP
 * publisher from construction onward and also a file publisher once startPublish runs.
 * prepareSession and startPublish both run startPipeline, or defer it until sizeListener reports a
 * frame size, and the effective settings are copied into StreamStatsReporter.
 */
package app.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.TextureView;

import com.ksyun.media.streamer.filter.audio.APMWrapper;
import com.ksyun.media.streamer.filter.audio.AudioMixer;
import com.ksyun.media.streamer.filter.audio.AudioReverbWrap;
import com.ksyun.media.streamer.filter.audio.AudioSLPlayer;
import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.aldetro.fixcrash.FixAndroidPCrash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class LiveStreamer {

    //==================== [核心组件] ====================//

    public final Context appContext;
    /**
     * Main-looper handler used to post callbacks; release clears and nulls it, and sizeListener
     * checks for null before posting, so nothing is posted after release.
     */
    public Handler mainHandler;
    /**
     * GL render thread shared by every renderer built in the constructor; its size listener and
     * ready listener drive the deferred start logic.
     */
    public final GlRenderThread eventBus;
    public final TextureFrameSource sessionConfig;
    /**
     * previewOutput feeds filterPipe and encodeOutput feeds the publish controller's secondary
     * gate; its started flag is set at the end of startPipeline and cleared in stopPipeline.
     */
    public final RenderController renderer;
    /**
     * Pass-through texture renderer whose output enters videoMixer's payload input.
     */
    public final TextureRenderer filterPipe;

    /**
     * Its versionName queue fans the mixed frames out to both videoFilterIn and videoFilterOut.
     */
    public final VersionInfo videoMixer;
    /**
     * Scaled to the encode size pair (audioSourceRate x audioTargetRate); its output goes to the
     * publish controller's primary gate.
     */
    public final MultiSlotRenderer videoFilterIn;
    /**
     * Scaled to targetWidth x targetHeight; its output goes to the camera source's sinkPin.
     */
    public final MultiSlotRenderer videoFilterOut;
    /**
     * startPublish and prepareSession look at its glThread.textureView to decide whether to wait
     * for a size callback or assume 1920x1080.
     */
    public final CameraSource cameraSource;
    // 音频输入
    public final StatusSource audioSource;
    // 音效链(混响等)
    public final SocketConnector audioGraph;
    /**
     * Sits between the effect chain output and audioFormatHolder; setAudioPreview starts and stops
     * its player.
     */
    public final AudioPlayerFilter audioPlayer;
    /**
     * Resamples the player output to 44100 Hz with audioChannels channels before mixer input 0.
     */
    public final ResampleFilter audioFormatHolder;
    /**
     * Input 0 comes from audioFormatHolder, input 2 is detached from recordHandle in release, and
     * its OooO0O0 output feeds the audio encoder's input node.
     */
    public final AudioMixer audioMixer;
    /**
     * Noise-processing branch; its running flag mirrors whether setNoiseSuppressionEnabled has
     * routed the audio source through it.
     */
    public final AudioSourcePipeline mediaGraph;
    // 视频编码控制器
    public final MediaPipeline2 publishController;
    // 音频编码控制器
    public final EncoderSwitcher encoderController;
    // RTMP 推流
    public final StatsStreamPublisher rtmpPublisher;
    // 文件发布器
    public final HandlerPublisher filePublisher;
    // 把编码数据分发给各发布器
    public final EglRequestHolder publishQueue;

    //==================== [回调接口] ====================//

    public StreamerListener listener;
    /**
     * Receives onInfo(2000) on the main thread when the source size changes after a first size was
     * already known.
     */
    public StreamerCallback callback;

    //==================== [推流参数] ====================//

    /** 音频通道数 */
    public int audioChannels = 1;
    /**
     * Not a bitrate in practice: startPipeline copies it into the audio FrameSink codecId and
     * reporter.audioProfile, and any value other than 1 (the default 4 included) switches the
     * audio encoder to type 3.
     */
    public int audioBitrateKbps = 4;
    /**
     * Reported to StreamStatsReporter as autoAdjust by startPipeline.
     */
    public boolean audioEnabled = true;
    /** 蓝牙耳机是否连接 */
    public boolean bluetoothOn = false;

    //==================== [内部状态] ====================//

    public boolean pendingStart = false;
    /**
     * Set by startPublish while waiting for a frame size; sizeListener clears it and then starts
     * the pipeline.
     */
    private boolean pendingPublish = false;
    public boolean previewRunning = false;
    public boolean paused = false;
    /**
     * Ends up in VideoParams.offsetY and is reported as performanceLevel.
     */
    public int videoFps = 3;
    /**
     * Ends up in VideoParams.offsetX and is reported as sceneType.
     */
    public int videoCodecId = 1;
    /** 有线耳机是否连接 */
    public boolean wiredHeadsetOn = false;
    /** 视频码率(bps) */
    public int videoBitrate = 600000;
    /** 音频预览开关 */
    public boolean audioPreview = false;

    //==================== [录制控制] ====================//

    /** 编码管线是否已启动 */
    public boolean recording = false;
    /** 耳机状态变化时是否切换音频预览 */
    public boolean streamStarted = false;
    /** 是否正在文件发布 */
    public volatile boolean publishing = false;
    /** RTMP 推流是否已启动 */
    public boolean started = false;

    /** 最大码率(bps) */
    public int maxBitrate = 800000;
    /** 最小码率(bps) */
    public int minBitrate = 200000;
    /** 编码帧率 */
    public float frameRate = 0.0F;
    /**
     * Output size pair with targetWidth; a zero side is filled in from the source aspect ratio by
     * normalizeSizes.
     */
    public int targetHeight = 0;

    //==================== [耳机与尺寸监听] ====================//

    public HeadsetReceiver headsetReceiver;

    /**
     * Called by the GL thread with the frame size; it records the source size, re-applies formats
     * and releases any start that prepareSession or startPublish deferred.
     */
    public final GlRenderThread.SizeListener sizeListener = new GlRenderThread.SizeListener() {
        @Override
        public final void onSizeChanged(int width, int height) {
            // Without a nonzero target size nothing is stored, so a deferred start stays pending
            // until both target sides are set.
            if (targetWidth != 0 && targetHeight != 0) {
                boolean sizeChanged = false;
                // Only a size arriving after an earlier known size counts as a change; the very
                // first size produces no onInfo.
                if (sourceWidth != 0 && sourceHeight != 0) {
                    sizeChanged = true;
                }
                sourceWidth = width;
                sourceHeight = height;
                // Formats are normalized before the deferred calls so that startPipeline sees
                // aligned sizes.
                applyVideoFormat();
                if (pendingStart) {
                    prepareSession();
                    pendingStart = false;
                }
                if (pendingPublish) {
                    pendingPublish = false;
                    startPipeline();
                }
                // Posted to the main thread so the callback never runs on the GL thread.
                if (sizeChanged && mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            StreamerCallback streamerCallback = callback;
                            if (streamerCallback != null) {
                                streamerCallback.onInfo(2000);
                            }
                        }
                    });
                }
            }
        }
    };

    //==================== [内部尺寸状态] ====================//

    public int targetWidth = 0;

    /**
     * Held by release for the whole teardown.
     */
    public final Object frameLock = new Object();
    /**
     * When non-null, release detaches mixer input 2 from its queue.
     */
    public QueueHost recordHandle;
    /**
     * Passed to the renderer on every applyVideoFormat call.
     */
    public int cameraId = -1;
    public int sourceHeight = 0;
    /**
     * Source frame size, zero until sizeListener or a 1920x1080 fallback sets it; normalizeSizes
     * uses it as the aspect ratio.
     */
    public int sourceWidth = 0;
    /**
     * RTMP URL that prepareSession hands to rtmpPublisher and hashes into the stream ID.
     */
    public String outputPath;
    /** 预览帧率 */
    public float fpsSetting = 0.0F;
    /**
     * Height of the encode size pair (with audioSourceRate as width): normalizeSizes fills and
     * aligns it, startPipeline puts it in VideoParams.stride.
     */
    public int audioTargetRate = 0;
    /**
     * Width of the encode size pair: normalizeSizes fills and aligns it, startPipeline puts it in
     * VideoParams.height.
     */
    public int audioSourceRate = 0;

    public boolean micMuted = false;
    /**
     * Counts users of the audio capture thread; created lazily by startAudioThreadIfNeeded or
     * releaseAudioRef.
     */
    public AtomicInteger audioRefCount;
    /**
     * Copied into VideoParams.width by startPipeline and reported as videoCodecId.
     */
    public int encodeMethod = 1;
    /**
     * Only read by updateAudioEffects, so a new value takes effect once that method is called
     * again.
     */
    public int reverbLevel;
    /**
     * Passed to DelayEffect by updateAudioEffects; zero or negative leaves the delay effect out.
     */
    public int bgmVolume;

    //==================== [构造与生命周期] ====================//

    public LiveStreamer(Activity activity) {
        // A null activity fails before any pipeline object is created.
        if (activity == null) {
            throw new IllegalArgumentException("Context cannot be null!");
        }

        // The application context is kept rather than the Activity, so the streamer does not hold
        // on to the Activity.
        this.appContext = activity.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());

        // 初始化 StreamStatsReporter 用于上报推流状态
        StreamStatsReporter reporter = StreamStatsReporter.getInstance();
        // The reporter's context and device info are filled only the first time; later streamers
        // leave an existing context in place.
        synchronized (reporter) {
            if (appContext != null) {
                if (reporter.context == null) {
                    reporter.context = appContext;
                    if (reporter.deviceInfo == null || reporter.deviceInfo.target == null) {
                        DispatchHandler deviceInfo = new DispatchHandler(13, (byte) 0);
                        deviceInfo.target = appContext;
                        reporter.deviceInfo = deviceInfo;
                    }
                }
            }
        }

        // ========== 创建 OpenGL 线程 ========== //
        this.eventBus = new GlRenderThread();

        this.sessionConfig = new TextureFrameSource(this.eventBus);

        // ========== 创建预览渲染管线 ========== //
        this.renderer = new RenderController(this.eventBus);
        TextureRenderer filter = new TextureRenderer(this.eventBus);
        filter.textureTarget = 3553; // GL_TEXTURE_2D
        // Vertex shader passes positions through and transforms texture coordinates by uTexMatrix.
        filter.vertexSource = "uniform mat4 uTexMatrix;\n" +
                "attribute vec4 aPosition;\n" +
                "attribute vec4 aTextureCoord;\n" +

                "varying vec2 vTextureCoord;\n" +

                "void main() {\n" +
                "    gl_Position = aPosition;\n" +
                "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                "}\n";
        // Fragment shader writes the sampled texel unchanged.
        filter.fragmentSource = "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                "}\n";
        // Full-frame crop, so no part of the texture is cut away.
        RectF cropRect = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
        filter.cropRect = cropRect;
        GlTextureUtils.createTextureBuffer(cropRect.left, cropRect.top, 1.0F - cropRect.right, 1.0F - cropRect.bottom, 0, false);
        // 裁剪区域换算到 [-1, 1] 的顶点坐标
        RectF crop = filter.cropRect;
        // Maps crop fractions to clip space; for the full crop (0,0,1,1) this gives left -1,
        // bottom -1, right 1, top 1, the four corners of a full-screen quad.
        float left = crop.left * 2.0F + -1.0F;
        float bottom = 1.0F - crop.bottom * 2.0F;
        float right = crop.right * 2.0F + -1.0F;
        float top = 1.0F - crop.top * 2.0F;
        GlUtils.createFloatBuffer(new float[]{left, bottom, right, bottom, left, top, right, top});
        // Two floats (x, y) per vertex, matching the eight-value quad.
        filter.coordsPerVertex = 2;
        filter.texCoordBuffer = GlTextureUtils.TEXTURE_BUFFER;
        filter.positionBuffer = GlTextureUtils.VERTEX_BUFFER;
        this.filterPipe = filter;

        this.videoMixer = new VersionInfo();
        MultiSlotRenderer videoFilter = new MultiSlotRenderer(this.eventBus);
        videoFilter.setScaleType(2);
        this.videoFilterIn = videoFilter;
        MultiSlotRenderer videoFilterExt = new MultiSlotRenderer(this.eventBus);
        videoFilterExt.setScaleType(2);
        this.videoFilterOut = videoFilterExt;

        CameraSource cameraSourceObj = new CameraSource();
        cameraSourceObj.sinkPin = cameraSourceObj.new InputPin();
        cameraSourceObj.glThread = new GlRenderThread();
        cameraSourceObj.readyCondition = new ConditionVariable();
        cameraSourceObj.renderListener = new CameraSource.RenderListener(cameraSourceObj);
        cameraSourceObj.textureListener = new CameraSource.TextureViewListener();
        cameraSourceObj.surfaceCallback = new CameraSource.SurfaceCallback(cameraSourceObj);
        cameraSourceObj.frameListener = new CameraSource.FrameListener(cameraSourceObj);
        this.cameraSource = cameraSourceObj;

        // ========== 连接视频管线 ========== //
        this.renderer.previewOutput.addListener(this.filterPipe.getItemAt(0));
        // filterPipe output enters videoMixer, whose versionName queue feeds both scaled filters;
        // videoFilterOut then feeds the camera source's sink pin.
        this.filterPipe.getConfig().addListener(((QueueHost) this.videoMixer.payload).callback);
        ((QueueHost) this.videoMixer.versionName).queue.addListener(this.videoFilterIn.getItemAt(0));
        ((QueueHost) this.videoMixer.versionName).queue.addListener(this.videoFilterOut.getItemAt(0));
        this.videoFilterOut.getConfig().addListener(this.cameraSource.sinkPin);

        // ========== 音频管线 ========== //
        StatusSource audioSource = new StatusSource();
        // Defaults are set first, then the sample rate is replaced with the device output rate
        // that AudioManager reports; parseInt throws if that property is not a number.
        audioSource.sampleRate = 44100;
        audioSource.channels = 1;
        audioSource.bitDepth = 1;
        audioSource.context = this.appContext;
        audioSource.sampleRate = Integer.parseInt(((AudioManager) this.appContext.getSystemService(Context.AUDIO_SERVICE))
                .getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
        audioSource.channels = 1;
        // Fan-out point for captured audio; the effect chain input is attached here, or the noise
        // branch when it is enabled.
        audioSource.sinks = new AudioFormatPipe(1);
        audioSource.handler = new Handler(Looper.getMainLooper());
        audioSource.gain = 0;
        this.audioSource = audioSource;
        this.audioSource.setChannels(1);

        this.audioGraph = new SocketConnector();

        AudioPlayerFilter volumeLine = new AudioPlayerFilter();
        volumeLine.context = this.appContext;
        volumeLine.player = new AudioSLPlayer();
        this.audioPlayer = volumeLine;

        ResampleFilter audioFilter = new ResampleFilter();
        this.audioFormatHolder = audioFilter;
        AudioMixer audioMixer2 = new AudioMixer();
        this.audioMixer = audioMixer2;

        AudioSourcePipeline outputNode = new AudioSourcePipeline();
        outputNode.listener = outputNode.new PipelineCallback();
        AudioFormatPipe nodeA = new AudioFormatPipe(1);
        outputNode.sink = nodeA;
        BrokerFactory nodeB = new BrokerFactory();
        outputNode.encoder = nodeB;
        ResampleFilter resampler = new ResampleFilter();
        outputNode.output = resampler;
        AudioProcessingFilter processor = new AudioProcessingFilter();
        processor.apm = new APMWrapper();
        outputNode.processor = processor;

        // Noise processing starts off, and the processor is told the same so its state matches
        // running.
        outputNode.running = false;
        outputNode.sampleCount = 1;
        processor.apm.OooO0OO(false);
        processor.apm.OooO00o(outputNode.sampleCount);

        // 输出 → 重采样器 → 音频处理 → 输出节点
        nodeA.addListener(resampler.callback);
        resampler.queue.addListener(processor.callback);
        processor.queue.addListener(nodeB.callback);

        this.mediaGraph = outputNode;

        // 音频输入 → 音效链 → 播放器 → 重采样 → 混音器
        this.audioSource.sinks.addListener(((BrokerFactory) this.audioGraph.log).callback);
        ((BrokerFactory) this.audioGraph.socketFactoryRegistry).queue.addListener(this.audioPlayer.callback);
        this.audioPlayer.queue.addListener(this.audioFormatHolder.callback);
        // Resampled preview audio becomes mixer input 0.
        this.audioFormatHolder.queue.addListener(this.audioMixer.OooO0Oo(0));

        // ========== 创建编码和输出管线 ========== //
        this.publishController = new MediaPipeline2(this.eventBus);
        EncoderSwitcher encoderSwitcher = new EncoderSwitcher();
        QueueHost nodeVideoSource = new QueueHost<>();
        // audioSource here is the encoder's input node (fed by the mixer) and videoSource is its
        // output node (read by publishQueue), as the links below show.
        encoderSwitcher.audioSource = nodeVideoSource;
        QueueHost nodeAudioSource = new QueueHost<>();
        encoderSwitcher.videoSource = nodeAudioSource;
        BaseEncoder audioEncoder = new com.ksyun.media.streamer.encoder.AudioStreamEncoder();
        encoderSwitcher.encoder = audioEncoder;
        // Starts with encoder type 3, the same type startPipeline switches to when
        // audioBitrateKbps is not 1.
        encoderSwitcher.encoderType = 3;
        nodeVideoSource.queue.addListener(audioEncoder.inputCallback);
        encoderSwitcher.encoder.outputQueue.addListener(nodeAudioSource.callback);
        this.encoderController = encoderSwitcher;

        // ========== 建立编码和输出流 ========== //
        this.videoFilterIn.getConfig().addListener(this.publishController.primaryGate.callback);
        // The video encoder has two possible inputs: the primary gate from videoFilterIn and the
        // secondary gate from the renderer; which one is connected depends on the mode handled in
        // setEncodeMethod.
        this.renderer.encodeOutput.addListener(this.publishController.secondaryGate.callback);
        // 混音输出 → 音频编码
        this.audioMixer.OooO0O0.addListener(this.encoderController.audioSource.callback);

        this.rtmpPublisher = new StatsStreamPublisher("RtmpPub");
        HandlerPublisher filePublisher = new HandlerPublisher("FilePub");
        filePublisher.OooOooO = true;
        this.filePublisher = filePublisher;
        this.filePublisher.OooO0o = true;

        // Merges the audio (second) and video (third) encoded streams and hands them to every
        // publisher added to it; the file publisher is only added by startPublish.
        EglRequestHolder publishQueueObj = new EglRequestHolder(2);
        publishQueueObj.first = new LinkedList<>();
        QueueHost audioFrameSink = new QueueHost<>();
        publishQueueObj.second = audioFrameSink;
        QueueHost videoFrameSink = new QueueHost<>();
        publishQueueObj.third = videoFrameSink;
        this.publishQueue = publishQueueObj;

        // 音频编码输出 → 分发
        this.encoderController.videoSource.queue.addListener(audioFrameSink.callback);
        // 视频编码输出 → 分发
        this.publishController.pool.queue.addListener(videoFrameSink.callback);

        // 输出到 RTMP 发布器
        this.publishQueue.addListener(this.rtmpPublisher);
        // 进行绑定
        this.eventBus.addSizeListener(this.sizeListener);
        // Once the GL thread is up, the preview shares its context and hangs its drawer on its own thread.
        this.eventBus.addReadyListener(new EglReadyListener(this));
        // Forwards the audio source's callbacks back to this streamer.
        this.audioSource.callback = new ForwardingCallback(this);

        // One listener object is shared by both encoder controllers, and each is installed under
        // that controller's own lock.
        ListenerRegistryHolder listenerRegistry = new ListenerRegistryHolder(this);
        MediaPipeline2 controller = this.publishController;
        synchronized (controller) {
            controller.encoderListener = listenerRegistry;
            controller.encoder.listener = listenerRegistry;
        }

        EncoderSwitcher switcher = this.encoderController;
        synchronized (switcher) {
            switcher.encoderListener = listenerRegistry;
            switcher.encoder.listener = listenerRegistry;
        }

        // Each publisher reports its events to a handler bound to this streamer.
        this.rtmpPublisher.OooO0Oo = new StreamerErrorHandler(this);
        this.filePublisher.OooO0Oo = new StreamerStatusHandler(this);
        GlRenderThread thread = this.eventBus;
        // The GL thread is shut down, its state reset to 0 and restarted before any messages are
        // sent to glHandler.
        thread.shutdownThread(null);
        thread.state.set(0);
        thread.startThread();

        // Two messages, codes 0 and 1, are queued in that order on the GL handler.
        Message initMsg = Message.obtain(thread.glHandler, 0, 1, 1);
        thread.glHandler.sendMessage(initMsg);

        Message sizeMsg = Message.obtain(thread.glHandler, 1, 1, 1);
        thread.glHandler.sendMessage(sizeMsg);

        // 获取音频管理器，检测有线/蓝牙耳机状态
        AudioManager audioManager = (AudioManager) this.appContext.getSystemService(Context.AUDIO_SERVICE);
        // Snapshot of headset state at construction; HeadsetReceiver keeps both flags current
        // afterwards.
        this.wiredHeadsetOn = audioManager.isWiredHeadsetOn();
        this.bluetoothOn = audioManager.isBluetoothA2dpOn();

        // A failed receiver registration is printed and construction goes on without headset
        // updates.
        try {
            this.registerHeadsetReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 读取 FixAndroidPCrash 的静态字段，值未使用
        int crashFixState = FixAndroidPCrash.loadStatus;
        // The crash workaround runs only on Android P and later, and any Throwable from it is
        // printed instead of failing construction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                FixAndroidPCrash.fixAndroidPCrash();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    //==================== [内部工具方法] ====================//

    public static int align8(int width) {
        // Rounds up to a multiple of 8, e.g. 1081 becomes 1088, 1080 stays 1080 and 0 stays 0.
        return (width + 7) / 8 * 8;
    }

    /**
     * Normalizes the size fields, then pushes them and the frame rate to the renderer, filterPipe
     * and both scaled filters, and resets the preview resampler; the frame rate falls back to 30
     * when unset.
     */
    public final void applyVideoFormat() {
        this.normalizeSizes();
        this.renderer.setCameraId(this.cameraId);
        if (this.fpsSetting == 0.0f) {
            this.fpsSetting = 30.0f;
        }
        this.renderer.frameRate = this.fpsSetting;

        TextureRenderer node1 = this.filterPipe;
        int targetWidth = this.targetWidth;
        int targetHeight = this.targetHeight;
        node1.inputSize = new Triple(1, targetWidth, targetHeight);

        Triple yuvInfo = node1.outputSize;
        // Texture coordinates are only recomputed once filterPipe already has an output size.
        if (yuvInfo != null) {
            node1.updateTextureCoords(yuvInfo);
        }

        // 视频输出处理
        this.videoFilterOut.setViewSize(this.targetWidth, this.targetHeight);
        // The input filter is sized to the encode pair, not the target size, so the encoder
        // receives frames at encode resolution.
        this.videoFilterIn.setViewSize(this.audioSourceRate, this.audioTargetRate);

        ResampleFilter audioFilter = this.audioFormatHolder;
        audioFilter.outFormat = new AudioBufFormat(1, 44100, this.audioChannels);
        audioFilter.resampler.configure(44100, this.audioChannels);
    }

    /**
     * Fills a missing side of the target and encode pairs from the source aspect ratio, aligns all
     * four to 8, and falls back to the target size when the encode pair is still incomplete.
     */
    public final void normalizeSizes() {
        int width = this.sourceWidth;
        if (width != 0) {
            int height = this.sourceHeight;
            if (height != 0) {
                // 缺少的一边按源画面比例补齐
                int targetWidth = this.targetWidth;
                // Example: source 1920x1080, targetWidth 0, targetHeight 720 gives targetWidth
                // 720*1920/1080 = 1280; if both target sides are 0 the result stays 0.
                if (targetWidth == 0) {
                    this.targetWidth = this.targetHeight * width / height;
                } else if (this.targetHeight == 0) {
                    this.targetHeight = targetWidth * height / width;
                }

                // With both encode sides 0, audioSourceRate becomes 0*1920/1080 = 0, so the
                // fallback below copies the target size instead.
                int encodeWidth = this.audioSourceRate;
                if (encodeWidth == 0) {
                    this.audioSourceRate = this.audioTargetRate * width / height;
                } else if (this.audioTargetRate == 0) {
                    this.audioTargetRate = encodeWidth * height / width;
                }
            }
        }

        // Aligned after the ratio step, so 1080*1920/1088 style results are rounded up to a
        // multiple of 8.
        this.targetWidth = align8(this.targetWidth);
        this.targetHeight = align8(this.targetHeight);
        this.audioSourceRate = align8(this.audioSourceRate);
        this.audioTargetRate = align8(this.audioTargetRate);

        // If either encode side is still 0 after alignment, both take the aligned target size,
        // e.g. 1280x720.
        if (this.audioSourceRate == 0 || this.audioTargetRate == 0) {
            this.audioSourceRate = align8(this.targetWidth);
            this.audioTargetRate = align8(this.targetHeight);
        }
    }

    /**
     * Rebuilds the effect chain between graph.log and graph.socketFactoryRegistry. Reverb comes
     * first when reverbLevel > 0, then the delay effect when bgmVolume > 0. With neither, upstream
     * links straight to downstream. Both the graph and graph.dnsResolver are held, so the chain is never
     * seen half-linked.
     */
    public final void updateAudioEffects() {
        // A new effect list is built on each call from the current reverbLevel and bgmVolume.
        LinkedList list = new LinkedList<>();
        if (this.reverbLevel > 0) {
            AudioFilter audioEffect = new AudioFilter();
            audioEffect.reverbMode = 3;
            audioEffect.reverb = new AudioReverbWrap();
            int reverbLevel = this.reverbLevel;
            // The effect starts in mode 3, so a reverbLevel of 3 skips the reverb setter call and
            // any other positive level is applied to the wrapper.
            if (reverbLevel != audioEffect.reverbMode) {
                audioEffect.reverbMode = reverbLevel;
                audioEffect.reverb.OooO0O0(reverbLevel);
            }
            list.add(audioEffect);
        }

        int bgmVolume = this.bgmVolume;
        if (bgmVolume > 0) {
            list.add(new DelayEffect(bgmVolume));
        }

        SocketConnector graph = this.audioGraph;
        // Both locks are held, graph first and then graph.dnsResolver, while the old effects are
        // unlinked and the new ones linked.
        synchronized (graph) {
            synchronized (graph.dnsResolver) {
                // 1. 断开之前的效果器
                if (!((LinkedList) graph.portResolver).isEmpty()) {
                    // The last old effect and the upstream node lose their outgoing links, then
                    // the old list is emptied so the new chain replaces it.
                    LinkedList current = (LinkedList) graph.portResolver;
                    ((BaseAudioFilter) current.get(current.size() - 1)).queue.removeAllListeners(false);
                    ((BrokerFactory) graph.log).queue.removeAllListeners(true);
                    ((LinkedList) graph.portResolver).clear();
                } else if (!list.isEmpty()) {
                    ((BrokerFactory) graph.log).queue.removeAllListeners(false);
                }

                // 2. 连接新效果器
                if (!list.isEmpty()) {
                    // 上游节点 到第一个效果器
                    ((BrokerFactory) graph.log).queue.addListener(((BaseAudioFilter) list.get(0)).callback);
                    // 效果器之间的连接
                    for (int i = 1; i < list.size(); i++) {
                        ((BaseAudioFilter) list.get(i - 1)).queue.addListener(
                                ((BaseAudioFilter) list.get(i)).callback);
                    }
                    // 最后一个效果器 到下游节点
                    int lastEffectIndex = list.size() - 1;
                    ((BaseAudioFilter) list.get(lastEffectIndex)).queue.addListener(
                            ((BrokerFactory) graph.socketFactoryRegistry).callback);
                    ((LinkedList) graph.portResolver).addAll(list);
                } else {
                    // 直接连接到下游节点
                    ((BrokerFactory) graph.log).queue.addListener(
                            ((BrokerFactory) graph.socketFactoryRegistry).callback);
                }
            }

            // The new list is handed to logEntries after linking, still inside the graph lock.
            SocketConnector.logEntries(list);
        }
    }

    /**
     * Registers one receiver for wired plug, Bluetooth headset audio and connection changes, and
     * Bluetooth adapter state; repeated calls are ignored once a receiver exists.
     */
    public final void registerHeadsetReceiver() {
        if (headsetReceiver == null && appContext != null) {
            headsetReceiver = new HeadsetReceiver();
            IntentFilter doStringFilters = new IntentFilter("android.intent.action.HEADSET_PLUG");
            doStringFilters.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
            doStringFilters.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            doStringFilters.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            appContext.registerReceiver(headsetReceiver, doStringFilters);
        }
    }

    /**
     * The running flag of mediaGraph holds the noise-suppression state, and the outer check makes a repeated
     * call a no-op so no listener is added twice. Enabling moves the audio source's output off the
     * effect chain input and onto mediaGraph, and mediaGraph's encoder output then feeds the
     * effect chain. Disabling reverses this. In both states the effect chain keeps receiving
     * frames.
     */
    public final void setNoiseSuppressionEnabled(boolean muted) {
        AudioSourcePipeline node = this.mediaGraph;
        if (node.running != muted) {
            GifLibraryLoader listenerRegistry;
            SocketConnector audioGraph;
            // Enabling: the audio source stops feeding the effect chain directly and feeds
            // mediaGraph instead, whose encoder queue becomes the effect chain's source.
            if (muted) {
                GifLibraryLoader sink = this.audioSource.sinks;
                BrokerFactory where = (BrokerFactory) this.audioGraph.log;
                sink.removeListener(where.callback, false);

                this.audioSource.sinks.addListener(this.mediaGraph.listener);
                listenerRegistry = this.mediaGraph.encoder.queue;
                audioGraph = this.audioGraph;
            } else {
                this.audioSource.sinks.removeListener(node.listener, false);

                GifLibraryLoader s2 = this.mediaGraph.encoder.queue;
                BrokerFactory from = (BrokerFactory) this.audioGraph.log;
                s2.removeListener(from.callback, false);
                listenerRegistry = this.audioSource.sinks;
                audioGraph = this.audioGraph;
            }

            // Both branches finish by linking the chosen queue to the effect chain input.
            BrokerFactory to = (BrokerFactory) audioGraph.log;
            listenerRegistry.addListener(to.callback);

            AudioSourcePipeline pipeline = this.mediaGraph;
            // The processor's noise setting is switched only after the links are in place.
            if (pipeline.running != muted) {
                pipeline.running = muted;
                pipeline.processor.apm.OooO0OO(muted);
            }
        }
    }

    /**
     * Tears the streamer down; the main handler is cleared first so no posted callback runs during
     * or after teardown.
     */
    public final void release() {
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
            this.mainHandler = null;
        }
        // The rest runs under frameLock so it does not interleave with other work holding the same
        // lock.
        synchronized (this.frameLock) {
            if (this.recordHandle != null) {
                this.recordHandle.queue.removeListener(this.audioMixer.OooO0Oo(2), true);
            }
            sessionConfig.removeAllListeners(true);
            this.renderer.release();
            StatusSource source = this.audioSource;
            // The audio source is stopped before its listener, handler and sink links are dropped,
            // so no callback reaches a cleared handler.
            source.stop();
            source.listener = null;
            source.handler.removeCallbacksAndMessages(null);
            source.handler = null;
            source.sinks.removeAllListeners(true);

            this.filePublisher.OooOO0();
            // The GL thread is shut down after the file publisher, and the reporter's instance is
            // then cleared.
            this.eventBus.shutdownThread(null);

            StreamStatsReporter reporter = StreamStatsReporter.getInstance();
            reporter.instance = null;
            if (this.headsetReceiver != null) {
                this.appContext.unregisterReceiver(this.headsetReceiver);
            }

            AudioSourcePipeline audioNode = this.mediaGraph;
            // The noise branch's sink links are cleared only when noise suppression is off.
            if (!audioNode.running) {
                audioNode.sink.removeAllListeners(true);
            }
        }
    }

    /**
     * Turns on-device audio preview on or off; repeating the current state does nothing, and
     * enabling is refused without a wired or Bluetooth headset.
     */
    public final void setAudioPreview(boolean enable) {
        if (enable == this.audioPreview) {
            return;
        }
        if (enable && !this.wiredHeadsetOn && !this.bluetoothOn) {
            return;
        }
        this.audioPreview = enable;
        // Enabling resets the preview resampler, takes a reference on the capture thread and then
        // starts the player so it has audio to play.
        if (enable) {
            ResampleFilter audioFilter = this.audioFormatHolder;
            audioFilter.outFormat = new AudioBufFormat(1, 44100, this.audioChannels);
            audioFilter.resampler.configure(44100, this.audioChannels);

            this.startAudioThreadIfNeeded();
            this.audioPlayer.player.OooO0o0();

            StreamStatsReporter reporter = StreamStatsReporter.getInstance();
            reporter.reportFunctionPoint("audio_preview");
        } else {
            // Disabling stops the player and drops the capture-thread reference taken when it was
            // enabled.
            this.audioPlayer.player.OooO0oO();
            this.releaseAudioRef();
        }
    }

    /**
     * Accepts only methods 1, 2 and 3 and refuses while the RTMP stream is started; it rewires the
     * video encoder for the new mode and then switches the audio encoder to the same method.
     */
    public final void setEncodeMethod(int method) {
        if (method != 3 && method != 1 && method != 2) {
            throw new IllegalArgumentException();
        }
        if (method != 3 && method != 1 && method != 2) {
            throw new IllegalArgumentException();
        }
        if (this.started) {
            throw new IllegalStateException("Cannot set encode method while recording");
        }

        MediaPipeline2 publish = this.publishController;
        synchronized (publish) {
            StreamStatsReporter reporter = StreamStatsReporter.getInstance();
            // The reporter records the requested mode even when it equals the current one.
            reporter.encodeMode = method;
            int current = publish.mode;
            if (method != current) {
                // 断开旧编码方式的连接
                if (current == 2) {
                    // Mode 2 disconnects the encoder's outputs and its input from the primary
                    // gate.
                    BaseEncoder encoder = (SurfaceEncoder) publish.encoder;
                    encoder.outputQueue.removeAllListeners(false);
                    publish.primaryGate.queue.removeListener(encoder.inputCallback, false);
                } else {
                    GifLibraryLoader registry2;
                    ListenerRegistry target;
                    if (current == 3) {
                        ((com.ksyun.media.streamer.encoder.VideoStreamEncoder) publish.encoder).outputQueue.removeAllListeners(false);
                        // Mode 3 disconnects the encoder and dispatcher outputs and the primary
                        // gate's link to the dispatcher host.
                        publish.dispatcher.queue.removeAllListeners(false);
                        registry2 = publish.primaryGate.queue;
                        target = publish.dispatcher.host;
                    } else {
                        // Any other mode (1) disconnects the buffer mixer from the encoder input
                        // and the secondary gate from the image mixer.
                        BaseEncoder encoder = (com.ksyun.media.streamer.encoder.VideoStreamEncoder) publish.encoder;
                        encoder.outputQueue.removeAllListeners(false);
                        publish.bufferMixer.OooO0O0.removeListener(encoder.inputCallback, false);
                        registry2 = publish.secondaryGate.queue;
                        target = publish.imageMixer.getInput();
                    }
                    registry2.removeListener(target, false);
                }

                // The old encoder is stopped before the mode changes, then configureEncoder sets
                // up the new one.
                publish.encoder.stop();
                publish.mode = method;
                publish.configureEncoder();
            }
        }

        if (method != 3 && method != 1 && method != 2) {
            throw new IllegalArgumentException();
        }
        if (this.started) {
            throw new IllegalStateException("Cannot set encode method while recording");
        }
        this.encoderController.switchEncoder(method);
    }

    /**
     * Starts the audio capture thread for the first user only, and only when the audio source has
     * at least one sink listener; each successful call adds one reference.
     */
    public final void startAudioThreadIfNeeded() {
        GifLibraryLoader registry = this.audioSource.sinks;
        boolean needAudioThread;
        synchronized (registry) {
            // The listener list is read under the registry's lock.
            needAudioThread = !((LinkedList) registry.listeners).isEmpty();
        }

        if (needAudioThread) {
            if (this.audioRefCount == null) {
                this.audioRefCount = new AtomicInteger(0);
            }

            // Example: a count of 0 becomes 1 and starts the thread; a count of 1 becomes 2 and
            // leaves the running thread alone.
            if (this.audioRefCount.getAndIncrement() == 0) {
                StatusSource audioSource = this.audioSource;
                // A thread that already exists is not replaced.
                if (audioSource.thread == null) {
                    audioSource.stopRequested = false;
                    audioSource.thread = audioSource.new PlaybackThread();
                    audioSource.thread.start();
                }
            }
        }
    }

    /**
     * 开始编码管线
     */
    public final void startPipeline() {
        // Configures both encoders and the publishers once per recording; the recording flag makes
        // a second call do nothing until stopPipeline.
        if (!this.recording) {
            this.recording = true;

            ResampleFilter audioFilter = this.audioFormatHolder;
            audioFilter.outFormat = new AudioBufFormat(1, 44100, this.audioChannels);
            audioFilter.resampler.configure(44100, this.audioChannels);

            // Sizes are normalized again so the encode pair is filled and aligned before it is
            // copied into VideoParams.
            this.normalizeSizes();

            this.videoFilterIn.setViewSize(this.audioSourceRate, this.audioTargetRate);

            // width carries encodeMethod, height and stride carry the encode width and height, and
            // frameRate carries the video bitrate in bps; later code reads height and stride back
            // as width and height.
            VideoParams format = new VideoParams();
            format.width = this.encodeMethod;
            format.height = this.audioSourceRate;
            format.stride = this.audioTargetRate;
            format.frameRate = this.videoBitrate;

            float frameRate = 15.0f;
            format.scaleX = frameRate;
            float targetBufferFrames = 5.0f;
            format.scaleY = targetBufferFrames;
            int videoMode = 1;
            format.offsetX = videoMode;
            int videoCodecId = 3;
            format.offsetY = videoCodecId;

            format.rotation = videoCodecId;
            int videoProfile = 23;
            format.quality = videoProfile;
            boolean videoEnabled = true;
            format.mirrored = videoEnabled;
            int audioMode = 1;
            format.orientation = audioMode;
            long pts = 0L;
            format.timestampUs = pts;
            // Final values: scaleX is the frame rate (30 when unset), scaleY is 3, offsetX is
            // videoCodecId and offsetY is videoFps.
            if (this.frameRate == 0.0f) {
                this.frameRate = 30.0f;
            }
            frameRate = this.frameRate;
            format.scaleX = frameRate;
            targetBufferFrames = 3.0f;
            format.scaleY = targetBufferFrames;
            format.offsetX = this.videoCodecId;
            format.offsetY = this.videoFps;

            // The video settings, the buffer mixer size and the image mixer size are set together
            // under the controller's lock.
            MediaPipeline2 publish = this.publishController;
            synchronized (publish) {
                publish.videoConfig = format;
                publish.encoder.setCurrentFrame(format);
                com.ksyun.media.streamer.filter.imgbuf.OooO00o videoMerge = publish.bufferMixer;
                int width = format.height;
                int height = format.stride;

                videoMerge.OooOO0 = true;
                com.ksyun.media.streamer.filter.imgbuf.OooO00o entry = videoMerge;

                entry.OooOO0O = width;
                entry.OooOO0o = height;

                publish.imageMixer.setTargetSize(format.height, format.stride);
                StreamStatsReporter reporter = StreamStatsReporter.getInstance();
                // Reported values come from the stored config, e.g. the defaults give videoCodecId
                // 1, performanceLevel 3, sceneType 1 and iframeInterval 3.
                reporter.videoCodecId = publish.videoConfig.width;
                reporter = StreamStatsReporter.getInstance();
                reporter.performanceLevel = publish.videoConfig.offsetY;
                reporter = StreamStatsReporter.getInstance();
                reporter.sceneType = publish.videoConfig.offsetX;
                reporter = StreamStatsReporter.getInstance();
                reporter.iframeInterval = publish.videoConfig.scaleY;
                StreamStatsReporter reporter2 = StreamStatsReporter.getInstance();
                VideoParams config = publish.videoConfig;
                width = config.height;
                height = config.stride;
                // Resolution is reported as encode width x height, e.g. "1280x720".
                reporter2.resolution = width + "x" + height;
            }

            // With the default audioBitrateKbps of 4 the audio encoder is switched to type 3 here.
            if (this.audioBitrateKbps != 1) {
                this.encoderController.switchEncoder(3);
            }

            // Audio format: 44100 Hz, audioChannels channels, 48000 bps, with codecId taken from
            // audioBitrateKbps.
            FrameSink audioFormatStr = new FrameSink();
            audioFormatStr.mode = 256;
            audioFormatStr.sampleRate = 44100;
            audioFormatStr.channels = this.audioChannels;
            audioFormatStr.bitrate = 48000;

            audioFormatStr.codecId = this.audioBitrateKbps;

            EncoderSwitcher encoderController = this.encoderController;
            synchronized (encoderController) {
                encoderController.callback = audioFormatStr;
                encoderController.encoder.setCurrentFrame(audioFormatStr);
                StreamStatsReporter reporter = StreamStatsReporter.getInstance();
                reporter.sampleAudioRate = encoderController.callback.sampleRate;
                reporter = StreamStatsReporter.getInstance();
                reporter.audioProfile = encoderController.callback.codecId;
                reporter = StreamStatsReporter.getInstance();
                reporter.audioChannels = encoderController.callback.channels;
            }

            // Bitrates in bps are given to the RTMP bitrate controller and reported in kbps; the
            // defaults report 600, 200 and 800.
            int initialBitrate = this.videoBitrate;
            int minBitrate = this.minBitrate;
            int maxBitrate = this.maxBitrate;
            boolean enableStats = this.audioEnabled;

            this.rtmpPublisher.bitrateController.setBitrates(initialBitrate, minBitrate, maxBitrate);
            StreamStatsReporter reporter = StreamStatsReporter.getInstance();
            reporter.audioBitrate = 48;
            reporter = StreamStatsReporter.getInstance();
            reporter.videoBitrate = initialBitrate / 1000;
            reporter = StreamStatsReporter.getInstance();
            reporter.maxVideoBitrate = maxBitrate / 1000;
            reporter = StreamStatsReporter.getInstance();

            reporter.minVideoBitrate = minBitrate / 1000;
            reporter = StreamStatsReporter.getInstance();
            reporter.autoAdjust = enableStats;
            // The RTMP publisher gets the frame rate, max video bitrate and 48000 audio bitrate,
            // and each value is reported right after it is set.
            com.ksyun.media.streamer.publisher.OooO00o adaptStrategy = this.rtmpPublisher;
            adaptStrategy.OooOO0 = this.frameRate;
            reporter = StreamStatsReporter.getInstance();
            reporter.framerate = adaptStrategy.OooOO0;
            adaptStrategy = this.rtmpPublisher;
            adaptStrategy.OooO0oo = this.maxBitrate;
            reporter = StreamStatsReporter.getInstance();
            reporter.maxVideoBitrate = adaptStrategy.OooO0oo / 1000;
            adaptStrategy = this.rtmpPublisher;
            adaptStrategy.OooO = 48000;
            reporter = StreamStatsReporter.getInstance();
            reporter.audioBitrate = adaptStrategy.OooO / 1000;

            // The file publisher gets the start bitrate, 48000 audio bitrate and frame rate.
            com.ksyun.media.streamer.publisher.OooO00o writerPublisher = this.filePublisher;
            writerPublisher.OooO0oo = this.videoBitrate;
            writerPublisher.OooO = 48000;
            writerPublisher.OooOO0 = this.frameRate;
            // The capture thread is referenced before the renderer is marked started, so audio is
            // flowing by the time video starts.
            this.startAudioThreadIfNeeded();
            this.renderer.started = true;
        }
    }

    /**
     * 开始文件发布
     * @param url 输出地址
     * @return 已开始或等待画面尺寸时返回 true
     */
    public final boolean startPublish(String url) {
        // Already publishing or an empty URL returns false and changes nothing.
        if (!this.publishing && !TextUtils.isEmpty(url)) {
            boolean deferred = false;
            // Only when both the encode pair and the source size are unknown does it need a size:
            // with a preview TextureView it waits for sizeListener, otherwise it assumes
            // 1920x1080.
            if ((this.audioSourceRate == 0 || this.audioTargetRate == 0)
                    && (this.sourceWidth == 0 || this.sourceHeight == 0)) {
                TextureView preview = this.cameraSource.glThread.textureView;
                if (preview != null) {
                    // 等待画面尺寸回调后再启动
                    deferred = true;
                } else {
                    this.sourceWidth = 1920;
                    this.sourceHeight = 1080;
                }
            }
            // The file publisher is attached to publishQueue before the pipeline starts, so it
            // receives frames from the first encoded output on.
            this.publishing = true;
            this.filePublisher.setUrl(url);
            this.publishQueue.addListener(this.filePublisher);
            if (deferred) {
                this.pendingPublish = true;
            } else {
                this.startPipeline();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drops one capture-thread reference and stops the audio source when the count reaches 0; at 0
     * it does nothing, so the count never goes negative.
     */
    public final void releaseAudioRef() {
        if (this.audioRefCount == null) {
            this.audioRefCount = new AtomicInteger(0);
        }

        // Example: a count of 1 becomes 0 and stops the source; 2 becomes 1 and leaves it running.
        if (this.audioRefCount.get() != 0 && this.audioRefCount.decrementAndGet() == 0) {
            StatusSource audioSource = this.audioSource;
            audioSource.stop();
        }
    }

    /**
     * Starts RTMP streaming to outputPath; returns false if already started and true both when
     * started and when waiting for a frame size via pendingStart.
     */
    public final boolean prepareSession() {
        if (this.started) {
            return false;
        } else {
            String sessionId = null;
            // Same size rule as startPublish; while waiting, started stays false so sizeListener
            // can call this method again.
            if ((this.audioSourceRate == 0 || this.audioTargetRate == 0)
                    && (this.sourceWidth == 0 || this.sourceHeight == 0)) {
                TextureView preview = this.cameraSource.glThread.textureView;
                if (preview != null) {
                    // 等待画面尺寸回调后再启动
                    this.pendingStart = true;
                    return true;
                } else {
                    this.sourceWidth = 1920;
                    this.sourceHeight = 1080;
                }
            }

            // started is set before startPipeline, which has already run if a file publish started
            // the pipeline; in that case only the RTMP side is set up here.
            this.started = true;
            this.startPipeline();

            StatsStreamPublisher publisher = this.rtmpPublisher;
            String url = this.outputPath;
            publisher.setUrl(url);

            // 重置统计信息
            publisher.statusText = null;
            // Per-session counters are zeroed before the new stream ID is set.
            publisher.bitrate = 0;
            publisher.lastSentBytes = 0;
            publisher.videoBitrate = 0;
            publisher.audioBitrate = 0;
            publisher.sentBytes = 0;
            publisher.lastRateTime = 0L;
            // 生成 Session ID
            if (TextUtils.isEmpty(url)) {
                sessionId = "";
            } else {
                // 确保 URL 不为空时才进行散列
                byte[] input = CommonHelpers.newBuilder(url).append(System.currentTimeMillis()).toString().getBytes();
                int serverCount = input.length;
                byte[] digest;

                try {
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    md5.update(input, 0, serverCount);
                    digest = md5.digest();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    digest = null;
                }

                if (digest != null) {
                    serverCount = digest.length; // 16
                    char[] serverList = new char[serverCount * 2]; // 32 字符的缓冲区

                    for (int index = 0; index < serverCount; ++index) {
                        byte value = digest[index];
                        int position = index * 2;
                        char[] baseChars = HexUtil.HEX_DIGITS;
                        // Each byte becomes two characters, high nibble then low; the mask keeps a
                        // negative byte in range, e.g. 0xA7 picks entries 10 and 7 of HEX_DIGITS.
                        serverList[position] = baseChars[value >>> 4 & 0xf];
                        serverList[position + 1] = baseChars[value & 0xf];
                    }
                    sessionId = new String(serverList);
                }
            }
            publisher.streamId = sessionId;
            StreamStatsReporter reporter = StreamStatsReporter.getInstance();
            String sessionIdStr = publisher.streamId;
            TimeSync timeSync = TimeSync.getInstance();
            // Time is synced before the reporter is reset for the new session with a random UUID
            // and the error flag cleared.
            timeSync.sync();
            reporter.streamId = sessionIdStr;
            reporter.sessionId = UUID.randomUUID().toString();
            reporter.url = url;
            reporter.timeOffset = 0L;
            reporter.reportMode = 0;
            reporter.errorOccurred = false;
            return true;
        }
    }

    /**
     * Stops encoding once per recording; stopPipeline and startPipeline pair through the recording
     * flag.
     */
    public final void stopPipeline() {
        if (this.recording) {
            this.recording = false;
            // Releases the capture-thread reference taken by startPipeline.
            this.releaseAudioRef();
            RenderController renderer = this.renderer;
            if (renderer.started) {
                renderer.started = false;
            }
            // When RTMP is not running, message 5 is sent to each encoder whose status is 2 and
            // that has an encode thread, before both are stopped.
            if (!started) {
                BaseEncoder encodeRequest = this.publishController.getEncoder();
                if (encodeRequest.status.get() == 2) {
                    if (encodeRequest.encodeThread != null) {
                        encodeRequest.encodeHandler.sendEmptyMessage(5);
                    }
                }

                encodeRequest = this.encoderController.getEncoder();
                if (encodeRequest.status.get() == 2) {
                    if (encodeRequest.encodeThread != null) {
                        encodeRequest.encodeHandler.sendEmptyMessage(5);
                    }
                }
            }

            // Disconnects the video input that the current mode uses (primary gate to dispatcher
            // for 3, secondary gate to image mixer for 1), then stops the video encoder.
            MediaPipeline2 publish = this.publishController;
            synchronized (publish) {
                int method = publish.mode;
                if (method == 3) {
                    publish.primaryGate.queue.removeListener(publish.dispatcher.host, false);
                } else if (method == 1) {
                    publish.secondaryGate.queue.removeListener(publish.imageMixer.getInput(), false);
                }
                publish.encoder.stop();
            }

            BaseEncoder audioEncoder = this.encoderController.getEncoder();
            audioEncoder.stop();
        }
    }

    /**
     * Acts only during a file publish; when RTMP is off and both encoders report encoding, it
     * stops the pipeline and returns without calling the file publisher.
     */
    public final void resumeIfReady() {
        if (this.publishing) {
            if (!started) {
                BaseEncoder encodeRequest = this.publishController.getEncoder();
                if (encodeRequest.isEncoding()) {
                    encodeRequest = this.encoderController.getEncoder();
                    if (encodeRequest.isEncoding()) {
                        this.stopPipeline();
                        return;
                    }
                }
            }
            this.filePublisher.OooOOO0();
        }
    }

    /**
     * Ends the RTMP stream; does nothing unless started.
     */
    public final void pausePublish() {
        if (!this.started) {
            return;
        }
        // The encoding pipeline is shared with the file publisher, so it keeps running while a
        // file publish is active.
        if (!this.publishing) {
            this.stopPipeline();
        }

        this.started = false;
        // started is cleared before the end of streaming is reported, so prepareSession can start
        // a new session afterwards.
        this.rtmpPublisher.reportEndStreaming();
    }

    public interface StreamerListener {
        void onError(int what);
    }

    /**
     * Informational callback; sizeListener sends 2000 on the main thread.
     */
    public interface StreamerCallback {
        void onInfo(int what);
    }

    /**
     * Tracks wired and Bluetooth headset state from system broadcasts and, once streamStarted is
     * set, turns audio preview on when any headset is connected and off when none is.
     */
    public final class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                // A null action would throw in equals below; the catch prints it and leaves the
                // flags unchanged.
                String action = intent.getAction();

                // Connection state 2 sets bluetoothOn, 0 clears it, and any other value leaves it
                // as it was.
                if (action.equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) {
                    int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0);
                    if (state != 2) {
                        if (state == 0) {
                            bluetoothOn = false;
                        }
                    } else {
                        bluetoothOn = true;
                    }
                } else if (!action.equals("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED")) {
                    if (action.equals("android.intent.action.HEADSET_PLUG")) {
                        // Plug state 1 sets wiredHeadsetOn, 0 clears it, and a missing extra (-1)
                        // changes nothing.
                        int state = intent.getIntExtra("state", -1);
                        if (state != 0) {
                            if (state == 1) {
                                wiredHeadsetOn = true;
                            }
                        } else {
                            wiredHeadsetOn = false;
                        }
                    } else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")
                            && intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 10) == 10) {
                        // The adapter state extra defaults to 10, so a broadcast without it also
                        // clears bluetoothOn.
                        bluetoothOn = false;
                    }
                } else {
                    // Headset audio state 12 sets bluetoothOn, 10 (also the default) clears it,
                    // and other values are ignored.
                    int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", 10);
                    if (state != 12) {
                        if (state == 10) {
                            bluetoothOn = false;
                        }
                    } else {
                        bluetoothOn = true;
                    }
                }

                // setAudioPreview refuses to enable without a headset and ignores a repeat of the
                // current state, so calling it on every broadcast is harmless.
                if (streamStarted) {
                    boolean enable = true;
                    if (!wiredHeadsetOn && !bluetoothOn) {
                        enable = false;
                    }
                    setAudioPreview(enable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
