/*
 * GPU image filter that pairs a fixed pass-through vertex shader with a caller's fragment shader
 * and up to five extra textures. Identifiers go in through addTexture before onInit. onInit looks
 * up the sampler uniforms inputImageTexture2 to inputImageTexture6 and queues one draw-time task
 * per stored identifier, five at most. Before each draw, the filled slots are bound to units 3 to
 * 7. onDestroy deletes them and marks them empty.
 */
package app.media;

import android.content.Context;
import android.opengl.GLES20;

import java.util.ArrayList;

public class MultiTextureFilter extends GpuImageFilter {

    public final Context context;

    /**
     * A value of -1 marks an empty slot; onDrawArraysPre skips empty slots and onDestroy deletes only filled
     * ones.
     */
    public int texture2 = -1;

    public int texture3 = -1;

    public int texture4 = -1;

    public int texture5 = -1;

    public int texture6 = -1;

    /**
     * Sampler locations set in onInit. A shader lacking one of these uniforms yields -1, and GL
     * ignores glUniform1i at -1, so that slot's texture gets bound but no sampler reads it.
     */
    public int textureLocation2;
    public int textureLocation3;
    public int textureLocation4;
    public int textureLocation5;
    public int textureLocation6;

    /**
     * Raw list of boxed int identifiers in the order added; duplicates are kept and each counts
     * toward the five-task limit.
     */
    public ArrayList extraTextures;

    public MultiTextureFilter(Context context, final String fragmentShader) {
        // The vertex shader passes the position and the xy of the texture coordinate through
        // unchanged.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
        this.context = context;
    }

    @Override public final void onDestroy() {
        // Each slot is guarded and reset, so a second onDestroy call deletes nothing.
        if (texture2 != -1) {
            GLES20.glDeleteTextures(1, new int[] { texture2 }, 0);
            texture2 = -1;
        }

        if (texture3 != -1) {
            GLES20.glDeleteTextures(1, new int[] { texture3 }, 0);
            texture3 = -1;
        }

        if (texture4 != -1) {
            GLES20.glDeleteTextures(1, new int[] { texture4 }, 0);
            texture4 = -1;
        }

        if (texture5 != -1) {
            GLES20.glDeleteTextures(1, new int[] { texture5 }, 0);
            texture5 = -1;
        }

        if (texture6 != -1) {
            GLES20.glDeleteTextures(1, new int[] { texture6 }, 0);
            texture6 = -1;
        }
    }

    // Binds the extra textures to texture units 3 to 7.
    @Override public final void onDrawArraysPre() {
        // The sampler value always equals the unit index; for example, slot texture4 uses
        // GL_TEXTURE5 and sets its uniform to 5. Empty slots leave their units untouched.
        if (texture2 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
            GLES20.glUniform1i(textureLocation2, 3);
        }

        if (texture3 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture3);
            GLES20.glUniform1i(textureLocation3, 4);
        }

        if (texture4 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture4);
            GLES20.glUniform1i(textureLocation4, 5);
        }

        if (texture5 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture5);
            GLES20.glUniform1i(textureLocation5, 6);
        }

        if (texture6 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture6);
            GLES20.glUniform1i(textureLocation6, 7);
        }
    }

    @Override public final void onInit() {
        // The lookups below read program, so they must come after the base initialization.
        super.onInit();

        textureLocation2 = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        textureLocation3 = GLES20.glGetUniformLocation(program, "inputImageTexture3");
        textureLocation4 = GLES20.glGetUniformLocation(program, "inputImageTexture4");
        textureLocation5 = GLES20.glGetUniformLocation(program, "inputImageTexture5");
        textureLocation6 = GLES20.glGetUniformLocation(program, "inputImageTexture6");

        if (extraTextures != null) {
            int size;
            // size is set inside the first test, so an empty list queues nothing. With three
            // identifiers only the first three tasks are queued, and a sixth or later identifier
            // gets no task.
            if ((size = extraTextures.size()) > 0) {
                runOnDraw(new ResourceBitmapTask(this, 0));
            }

            if (size > 1) {
                runOnDraw(new TextureTask(this, 8));
            }

            if (size > 2) {
                runOnDraw(new DispatchRunnable3(this, 2));
            }

            if (size > 3) {
                runOnDraw(new DispatchRunnable5(this, 8));
            }

            if (size > 4) {
                runOnDraw(new ResourceBitmapTask(this, 1));
            }
        }
    }

    /**
     * Identifiers are read only in onInit, so they must be added before it runs.
     */
    public final void addTexture(int identifier) {
        if (extraTextures == null) {
            // The list is created on first use, so extraTextures stays null and onInit skips the
            // task step when nothing was added.
            extraTextures = new ArrayList();
        }

        extraTextures.add(identifier);
    }
}
