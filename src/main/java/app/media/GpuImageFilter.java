/*
 * Draws a textured quad with a shader program built from the given vertex and fragment sources,
 * and offers hook methods that subclasses override around init, draw and destroy. onInit compiles
 * the program and looks up the position, texture-coordinate and sampler handles. onDraw then binds
 * the program, runs queued tasks, feeds two vertex buffers and one texture, and draws. Work queued
 * through runOnDraw from any thread runs on the next onDraw, after the program is bound.
 */
package app.media;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class GpuImageFilter {
    static {
        new AtomicInteger(1000);
    }

    public boolean initialized;
    public int positionHandle;
    public int program;
    public final LinkedList<Runnable> runOnDraw;
    public final String vertexShader;
    public int texCoordHandle;
    public int textureUniform;
    public int outputWidth;
    public int outputHeight;
    public final String fragmentShader;

    public final void destroy() {
        this.initialized = false;
        // Clearing initialized first lets ensureInitialized rebuild the program later.
        GLES20.glDeleteProgram(this.program);
        onDestroy();
    }

    public final void ensureInitialized() {
        if (!this.initialized) {
            initialize();
        }
    }

    public final void initialize() {
        onInit();
        onInitialized();
    }

    public void onDestroy() {
    }

    public void onDrawArraysPre() {
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(this.program);
        // Queued tasks run after glUseProgram, so uniforms they set, as setFloat does, land in
        // this program. They run even when the draw is then skipped.
        runPendingOnDrawTasks();
        if (!this.initialized) {
            return;
        }
        cubeBuffer.position(0);
        // Two floats per vertex, tightly packed; with four vertices, each buffer needs at least
        // eight floats from position 0.
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(this.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
        // -1 means no input texture to bind
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(this.textureUniform, 0);
        }
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(this.texCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void onInit() {
        int load = GlUtils2.createProgram(this.vertexShader, this.fragmentShader);
        this.program = load;
        // These names must match the shader's declarations; a name the linked program lacks yields
        // -1.
        this.positionHandle = GLES20.glGetAttribLocation(load, "position");
        this.textureUniform = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.texCoordHandle = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.initialized = true;
    }

    public void onInitialized() {
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    public void runOnDraw(Runnable runnable) {
        // Locked because callers may queue from other threads while the draw thread drains the
        // list.
        synchronized (this.runOnDraw) {
            this.runOnDraw.addLast(runnable);
        }
    }

    public void runPendingOnDrawTasks() {
        synchronized (this.runOnDraw) {
            while (!this.runOnDraw.isEmpty()) {
                this.runOnDraw.removeFirst().run();
            }
        }
    }

    public void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                // Builds the program first if needed, so the uniform write has a program to
                // target.
                GpuImageFilter.this.ensureInitialized();
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    public GpuImageFilter() {
        // The default shaders pass the sampled texture through unchanged at each texture
        // coordinate.
        this("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
    }

    public GpuImageFilter(String vertexShader, String fragmentShader) {
        this.runOnDraw = new LinkedList<>();
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }
}
