/*
 * Encodes frames drawn onto a MediaCodec input surface into H.264/AVC, handing the drawing to a
 * separate RenderThread2 whose fields are shared through its lock object. The constructor starts
 * that thread. prepare picks and starts the codec and creates inputSurface. startRenderThread then
 * passes the surface, EGL context and texture to the thread, and updateMatrices queues each frame
 * with its matrices. State is exchanged with the thread only while holding thread.lock, and the
 * thread is woken with notifyAll. release stops the thread before the base class releases the
 * rest.
 */
package app.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class AvcVideoEncoder extends MediaEncoder {

    /**
     * Identity until computeTransformMatrix overwrites it in place; the same array is returned to
     * every caller, so a caller that edits it changes the cached result.
     */
    public final float[] transformMatrix = {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f
    };

    /**
     * Only the first entry is compared in prepare, so surface input is the only color format that
     * makes an encoder suitable.
     */
    public static final int[] SURFACE_COLOR_FORMATS = new int[] {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
    };

    /**
     * View size in pixels, set from outside; either dimension below 1 makes computeTransformMatrix
     * return null.
     */
    public int viewHeight;
    public int viewWidth;
    /**
     * Set once the transform is built; while true, computeTransformMatrix returns the cached
     * matrix even if the view size has changed since.
     */
    public boolean matrixReady = false;

    public final int videoWidth;
    public final int videoHeight;

    public Surface inputSurface;

    public RenderThread2 renderThread;

    public AvcVideoEncoder(final MediaMuxerWrapper muxer,
                           final EncoderListener listener,
                           final int width,final int height) {

        super(muxer, listener);
        this.videoWidth = width;
        this.videoHeight = height;
        final RenderThread2 thread = new RenderThread2();
        // Because the lock is held before the thread starts, any notify the new thread sends under
        // the lock comes after this wait begins; the constructor blocks until the lock is
        // notified, and an interrupt just ends the wait.
        synchronized(thread.lock) {
            new Thread(thread, !TextUtils.isEmpty("MediaVideoEncoder") ? "MediaVideoEncoder" : "RenderHandler").start();
            try {
                thread.lock.wait();
            }catch(final InterruptedException e) {
            }
        }
        this.renderThread = thread;
    }

    public final void updateMatrices(final float[] mvpMatrix, final float[] stMatrix) {
        // Frames are queued only when requestFrame() allows it; otherwise the matrices are
        // dropped.
        if(requestFrame()) {
            final RenderThread2 thread = renderThread;
            final int textureId = thread.textureId;
            // stMatrix holds two 4x4 matrices: the first argument goes to offsets 0-15 and the
            // second to 16-31, each replaced by identity when null or shorter than 16; once the
            // thread has quit nothing is queued.
            synchronized(thread.lock) {
                if (!thread.quit) {
                    thread.textureId = textureId;
                    if ((mvpMatrix != null) && (mvpMatrix.length >= 16)) {
                        System.arraycopy(mvpMatrix, 0, thread.stMatrix, 0, 16);
                    } else {
                        Matrix.setIdentityM(thread.stMatrix, 0);
                    }
                    if ((stMatrix != null) && (stMatrix.length >= 16)) {
                        System.arraycopy(stMatrix, 0, thread.stMatrix, 16, 16);
                    } else {
                        Matrix.setIdentityM(thread.stMatrix, 16);
                    }
                    // Counts one more frame for the render thread and wakes it while the lock is
                    // still held.
                    thread.pendingFrames++;
                    thread.lock.notifyAll();
                }
            }
        }
    }

    @Override
    public final void signalEndOfInputStream() {
        // With surface input, end of stream is signalled on the codec itself instead of through an
        // empty input buffer.
        mediaCodec.signalEndOfInputStream();
        eosReceived = true;
    }

    @Override
    public final void release() {
        // The field is set to null after release so a second call skips it.
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        final RenderThread2 thread = renderThread;
        if(thread != null) {
            synchronized(thread.lock) {
                // Sets quit, wakes the thread and waits for a notify on the lock; if the thread
                // has already quit, no wait happens.
                if(!thread.quit) {
                    thread.quit = true;
                    thread.lock.notifyAll();
                    try {
                        thread.lock.wait();
                    }catch(final InterruptedException e) {
                    }
                }
            }
            renderThread = null;
        }
        super.release();
    }

    public final float[] computeTransformMatrix() {
        // Returns null until both view dimensions are at least 1.
        if ((viewWidth < 1) || (viewHeight < 1)) {
            return null;
        }

        if (matrixReady) {
            return transformMatrix;
        }

        final float videoAspect = 1.0f * videoWidth / videoHeight;
        final float viewAspect  = 1.0f * viewWidth / viewHeight;

        final float[] mMvp = new float[16];
        final float[] mView = new float[16];

        // Letterboxes the video into the view: a 1280x720 video (aspect about 1.78) in a 1080x1920
        // view (0.5625) takes this branch, so x spans -1..1 and y about -0.316..0.316; otherwise y
        // spans -1..1 and x is narrowed instead.
        if (videoAspect > viewAspect) {
            Matrix.orthoM(mMvp, 0, -1f, 1f, -viewAspect / videoAspect, viewAspect / videoAspect, 1f, 3f);
        } else {
            Matrix.orthoM(mMvp, 0, -videoAspect / viewAspect, videoAspect / viewAspect, -1f, 1f, 1f, 3f);
        }

        // With DeviceProtocol.ready set, the camera's up vector is +x and the product is rotated
        // 180 degrees about z; otherwise up is +y and no rotation is applied.
        if (DeviceProtocol.ready) {
            Matrix.setLookAtM(mView, 0,
                    0f, 0f, 1f,         // eye, at vector
                    0f, 0f, 0f,         // look at vector
                    1f, 0f, 0f);        // up vector

            Matrix.multiplyMM(transformMatrix, 0, mMvp, 0, mView, 0);
            Matrix.rotateM(transformMatrix, 0,
                    180.0f,         // rotate 180
                    0.0f, 0.0f, 1.0f);
        } else {
            Matrix.setLookAtM(mView, 0,
                    0f, 0f, 1f,         // eye, at vector
                    0f, 0f, 0f,         // look at vector
                    0f, 1f, 0f);        // up vector

            Matrix.multiplyMM(transformMatrix, 0, mMvp, 0, mView, 0);
        }
        matrixReady = true;

        return transformMatrix;
    }

    public final void prepare() throws IOException {
        // Resets the track, end-of-stream and muxer flags before an encoder is looked for.
        trackIndex = -1;
        eosReceived = false;
        mMuxerStarted = false;

        //get suitable codec
        MediaCodecInfo codecInfo = null;

        final int numCodecs =
                MediaCodecList.getCodecCount();
        // Takes the first encoder listing AVC whose capabilities include the surface color format;
        // the labeled break leaves both loops at once.
        codecSearch:
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo2 =
                    MediaCodecList.getCodecInfoAt(i);
            if (codecInfo2.isEncoder()) {
                final String[] types =
                        codecInfo2.getSupportedTypes();
                for (int typeIndex = 0; typeIndex < types.length; typeIndex++) {
                    if (types[typeIndex].equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                        try {
                            // Priority is raised only while capabilities are queried and is always
                            // set back to NORM_PRIORITY, not to the thread's earlier priority.
                            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                            final MediaCodecInfo.CodecCapabilities capabilities =
                                    codecInfo2.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
                            int matchedFormat = 0;
                            for(int colorIndex = 0; colorIndex < capabilities.colorFormats.length ; colorIndex++){
                                final int format = capabilities.colorFormats[colorIndex];
                                if (SURFACE_COLOR_FORMATS[0] == format) {
                                    // found suitable format.
                                    matchedFormat = format;
                                    break;
                                }
                            }
                            if (matchedFormat == 0) {
                                codecInfo2.getName();
                            }
                            if (matchedFormat > 0) {
                                codecInfo = codecInfo2;
                                break codecSearch;
                            }
                        } finally {
                            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
                        }
                    }
                }
            }
        }
        // Without such an encoder prepare returns silently, leaving mediaCodec and inputSurface as
        // they were and onPrepared uncalled.
        if (codecInfo == null) {
            return;
        }

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, videoWidth, videoHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Six bits per pixel per second: 1280x720 gives 5,529,600 bits/s; frames are 24 per second
        // with a key frame every 6 seconds.
        final int VIDEO_BIT_RATE = (int) (videoWidth*6.0f*videoHeight);
        String.format("bitrate=%5.2f[Mbps]", VIDEO_BIT_RATE / 1024f / 1024f);
        format.setInteger(MediaFormat.KEY_BIT_RATE, VIDEO_BIT_RATE);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 24);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 6);

        // The search result only decides whether to continue; the codec is created by MIME type,
        // so the system chooses which AVC encoder runs.
        mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        // MediaCodec requires createInputSurface after configure and before start for surface
        // input.
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // get Surface for encoder input
        inputSurface = mediaCodec.createInputSurface();
        mediaCodec.start();
        // Listener exceptions are swallowed so prepare still returns normally with the codec
        // running.
        if (listener != null) {
            try {
                listener.onPrepared(this);
            }catch(final Exception ex) {
                //Ignore exceptions
            }
        }
    }

    public final void startRenderThread(final EGLContext context,final int tex_id) {
        final RenderThread2 thread = renderThread;
        final Surface surface = inputSurface;
        // A null inputSurface, as before prepare or after release, fails both instanceof tests and
        // reaches the RuntimeException.
        if((surface instanceof Surface) || (surface instanceof SurfaceHolder)) {
            synchronized (thread.lock) {
                // Hands the EGL context, texture and surface to the render thread, resets both
                // matrices to identity, then waits for a notify on the lock; nothing happens once
                // the thread has quit.
                if (!thread.quit) {
                    thread.eglContext = context;
                    thread.textureId = tex_id;
                    thread.pendingSurface = surface;
                    thread.recordable = true;
                    thread.needsSetup = true;
                    Matrix.setIdentityM(thread.stMatrix, 0);
                    Matrix.setIdentityM(thread.stMatrix, 16);
                    thread.lock.notifyAll();
                    try {
                        thread.lock.wait();
                    } catch (final InterruptedException e) {
                    }
                }
            }
        } else {
            throw new RuntimeException("unsupported window type:" + surface);
        }
    }
}
