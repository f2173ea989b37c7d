/*
 * Draws a textured quad with an external OES texture as a four-vertex triangle strip. It uses
 * either the filter's own vertex and texture buffers or buffers passed by the caller. Both paths
 * activate the program, apply alpha and run pending tasks before checking initialization. They
 * then bind the attributes and the texture, set the MVP matrix, draw, and unbind.
 */
package app.media;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class QuadRenderer extends ShaderFilter {
    public QuadRenderer(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
    }

    @Override
    public final int drawTexture(int textureId) {
        GLES20.glUseProgram(programHandle);
        setAlpha();
        runPendingTasks();

        // Returns -1 without drawing while not initialized, but the program switch, alpha and
        // pending tasks above have still run.
        if (!initialized) return -1;

        // Rewinding to 0 makes GL read from the first coordinate whatever position earlier use
        // left. Each vertex has 2 tightly packed floats, so stride is 0.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        // A textureId of -1 skips binding and draws with whatever texture is already bound on unit
        // 0.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glUniform1i(textureLocation, 0);
        }

        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // The attributes and the OES binding are reset so later draws do not inherit them.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);

        // 1 signals that a draw was issued.
        return 1;
    }

    @Override
    public final int drawWithBuffers(int textureId, FloatBuffer vertices, FloatBuffer texCoords) {
        GLES20.glUseProgram(programHandle);
        setAlpha();
        runPendingTasks();

        if (!initialized) return -1;

        // Moves the caller's buffer position to 0, which the caller will see afterwards.
        vertices.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(positionLocation);

        texCoords.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glUniform1i(textureLocation, 0);
        }

        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);

        return 1;
    }
}
