/*
 * Exports an SvTimeline to a video file by drawing it frame by frame into a video encoder's input
 * surface. The caller's thread does all the work and is blocked until it ends. startSave first
 * prepares a VideoMixer holding a VideoEncoder2 bound to the given muxer. It then wraps the
 * encoder's input surface in an EglWindowSurface on the player's EGL core. A ShaderFilter copies
 * each drawn timeline frame onto that surface. The encoder is drained after every frame and then
 * flushed with end of stream, after which the muxer is finished. Progress, cancel, failure and
 * finish go out through the TimelineSaveCallBack. The volatile cancelled flag is read under lock
 * between stages.
 */
package app.media;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.aldetro.svkit.edit.PlayerContext;
import com.aldetro.svkit.edit.PlayerDefine;
import com.aldetro.svkit.edit.SvTimeline;
import com.aldetro.svkit.edit.SvVideoResolution;
import com.aldetro.svkit.edit.videosave.TimelineSaveCallBack;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 时间线保存器类
 */
public final class TimelineSaver {

    /**
     * 视频编码器
     */
    public VideoMixer encoderHolder;

    /**
     * 编码器的输入 Surface
     */
    public EglWindowSurface encoderSurface;

    /**
     * 编辑时间线
     */
    public final SvTimeline timeline;

    /**
     * 是否已取消保存
     */
    public volatile boolean cancelled = false;
    /**
     * Guards every read and reset of cancelled, so a cancel takes effect at the next checkpoint in
     * startSave.
     */
    public final Object lock = new Object();

    /**
     * 文件保存回调
     */
    public final TimelineSaveCallBack callback;
    public final PlayerContext playerContext;

    /**
     * 时间线保存器初始化
     *
     * @param timeline 待保存的时间线对象
     * @param callback 保存结果回调
     */
    public TimelineSaver(PlayerContext playerContext, SvTimeline timeline, TimelineSaveCallBack callback) {
        this.playerContext = playerContext;
        this.timeline = timeline;
        this.callback = callback;
    }

