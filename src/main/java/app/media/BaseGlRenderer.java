/*
 * Base GLSurfaceView renderer that draws an input texture through two GlImageFilter passes and can
 * save one filtered frame as a JPEG. onSurfaceCreated builds both filters and the shared
 * coordinate buffers, and onSurfaceChanged sets the viewport and filter output sizes.
 * onInputSizeChanged only records a new input size under lock; applyInputSize applies it on the GL
 * thread, calls the subclass hook onSizeApplied and resizes framebuffers. Each onDrawFrame handles
 * a pending release, applies the size, runs the prepareFrame hook, renders through filter,
 * optionally captures through outputFilter, then draws to the screen with outputFilter.
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.aldetro.svkit.basic.activity.SimpleVideoFragment;
import com.aldetro.svkit.basic.activity.SimpleVideoFragment.SaveFileCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class BaseGlRenderer implements GLSurfaceView.Renderer {

    /**
     * Consumed by the next capture: onDrawFrame casts it to SaveFileCallback, writes the JPEG to
     * its filePath, and then sets it back to null.
     */
    public SaveCallback saveCallback;

    /**
     * Called from applyInputSize while lock is held, once per pending size change, before either
     * filter's framebuffer is resized.
     */
    public abstract void onSizeApplied();

    public Context context;
    public GLSurfaceView glView;
    /**
     * First pass: renderToTexture draws inputTexture into this filter's framebuffer, and the
     * resulting texture feeds both the capture and the screen draw.
     */
    public GlImageFilter filter;

    /**
     * Both coordinate buffers are rebuilt from BufferWriter constants on every onSurfaceCreated
     * and shared by both passes.
     */
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;

    /**
     * Second pass: draws to the screen, and its framebuffer also serves as the capture target.
     */
    public GlImageFilter outputFilter;

    /**
     * Written under lock by onInputSizeChanged; these values also size the capture buffer and the
     * saved bitmap.
     */
    public int inputWidth; // 要渲染的视频帧宽高
    public int inputHeight;

    public int viewWidth; // 视图宽高
    public int viewHeight;

    /**
     * Pending-size flag: set by onInputSizeChanged and cleared by the first applyInputSize that
     * sees it.
     */
    public boolean sizeChanged;
    /**
     * Stays false until a size has been applied; until then onDrawFrame draws nothing.
     * releaseResources resets it.
     */
    public boolean frameReady;

    /**
     * onDrawFrame treats -1 as no texture and renders nothing while it holds that value.
     */
    public int inputTexture;
    public int outputTexture;

    /**
     * Polled at the start of onDrawFrame, so textures and filters are deleted on the GL thread
     * that owns them.
     */
    public boolean releaseRequested;

    // 同步锁
    public Object lock;

    /**
     * One-shot request: the capture block clears it whether or not a callback was set.
     */
    public boolean captureRequested;


    public BaseGlRenderer() {

    }

    /**
     * Deletes both textures, destroys both filters and drops the buffers; onDrawFrame calls it
     * when releaseRequested is set. Afterwards the filters are null, so a new onSurfaceCreated is
     * needed before anything draws again.
     */
    public void releaseResources() {
        // 释放上下文和视图引用
        if (context != null) {
            context = null;
        }
        if (glView != null) {
            glView = null;
        }

        // The flags are cleared under the same lock that onInputSizeChanged and applyInputSize use
        // for them.
        synchronized (lock) {
            // 释放GL资源
            sizeChanged = false;
            frameReady = false;
            // Resetting to -1 keeps a second release from deleting the same id again.
            if (inputTexture != -1) {
                GLES20.glDeleteTextures(1, new int[]{inputTexture}, 0);
                inputTexture = -1;
            }
        }

        if (outputTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{outputTexture}, 0);
            outputTexture = -1;
        }

        // 释放滤镜资源
        if (filter != null) {
            filter.destroy();
            filter = null;
        }
        if (outputFilter != null) {
            outputFilter.destroy();
            outputFilter = null;
        }

        // 释放缓冲区（Buffer）
        if (vertexBuffer != null) {
            // clear() only resets position and limit; dropping the reference is what lets the
            // buffer be collected.
            vertexBuffer.clear();
            vertexBuffer = null;
        }
        if (texCoordBuffer != null) {
            texCoordBuffer.clear();
            texCoordBuffer = null;
        }
    }

    /**
     * Hook called once per frame after applyInputSize and before inputTexture is read.
     */
    public void prepareFrame() {
        // 默认空实现
    }

    /**
     * 获取或创建滤镜
     */
    public GlImageFilter getOrCreateFilter() {
        // On a later onSurfaceCreated the same filter object is kept and only its program is
        // rebuilt.
        if (filter == null) {
            filter = new GlImageFilter(context); // 延迟初始化
        } else {
            filter.initProgram(); // 重新初始化已有资源
        }
        return filter;
    }

    /**
     * Nothing is resized here. If 1280x720 and then 1920x1080 arrive before the next frame, only
     * 1920x1080 is applied.
     */
    public final void onInputSizeChanged(final int width, final int height) {
        synchronized (lock) {
            sizeChanged = true;
            inputWidth = width;
            inputHeight = height;
        }
    }

    public final void applyInputSize() {
        // This unlocked read skips taking the lock on frames with no pending change.
        if (sizeChanged) {
            synchronized (lock) {
                if (sizeChanged) { //使用双重检查锁定机制来保证 sizeChanged 标志的线程安全。
                    // 在同步块内再次检查 sizeChanged，防止多线程重复初始化
                    sizeChanged = false;
                    // The first applied size is what lets onDrawFrame start rendering.
                    frameReady = true;
                    onSizeApplied();

                    // filter always gets an input-sized framebuffer here. outputFilter gets one
                    // lazily, on the first capture, and is resized here after that. initFramebuffer
                    // comes first: after setRenderSize it would take the new size as current.
                    if (filter != null) {
                        filter.initFramebuffer(inputWidth, inputHeight);
                        filter.setRenderSize(inputWidth, inputHeight);
                    }
                    if (outputFilter != null) {
                        if (outputFilter.getOutputTexture() >= 0) {
                            outputFilter.initFramebuffer(inputWidth, inputHeight);
                        }
                        outputFilter.setRenderSize(inputWidth, inputHeight);
                    }
                }
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (releaseRequested) {
            releaseResources();
            return;
        }
        FloatBuffer texCoordBuffer = this.texCoordBuffer;
        // Both filters exist only between onSurfaceCreated and a release.
        if (filter == null || outputFilter == null) {
            return;
        }
        // Applying the pending size before drawing keeps the framebuffers matched to the current
        // input size.
        applyInputSize();

        prepareFrame();
        // The texture id is read again after prepareFrame runs, so this frame renders the id that
        // the -1 check below reads.
        int texture = inputTexture;

        // 检查资源状态
        if (inputTexture == -1 || !frameReady) {
            // Until a texture exists and a size has been applied, even the screen pass is skipped.
            return;
        }
        if (filter != null) {
            // From here texture holds filter's framebuffer output rather than the raw input.
            texture = filter.renderToTexture(texture, vertexBuffer, texCoordBuffer);
        }

        if (captureRequested) {
            // Four bytes per RGBA pixel: a 1920x1080 frame needs 8,294,400 bytes, allocated anew
            // on every capture.
            final ByteBuffer pixelBuffer = ByteBuffer.allocate(inputWidth * inputHeight * 4);
            // A negative id means outputFilter has no framebuffer yet.
            if (outputFilter.getOutputTexture() < 0) {
                outputFilter.initFramebuffer(inputWidth, inputHeight);
                outputFilter.setRenderSize(inputWidth, inputHeight);
            }

            // The capture pass uses its own texture-coordinate set, built on each capture and
            // cleared afterwards.
            final FloatBuffer cubeBuffer = GlUtils.createFloatBuffer(BufferWriter.CAPTURE_TEXTURE_COORDS);
            // This local shadows the field, so filter refers to outputFilter for the rest of the
            // block.
            final GlImageFilter filter = outputFilter;

            if (texture != -1) { // 处理纹理
                // If any of these conditions fails, nothing is drawn or read, and pixelBuffer is
                // still saved below with all bytes zero.
                if (filter.framebuffers != null && filter.textures != null && filter.initialized && filter.enabled) {
                    // onSurfaceChanged set the viewport to the view size, so it must be set to the
                    // framebuffer size before this draw.
                    GLES20.glViewport(filter.viewportX, filter.viewportY, filter.renderWidth, filter.renderHeight);
                    // 绑定帧缓冲区
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, filter.framebuffers[0]);
                    GLES20.glUseProgram(filter.program);// 使用着色器程序
                    // Queued filter updates run before the draw so that they affect the captured
                    // frame.
                    filter.runPendingOnDraw(); // 执行待处理的添加操作
                    filter.drawInternal(texture, vertexBuffer, cubeBuffer); // 绘制到纹理

                    if (pixelBuffer != null) {
                        // glReadPixels reads from the bound framebuffer, so it has to run before
                        // the unbind below.
                        GLES20.glReadPixels(filter.viewportX, filter.viewportY, filter.renderWidth, filter.renderHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
                    }
                    // Binding 0 restores the default framebuffer, so the later drawToScreen
                    // reaches the screen.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0); // 解绑帧缓冲区
                    if (filter.textures != null) {
                        int textureId = filter.textures[0];
                    }
                }
            }

            cubeBuffer.clear();
            pixelBuffer.position(0);
            // Without a callback the pixels are read and then discarded.
            if (saveCallback != null) {
                final int width = inputWidth;
                final int height = inputHeight;
                // Any other SaveCallback implementation throws ClassCastException here.
                SaveFileCallback callback = (SaveFileCallback) saveCallback;
                SimpleVideoFragment fragment = callback.fragment;
                // May be null; it is used only for the media scan, which is guarded below.
                Context activity = fragment.getActivity();
                File file = new File(callback.filePath);
                OutputStream stream = null;
                boolean saved = false;
                // A zero dimension skips the bitmap entirely, but the dialog is still dismissed
                // and the callback cleared.
                if (width > 0 && height > 0) {
                    // 将读取的像素保存为 JPEG 文件
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    pixelBuffer.position(0);
                    // The bytes are copied unconverted, so the buffer must hold width*height*4
                    // bytes, which the allocation above provides.
                    bitmap.copyPixelsFromBuffer(pixelBuffer);
                    try {
                        stream = new BufferedOutputStream(new FileOutputStream(file));
                        // Quality 90. compress returns false on failure, so saved is true only
                        // after a successful write.
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The broadcast and scanFile run only when the write succeeded and the
                    // fragment still has an activity.
                    if (activity != null && saved) {
                        // 通知媒体库扫描新文件
                        String[] paths = {file.getAbsolutePath()};
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(Uri.fromFile(file));
                        activity.sendBroadcast(intent);
                        MediaScannerConnection.scanFile(activity, paths, null, null);
                    }
                    // The bitmap is recycled whether or not saving worked.
                    bitmap.recycle();
                }
                Dialog dialog = fragment.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Clearing it makes the callback fire for one capture only.
                saveCallback = null;
            }
            captureRequested = false;
        }
        // 将纹理渲染到屏幕
        outputFilter.drawToScreen(texture, vertexBuffer, this.texCoordBuffer);
    }

    /**
     * The viewport covers the whole view for the screen pass. applyInputSize then runs, so a size
     * queued before the surface existed is applied here.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // 1. 视口设置
        GLES20.glViewport(0, 0, width, height);

        synchronized (lock) {
        }
        // 2. 更新视图尺寸
        viewWidth = width;
        viewHeight = height;

        if (outputFilter != null) {
            outputFilter.setOutputSize(width, height);
        }
        if (filter != null) {
            filter.setOutputSize(width, height);
        }
        // 3. 资源初始化
        applyInputSize();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        filter = getOrCreateFilter();
        if (outputFilter == null) {
            outputFilter = new GlImageFilter(context);
        } else {
            outputFilter.initProgram();
        }
        outputFilter = outputFilter;
        vertexBuffer = GlUtils.createFloatBuffer(BufferWriter.VERTEX_COORDS);
        texCoordBuffer = GlUtils.createFloatBuffer(BufferWriter.TEXTURE_COORDS);
    }

    /**
     * Marker type with no methods; onDrawFrame acts only on the SaveFileCallback subtype.
     */
    public interface SaveCallback {
    }
}
