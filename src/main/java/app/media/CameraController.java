/*
 * Coordinates a camera session, a frame source, an orientation detection loop and a recording
 * muxer. configureRotation checks the front and back rotation headers and stores them in settings.
 * startOrientation then builds the detection loop and its result listener once and configures the
 * loop from settings. openCamera wires that listener into the session and frame source, so
 * startOrientation has to run first, and stopCamera stops all three. startPlayback builds a muxer
 * with video and audio encoders and starts their tracks.
 */
package app.media;

import android.opengl.EGL14;
import android.text.TextUtils;

public final class CameraController {
    public DetectionLoop3 displayOrientation;
    public ResultCallback7 sensorListener;
    /**
     * Held by openCamera and stopCamera, so wiring and teardown do not interleave.
     */
    public final Object lock = new Object();
    public AudioRecorder3 frameSource;
    public SurfaceRenderer cameraSession;
    /**
     * Empty encoder listener handed to both encoders that startPlayback builds.
     */
    public final MediaEncoder.EncoderListener callback = new MediaEncoder.EncoderListener() {
    };
    public final ResParameter settings=new ResParameter();
    public MediaMuxerWrapper cameraController;
    public boolean isStarted = false;
    public CameraController() {
        MainThreadExecutor.getInstance();
    }
    public final void configureRotation(DecodeOptions displayMode) {
        int fHeader = displayMode.tileHeight;
        int bHeader = displayMode.minTile;
        // A header with nothing above bit 3 gets bit 4 as its default flag; e.g. 3 becomes 0x13,
        // whose only flag bit in range is bit 4.
        if((fHeader>>4)==0)fHeader|=0x10;
        if((bHeader>>4)==0)bHeader|=0x10;
        // bits 4..8 hold the rotation flag; exactly one must be set per camera
        int fFlagNum=0,bFlagNum=0;
        for(int i=4;i<=8;i++){
            if(((fHeader>>i)&1)==1)fFlagNum++;
            if(((bHeader>>i)&1)==1)bFlagNum++;
        }
        if(fFlagNum!=1||bFlagNum!=1){
            throw new RuntimeException(
                    PathJoiner.joinWithNumbers(fFlagNum,"invalid direction rotation flag:frontFlagNum=" ,
                            ",backFlagNum=" , bFlagNum));
        }
        boolean flip[] = new boolean[2];
        // Since exactly one of bits 4..8 is set, this is true when that bit is 5, 7 or 8; the
        // error messages below call that portrait and the bit 4 or 6 case landscape.
        flip[0]=(fHeader&(1<<4))==0&&(fHeader&(1<<6))==0;
        flip[1]=(bHeader&(1<<4))==0&&(bHeader&(1<<6))==0;
        if(flip[1]!=flip[0]) {
            if (flip[1]) throw new RuntimeException("invalid direction rotation flag:back camera is portrait but front camera is landscape");
            else throw new RuntimeException("invalid direction rotation flag:back camera is landscape but front camera is portrait");
        }
        // Both entries are equal once past the check above, so enabled ends up as that shared
        // value.
        for (boolean aFlip : flip) {
            if (aFlip) {
                settings.enabled=true;
            } else {
                settings.enabled=false;
            }
        }
        settings.resourceId = bHeader;
        settings.resourceType = fHeader;
    }
    public final void startOrientation(){
        // The loop and listener are built only on the first call; later calls just reconfigure the
        // existing loop.
        if(displayOrientation==null){
            displayOrientation = new DetectionLoop3();
            sensorListener = new ResultCallback7() {
                @Override
                public final void onResult(ByteChunk result,int requestId) {
                    // The field is copied to a local and checked, so results that arrive while it
                    // is null are dropped.
                    DetectionLoop3 d = displayOrientation;
                    if (d != null)
                        d.handleResult(result,requestId);
                }
            };
        }
        int w1=settings.minHeight,w2=settings.maxWidth;
        boolean yuvMode = Asserts.enableMultiAiLoading;
        // Orders the two sizes: with the flag on, minHeight ends up no larger than maxWidth,
        // otherwise no smaller. E.g. 1080 and 1920 stay as they are with the flag on, but become
        // 1920 and 1080 with it off.
        if(yuvMode?w1>w2:w2>w1){int t;t=w1;w1=w2;w2=t;}
        settings.minHeight=w1;
        settings.maxWidth =w2;
        displayOrientation.configure(settings);
    }
    public final void setFrameListener(NoOpListener listener) {
        // Does nothing when there is no session or state; otherwise takes renderLock, then
        // state.lock, before swapping the listener.
        SurfaceRenderer cameraSession = this.cameraSession;
        if (cameraSession != null) {
            synchronized (cameraSession.renderLock) {
                RendererState state = cameraSession .state;
                if(state!=null) {
                    synchronized (state.lock) {
                        state.frameListener=listener;
                    }
                }
            }
        }
    }
    public final void setRenderer(AvcVideoEncoder renderer) {
        SurfaceRenderer session = this.cameraSession;
        RendererState state = session.state;
        // Locks the state object itself rather than state.lock. The render thread is started with
        // this thread's current EGL context and the holder's texture id before the renderer is
        // published; a null renderer just clears it.
        synchronized(state){
            if(renderer!=null){
                renderer.startRenderThread(EGL14.eglGetCurrentContext(),state.glHolder.textureId);
            }
            state.renderer=renderer;
        }
    }
    public final boolean openCamera(String path) {
        synchronized (this.lock) {
            try {
                // If startOrientation has not run, displayOrientation is null, the call below
                // throws, and the catch returns false. A null path falls back to
                // settings.resourceName.
                cameraSession.setSensorListener(sensorListener);
                displayOrientation.setSourcePath(path!=null?path:settings.resourceName);
                frameSource.setCallback(sensorListener);
                isStarted = true;
            } catch (Exception e) {
                e.printStackTrace();
                isStarted = false;
                return isStarted;
            }
            return isStarted;
        }
    }

