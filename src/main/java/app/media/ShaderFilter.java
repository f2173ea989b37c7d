/*
 * Draws a textured quad with a GLES 2.0 shader program; by default it copies the texture with its
 * alpha scaled by a uniform. init compiles the program and looks up locations once. Each draw
 * binds the program, queues and then drains pending uniform tasks, feeds the coordinate buffers,
 * binds the texture to unit 0 and draws a four-vertex triangle strip. Uniform updates may be
 * queued from any thread but run on the drawing thread, which needs a current GL context.
 */
package app.media;

import android.opengl.Matrix;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class ShaderFilter {
    /**
     * Tasks queued by runOnDraw, guarded by the list's own monitor and drained in FIFO order at
     * the start of each draw.
     */
    public final LinkedList<Runnable> pendingTasks;
    public int alphaLocation;
    public final float mvpMatrix[];
    public int mvpMatrixLocation;
    public boolean initialized;

    public final String fragmentShaderSource;
    /**
     * Fixed at 1, so the default fragment shader leaves the sampled alpha unchanged.
     */
    public final float alpha = 1;

    public final FloatBuffer vertexBuffer;

    public int programHandle;
    public int positionLocation;
    public int strengthLocation;
    public int texCoordLocation;
    public FloatBuffer textureBuffer;
    public int textureLocation;
    public int viewWidth, viewHeight;

    public final String vertexShaderSource;

    /**
     * Default shaders: the vertex stage transforms position by vMatrix and passes texture
     * coordinates through; the fragment stage samples inputTexture and multiplies its alpha by
     * uAlpha.
     */
    public ShaderFilter() {
        this("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "uniform mat4 vMatrix;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = vMatrix * position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputTexture;\n" +
                        "uniform highp float uAlpha; \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputTexture, textureCoordinate);\n" +
                        "     gl_FragColor.a = gl_FragColor.a * uAlpha;\n" +
                        "}");
    }

    public ShaderFilter(String vertexShaderSource, String fragmentShaderSource) {
        mvpMatrix = new float[16];
        Matrix.setIdentityM(mvpMatrix, 0);
        initialized = false;
        pendingTasks = new LinkedList<>();
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
        // 32 bytes hold 8 floats, that is four vertices of two coordinates each, matching the
        // size-2 attribute pointers and the four-vertex draw.
        vertexBuffer = GlUtils.asFloatBuffer2(ByteBuffer.allocateDirect(32));
        // Rewinding after put is needed because GL reads from the buffer's current position.
        vertexBuffer.put(BufferWriter.VERTEX_COORDS).position(0);
        textureBuffer = GlUtils.asFloatBuffer2(ByteBuffer.allocateDirect(32));
        textureBuffer.put(TextureCoords.getRotation(Rotation.NORMAL, false, true)).position(0);
    }

    public void onDestroy() {
    }

    /**
     * Order matters: setStrength captures strengthLocation when it queues its task, so it must
     * follow initLocations; a second call does nothing.
     */
    public void init() {
        if (!initialized) {
            initialized = true;
            initLocations();
            setStrength();
        }
    }

    /**
     * Deletes the program only if init ran, and clears the flag so a later init rebuilds it.
     */
    public void destroy() {
        if (initialized) {
            initialized = false;
            GLES20.glDeleteProgram(programHandle);
            onDestroy();
        }
    }

    /**
     * Draws with caller-supplied coordinate buffers; returns 1 after drawing or -1 when init has
     * not run.
     */
    public int drawWithBuffers(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(programHandle);
        // The program is bound first because queued glUniform calls apply to the program in use;
        // alpha is re-queued on every draw.
        setAlpha();
        runPendingTasks();

        if (!initialized)
            return -1;
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        // A textureId of -1 skips binding and draws with whatever texture is currently bound.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureLocation, 0);
        }

        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        onPreDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        onAfterDraw();
        // Unbinds the texture so the next caller starts with none bound on the active unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return 1;
    }

    /**
     * Same steps and results as drawWithBuffers, but uses this filter's own vertexBuffer and
     * textureBuffer.
     */
    public int drawTexture(int textureId) {
        GLES20.glUseProgram(programHandle);
        setAlpha();
        runPendingTasks();

        if (!initialized)
            return -1;
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureLocation, 0);
        }

        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        onPreDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        onAfterDraw();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return 1;
    }

    // Queues a task to run on the GL thread before the next draw.
    public final void runOnDraw(final Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(task);
        }
    }

    /**
     * The lock is held only to take one task, so tasks run unlocked; a task queued meanwhile runs
     * in this same loop, which ends once the queue is seen empty.
     */
    public final void runPendingTasks() {
        do {
            Runnable task;
            synchronized (pendingTasks) {
                if (pendingTasks.isEmpty()) {
                    break;
                }
                task = pendingTasks.removeFirst();
            }
            task.run();
        } while (true);
    }

    public void onAfterDraw() {
    }

    public void onPreDraw() {
    }

    /**
     * Names absent from the shaders give -1, which GL ignores in glUniform calls; the default
     * fragment shader declares no strength, so strengthLocation is -1 there.
     */
    public void initLocations() {
        programHandle = GlUtils2.createProgram(vertexShaderSource, fragmentShaderSource);
        positionLocation = GLES20.glGetAttribLocation(programHandle, "position");
        textureLocation = GLES20.glGetUniformLocation(programHandle, "inputTexture");
        mvpMatrixLocation = GLES20.glGetUniformLocation(programHandle, "vMatrix");
        texCoordLocation = GLES20.glGetAttribLocation(programHandle, "inputTextureCoordinate");
        strengthLocation = GLES20.glGetUniformLocation(programHandle, "strength");
        alphaLocation = GLES20.glGetUniformLocation(programHandle, "uAlpha");
    }

    /**
     * Binds the target's framebuffer and sizes the viewport to its config before drawing, so
     * output fills that target.
     */
    public final void drawWithBuffersAndViewport(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, RenderTarget2 renderTarget) {
        renderTarget.bindFramebuffer();
        GLES20.glViewport(0, 0, renderTarget.config.width, renderTarget.config.height);
        drawWithBuffers(textureId, vertexBuffer, textureBuffer);
    }

    public void setStrength() {
        // Queued rather than set now, so the value is applied on the next draw after the program
        // is bound.
        runOnDraw(new SetUniform1fTask(strengthLocation, 1.0f));
    }

    public void setAlpha() {
        runOnDraw(new SetUniform1fTask(alphaLocation, alpha));
    }

    public final void drawWithViewport(int textureId, RenderTarget2 renderTarget) {
        renderTarget.bindFramebuffer();
        GLES20.glViewport(0, 0, renderTarget.config.width, renderTarget.config.height);
        drawTexture(textureId);
    }

}
