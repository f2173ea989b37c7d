/*
 * An image filter program that passes two integer flip flags to its shader. initProgram looks up
 * the flipX and flipY uniforms once the base program exists, and onDrawArraysBegin uploads the
 * current flag values when drawing begins. When textureCoordsOverride is non-null, it replaces the
 * texture coordinates passed to renderToTexture.
 */
package app.media;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class FlipGlProgram extends GlImageFilter {
    public int flipXLocation;
    public int flipXValue;
    public int flipYLocation;
    public int flipYValue;
    public int flipOffset;
    public int width;
    public int height;
    public FloatBuffer textureCoordsOverride;

    @Override // GlImageFilter
    public final int renderToTexture(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        FloatBuffer override = this.textureCoordsOverride;
        // With a null override, the caller's texture buffer is used unchanged.
        if (override != null) {
            textureBuffer = override;
        }
        return super.renderToTexture(textureId, vertexBuffer, textureBuffer);
    }

    @Override // GlImageFilter
    public final void initProgram() {
        // The uniform lookups read this.program, so the base call has to run first.
        super.initProgram();
        this.flipXLocation = GLES20.glGetUniformLocation(this.program, "flipX");
        this.flipYLocation = GLES20.glGetUniformLocation(this.program, "flipY");
    }

    @Override // GlImageFilter
    public final void onDrawArraysBegin() {
        GLES20.glUniform1i(this.flipXLocation, this.flipXValue);
        GLES20.glUniform1i(this.flipYLocation, this.flipYValue);
    }

    @Override // GlImageFilter
    public final void setRenderSize(int width, int height) {
        // The size is kept in this class as well as passed on to the base class.
        this.width = width;
        this.height = height;
        super.setRenderSize(width, height);
    }

    public FlipGlProgram(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