    public final boolean startPlayback(String path) {
        boolean result = false;
        try {
            // TextUtils.isEmpty treats both null and "" as empty, so either one returns false
            // before any state changes.
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            RendererState state = this.cameraSession.state;
            state.playing = true;
            cameraController = new MediaMuxerWrapper(path);
            boolean flip = Asserts.enableMultiAiLoading;
            int width ,height;
            // The flag picks screen width and height as given or swapped; e.g. a 1080 by 2340
            // screen gives a 2340-wide, 1080-high video when the flag is off.
            if(flip){
                width= Asserts.screenWidth;
                height= Asserts.screenHeight;
            }else{
                width= Asserts.screenHeight;
                height= Asserts.screenWidth;
            }
            Object staticRef = AvcVideoEncoder.SURFACE_COLOR_FORMATS;
            new AvcVideoEncoder(this.cameraController,this.callback,width,height);
            staticRef = AudioRecorder4.AUDIO_SOURCES;
            AudioRecorder4 audioRecorder = new AudioRecorder4(this.cameraController,this.callback);
            audioRecorder.recordThread = null;
            audioRecorder.audioRecord = null;
            MediaMuxerWrapper muxer = this.cameraController;
            // Track sources are read from the muxer after both encoders are constructed; each one
            // present is prepared, then started only while stopped is still false.
            if (muxer.audioTrackSource != null) muxer.audioTrackSource.prepare();
            if (muxer.videoTrackSource != null) muxer.videoTrackSource.prepareEncoder();
            muxer = this.cameraController;
            // result becomes true only on this path; any exception above is printed and leaves it
            // false.
            if (!muxer.stopped) {
                if (muxer.audioTrackSource != null) muxer.audioTrackSource.start4();
                if (muxer.videoTrackSource != null) muxer.videoTrackSource.start();
                muxer.stopped = true;
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public final void stopCamera() {
        // isStarted is cleared before waiting for lock. The three stops share one try block, so
        // one that throws skips those after it.
        isStarted = false;
        synchronized (this.lock) {
            try {
                this.cameraSession.stop();
                this.frameSource.stop();
                DetectionLoop3 loop = displayOrientation;
                synchronized (loop.lock) {
                    loop.worker.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