    /**
     * 读取并清除当前的 GL 错误
     */
    public static void checkGlError() {
        // glGetError returns and clears one pending error flag, so calling this before a step
        // keeps older errors apart from that step's own.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Integer.toHexString(error);
        }
    }

    /**
     * 开始保存
     */
    public final void startSave(MuxerWrapper muxer, SvVideoResolution resolution) {
        synchronized (lock) {
            // Clears any earlier cancel so it cannot stop this new save before it starts.
            cancelled = false;
        }

        // Created before the try so both failure paths below can pass encoderHolder.error to
        // onCompileFailed.
        encoderHolder = new VideoMixer();
        try {
            // An empty muxer path throws here, and the catch below reports it as failure 1001.
            if (TextUtils.isEmpty(muxer.getPath())) {
                throw new IOException("TimelineSave startSave when muxer empty");
            }
            // A null resolution is replaced by a default-constructed SvVideoResolution, so width,
            // height, bitrate and fps below are never read from null.
            if (resolution == null) {
                resolution = new SvVideoResolution();
            }

            checkGlError();
            VideoMixer mixer = encoderHolder;
            boolean prepared;
            try {
                mixer.encoder = new VideoEncoder2(muxer
                        , resolution.width
                        , resolution.height
                        , resolution.bitrate
                        , resolution.fps
                        , PlayerDefine.IFRAME_INTERVAL
                );
                prepared = true;
            } catch (IOException e) {
                Logger4.error("fo2", e);
                // The IOException is kept on the mixer so the failure callback can hand the cause
                // to the caller.
                mixer.error = e;
                prepared = false;
            }

            checkGlError();
            checkGlError();
            if (!prepared) {
                callback.onCompileFailed(
                        1001,
                        "视频轨道资源准备错误",
                        encoderHolder.error);
                return;
            }
        } catch (Throwable t) {
            callback.onCompileFailed(
                    1001,
                    "视频轨道资源准备错误",
                    encoderHolder.error);
            return;
        }

        if (callback != null) {
            callback.onCompileProgress(0);
        }
        synchronized (lock) {
            if (cancelled) {
                if (callback != null) {
                    callback.onCompileCancel();
                }
                return;
            }
        }

        // Declared outside the try so the finally block can destroy a renderer left half-used by
        // an exception; it is set to null after the normal destroy so the finally block skips it.
        ShaderFilter dlEncoderRender = null;
        try {
            checkGlError();
            encoderSurface = new EglWindowSurface(
                    encoderHolder.getInputSurface()
                    , playerContext.getEglCore()
                    , resolution.width
                    , resolution.width);
            checkGlError();

            // 5. 新建用于离屏渲染的渲染器、纹理ID
            dlEncoderRender = new ShaderFilter();
            // 32 bytes hold 8 floats, that is 2 texture coordinates for each of 4 vertices; native
            // byte order is needed for a buffer GL reads directly.
            dlEncoderRender.textureBuffer = ByteBuffer
                    .allocateDirect(32)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            dlEncoderRender.textureBuffer.put(TextureCoords.getRotation(Rotation.NORMAL, false, false)).position(0);

            // 6. 准备就绪
            dlEncoderRender.init();

            // 7. 轨道处理循环
            long timeStamp = 0;
            long timePerFrame;
            // Read once and compared with timeStamp, which counts milliseconds, as the nanosecond
            // conversion at presentation time shows.
            final long allDuration = timeline.getDuration();
            boolean isDraw = true;
            while (isDraw) {//外层循环
                // 7.2. 准备并绘制当前帧
                timeline.mResourcePrepare.onFrameBlock(timeStamp);
                timeline.draw(timeStamp);

                // 7.4. 切到默认 FrameBuffer
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glViewport(0, 0, resolution.width, resolution.height);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                // 7.3. 渲染器绘制纹理
                dlEncoderRender.drawTexture(timeline.mDefaultFrameBuffer.texture[0]);
                checkGlError();

                // 设置帧的显示时间（纳秒）后交换缓冲，送入编码器
                EglWindowSurface surface = encoderSurface;
                // The presentation time must be set before eglSwapBuffers, because it applies to
                // the next swap; multiplying by 1000000 turns milliseconds into nanoseconds, for
                // example 33 ms becomes 33000000 ns.
                EGLExt.eglPresentationTimeANDROID(surface.eglCore.eglDisplay,
                        surface.eglSurface, 1000000L * timeStamp);
                EglCore.checkEglError("eglPresentationTimeANDROID");
                EGL14.eglSwapBuffers(encoderSurface.eglCore.eglDisplay,
                        encoderSurface.eglSurface);
                EglCore.checkEglError("eglSwapBuffers");
                GLES20.glFinish();
                // drain(false) pulls out the encoder output produced so far, so its buffers are
                // freed before the next frame.
                encoderHolder.encoder.drain(false);

                // 7.5. 时间戳前进
                timePerFrame = Math.round(1000f / resolution.fps);
                timeStamp += timePerFrame;
                if (timeStamp > allDuration) {
                    isDraw = false;
                }

                // Integer percent of the next timestamp over the duration; a zero duration makes
                // this division throw ArithmeticException, which the catch below reports as
                // failure 1013.
                int progress = (int) (timeStamp * 100 / allDuration);
                if (callback != null) {
                    callback.onCompileProgress(progress);
                }

                // The cancel check runs after each frame, so a cancel stops the export within one
                // frame; the return still runs the finally block.
                synchronized (lock) {
                    if (cancelled) {
                        if (callback != null) {
                            callback.onCompileCancel();
                        }
                        return;
                    }
                }
            }

            //发送end_of_stream
            encoderHolder.encoder.drain(true);
            dlEncoderRender.destroy();
            dlEncoderRender = null;

            //保证进度条上100%显示
            if (callback != null) {
                callback.onCompileProgress(100);
            }

            synchronized (lock) {
                if (cancelled) {
                    if (callback != null) {
                        callback.onCompileCancel();
                    }
                    return;
                }
            }

            if (false) {
                return;
            }

            synchronized (lock) {
                if (cancelled) {
                    if (callback != null) {
                        callback.onCompileCancel();
                    }
                    return;
                }
            }
            // The file is finished only after the end of stream has been drained and no cancel has
            // been seen.
            muxer.finish();

            synchronized (lock) {
                if (cancelled) {
                    if (callback != null) {
                        callback.onCompileCancel();
                    }
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception after encoder setup, from GL, EGL, the encoder or the muxer, is
            // reported as failure 1013.
            Logger4.error("TimelineSave", e);
            e.printStackTrace();
            if (callback != null) {
                callback.onCompileFailed(
                        1013,
                        "临时文件不存在",
                        e);
            }
            return;
        } finally {
            // 释放编码器与编码 Surface
            try {
                // This runs on every exit from the try, including cancel returns, so cancelled
                // saves also release the renderer, encoder and surface.
                if (dlEncoderRender != null) {
                    dlEncoderRender.destroy();
                }
                // Released on every exit from the try, including the failure return, so the
                // encoder does not stay open.
                VideoMixer mixer = encoderHolder;
                if (mixer != null) {
                    mixer.release();
                }
                EglWindowSurface surface = encoderSurface;
                if (surface != null) {
                    surface.release();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Reached only when the try ends without a return, that is after muxer.finish and the last
        // cancel check; only this path calls onCompileFinish.
        if (callback != null) {
            callback.onCompileProgress(100);
            callback.onCompileFinish();
        }
    }
}
