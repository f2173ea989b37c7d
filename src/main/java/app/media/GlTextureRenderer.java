/*
 * Draws the texture named by textureId over a full-viewport quad with OpenGL ES 2.0. The
 * constructor fills native-order buffers with four clip-space corners and their texture
 * coordinates. initProgram builds the program from asset shaders and caches attribute and uniform
 * locations. draw binds the texture on unit 0, applies mvpMatrix and the viewport, and renders a
 * triangle strip. Both methods need a current GL context, and initProgram must run before draw.
 */
package app.media;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

public final class GlTextureRenderer {
    public static final float[] IDENTITY_MATRIX = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1
    };
    public final Context context;
    /**
     * Holds a private copy of the identity matrix, so changing it leaves the shared constant
     * intact.
     */
    public final float[] mvpMatrix = Arrays.copyOf(IDENTITY_MATRIX, 16);
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer texCoordBuffer;
    public int program;
    public int matrixUniform;
    public int positionAttr;
    public int coordAttr;
    public int textureUniform;
    public int textureId = 0;
    public int viewportWidth;
    public int viewportHeight;

    public GlTextureRenderer(Context context) {
        this.context = context;
        // 32 bytes hold eight floats, two for each of the four corners. Direct native-order memory
        // is the form glVertexAttribPointer reads.
        ByteBuffer vertexBytes = ByteBuffer.allocateDirect(32);
        vertexBytes.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexBytes.asFloatBuffer();
        // Corners run top-left, bottom-left, top-right, bottom-right, the strip order that covers
        // the square with two triangles. The position is reset because put left it at 8.
        vertexBuffer.put(new float[]{-1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F, -1.0F});
        ((Buffer) vertexBuffer).position(0);
        ByteBuffer texCoordBytes = ByteBuffer.allocateDirect(32);
        texCoordBytes.order(ByteOrder.nativeOrder());
        texCoordBuffer = texCoordBytes.asFloatBuffer();
        // Texture (0,0) is paired with the top-left corner and (1,1) with the bottom-right.
        texCoordBuffer.put(new float[]{0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F});
        ((Buffer) texCoordBuffer).position(0);
    }

    /**
     * Returns the shader name, or 0 if creation or compilation fails; a shader that fails to
     * compile is deleted first.
     */
    public static int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] render = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, render, 0);
            if (render[0] == 0) {
                new StringBuilder("Could not compile shader:").append(shaderType);
                new StringBuilder("GLES20 Error:").append(GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    public final void initProgram() {
        String vertexShaderSource = GlUtils.readAssetText(context, "shader/base/empty_vertex.glsl");
        String fragmentShaderSource = GlUtils.readAssetText(context, "shader/base/empty_fragment.glsl");
        // program stays 0 unless both shaders compile and the link succeeds; a failed link deletes
        // the program.
        int program = 0;
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        if (vertexShader != 0) {
            int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
            if (fragmentShader != 0) {
                program = GLES20.glCreateProgram();
                if (program != 0) {
                    GLES20.glAttachShader(program, vertexShader);
                    GLES20.glAttachShader(program, fragmentShader);
                    GLES20.glLinkProgram(program);
                    int[] state = new int[1];
                    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, state, 0);
                    if (state[0] != GLES20.GL_TRUE) {
                        new StringBuilder("Could not link program:").append(GLES20.glGetProgramInfoLog(program));
                        GLES20.glDeleteProgram(program);
                        program = 0;
                    }
                }
                // Shaders are deleted once linking is done; GL keeps attached shaders alive until
                // the program goes.
                GLES20.glDeleteShader(fragmentShader);
            }
            GLES20.glDeleteShader(vertexShader);
        }
        this.program = program;
        positionAttr = GLES20.glGetAttribLocation(program, "vPosition");
        coordAttr = GLES20.glGetAttribLocation(program, "vCoord");
        matrixUniform = GLES20.glGetUniformLocation(program, "vMatrix");
        textureUniform = GLES20.glGetUniformLocation(program, "vTexture");
    }

    public final void draw() {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(matrixUniform, 1, false, mvpMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureUniform, 0);
        // Without a positive size, the earlier viewport stays in effect.
        if (viewportWidth > 0 && viewportHeight > 0) {
            GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
        }
        GLES20.glEnableVertexAttribArray(positionAttr);
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(coordAttr);
        GLES20.glVertexAttribPointer(coordAttr, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        // Four strip vertices make two triangles covering all of clip space. The attribute arrays
        // are disabled again afterwards.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(coordAttr);
    }
}
