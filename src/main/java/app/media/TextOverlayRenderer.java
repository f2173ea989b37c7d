/*
 * Draws a text overlay on a camera frame with OpenGL ES 2.0. The text is laid out with
 * StaticLayout, painted into a bitmap and uploaded as a texture, then a shader combines it with
 * the frame texture into a framebuffer. initIndexBuffer must run before draw, after vertexShader
 * and fragmentShader are set, because it builds the program and looks up its locations. textDirty
 * asks the next draw to rebuild the bitmap and texture; layoutPending asks it to recompute
 * textRect, which must be non-null. release deletes the program and texture.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public final class TextOverlayRenderer extends IndexedMesh {

    public int programId;
    public int camTextureLocation;
    public int imageTextureLocation;
    /**
     * GL name of the text texture, or -1 when none is allocated; draw checks for -1 before
     * deleting it.
     */
    public int textureId;
    public String vertexShader;
    public String fragmentShader;
    public Bitmap textBitmap;
    public int positionLocation;
    public int texCoordLocation;
    public int imageRectLocation;
    public int inverseColorLocation;
    /**
     * Pixel rectangle of the text within the width by height target, sent to the shader as
     * fractions.
     */
    public Rect textRect;
    public boolean textDirty;
    public boolean layoutPending;
    public CharSequence text;
    public int textColor;
    public int gravity;
    public int marginX;
    public int marginY;
    public int textSize;

    @Override
    public final void release() {
        // After this, textureId is -1 but programId still names the deleted program, so
        // initIndexBuffer must run again before another draw.
        GLES20.glDeleteProgram(programId);

        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        textureId = -1;
    }

    @Override
    public final void initIndexBuffer(int width, int height) {
        // The base class is set up first; then the program is created, made current and queried
        // for its locations by name.
        super.initIndexBuffer(width, height);

        programId = GlUtils2.createProgram(
                vertexShader, fragmentShader);
        GLES20.glUseProgram(programId);
        camTextureLocation = GLES20.glGetUniformLocation(programId, "uCamTexture");
        imageTextureLocation = GLES20.glGetUniformLocation(
                programId, "uImageTexture");
        positionLocation = GLES20.glGetAttribLocation(programId, "aCamPosition");
        texCoordLocation = GLES20.glGetAttribLocation(
                programId, "aCamTextureCoord");
        imageRectLocation = GLES20.glGetUniformLocation(programId, "imageRect");
        inverseColorLocation = GLES20.glGetUniformLocation(programId, "inverseColor");

        // Setting both flags makes the first draw render the text and place it even if nothing was
        // changed.
        textDirty = true;
        layoutPending = true;
    }

    @Override
    public final void draw(int textTextureId,
              int fbo,
              FloatBuffer vertexBuffer,
              FloatBuffer textureBuffer) {

        boolean dirty = textDirty;
        Rect textRect = this.textRect;

        // an empty text skips the bitmap and rect update but still draws the frame
        prepare: {
            if (dirty) {
                final TextPaint tp = new TextPaint();
                // A text color of 0 paints opaque black, and the same case sets inverseColor to 1
                // further below.
                tp.setColor(textColor == 0 ? 0xFF000000 : textColor);
                tp.setTextSize(textSize);
                tp.setAntiAlias(true);

                final float fraction = 1.0f;
                // Lines wrap at the target width minus marginX, with normal alignment and no extra
                // line spacing.
                final StaticLayout layout = new StaticLayout(text, tp,
                        this.width - marginX,
                        Layout.Alignment.ALIGN_NORMAL, fraction, 0, false);
                int w = 0;
                final int lineCount = layout.getLineCount();
                for (int i = 0; i < lineCount; i++) {
                    final float lineWidth = layout.getLineWidth(i);
                    if (lineWidth > w) {
                        // Adding 0.5 before truncating rounds the widest line to the nearest
                        // pixel, so widths 120.3 and 87.6 give w = 120.
                        w = (int) (lineWidth + 0.5f);
                    }
                }
                int h = layout.getHeight();

                if (textBitmap == null || textBitmap.getWidth() != w
                        || textBitmap.getHeight() != h) {
                    // A zero size, such as from an empty text, cannot back a bitmap. The old
                    // bitmap is erased and uploaded as transparent, then dropped. textDirty stays
                    // set, so the next draw tries again.
                    if (w == 0 || h == 0) {
                        if (textBitmap != null) {
                            textBitmap.eraseColor(0);
                            this.textureId = GlUtils.loadTexture(textBitmap, this.textureId);
                            textBitmap = null;
                        }
                        break prepare;
                    }
                    // A new size needs a new bitmap. The old texture is deleted and its id set to
                    // -1 so loadTexture is not handed a texture of the old dimensions.
                    textBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                    final int textureId = this.textureId;
                    if (textureId != -1) {
                        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                    }

                    this.textureId = -1;
                }

                final Canvas canvas = new Canvas(this.textBitmap);
                // Clearing matters when the bitmap is reused at the same size; otherwise old
                // glyphs would stay under the new ones.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                layout.draw(canvas);

                this.textureId = GlUtils.loadTexture(textBitmap, this.textureId);

                textDirty = false;
            }

            // Example with a 1080 by 1920 target, a 200 by 50 bitmap, marginX 20, marginY 30 and
            // gravity 0x1001. The vertical bit gives bottom 1890 and top 1840; the horizontal bit
            // gives left (1080 - 200) / 2 = 440 and right 640.
            if (layoutPending) {
                final int rx, ry, rw, rh;
                // gravity bits: 0x01 / 0x10 align to the far edge / centre vertically,
                // 0x100 / 0x1000 do the same horizontally
                final int yFlag = gravity & 0x11;
                final int xFlag = gravity & 0x1100;
                // Only a single bit counts. If both bits of a pair are set, such as 0x11, the flag
                // is 17 and the text falls back to the margin.
                if (yFlag == 1) {
                    rh = height - marginY;
                    ry = rh - this.textBitmap.getHeight();

                } else if (yFlag == 16) {
                    ry = (height - this.textBitmap.getHeight()) / 2;
                    rh = ry + this.textBitmap.getHeight();

                } else {
                    ry = marginY;
                    rh = ry + this.textBitmap.getHeight();
                }

                if (xFlag == 256) {
                    rw = width - marginX;
                    rx = rw - this.textBitmap.getWidth();

                } else if (xFlag == 4096) {
                    rx = (width - this.textBitmap.getWidth()) / 2;
                    rw = rx + this.textBitmap.getWidth();

                } else {
                    rx = marginX;
                    rw = rx + this.textBitmap.getWidth();
                }

                textRect.set(rx, ry, rw, rh);
                layoutPending = false;
            }
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        GLES20.glUseProgram(programId);

        GLES20.glUniform1i(inverseColorLocation, textColor == 0 ? 1 : 0);
        // The rectangle is sent as fractions of the target size, so a left edge of 440 in 1080
        // becomes about 0.407.
        GLES20.glUniform4f(imageRectLocation,
                textRect.left / (float) width,
                textRect.top / (float) height,
                textRect.right / (float) width,
                textRect.bottom / (float) height);

        // The frame texture goes on unit 0 and the text texture on unit 1, matching the sampler
        // values set after each bind.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textTextureId);
        GLES20.glUniform1i(camTextureLocation, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
        GLES20.glUniform1i(imageTextureLocation, 1);

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        ((Buffer) vertexBuffer).position(0);
        // Both buffers are rewound first because GL reads from the buffer's current position; a
        // stride of 8 is two 4-byte floats per vertex.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT,
                false, 8, vertexBuffer);

        ((Buffer) textureBuffer).position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT,
                false, 8, textureBuffer);

        GLES20.glViewport(0, 0, width, height);

        // The target is cleared to transparent, so each call holds only this frame and text.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The index count is the limit of the inherited index buffer, read as unsigned shorts.
        GLES20.glDrawElements(
                GLES20.GL_TRIANGLES, indexBuffer.limit(),
                GLES20.GL_UNSIGNED_SHORT, indexBuffer);

        // glFinish blocks until drawing completes, so fbo holds the finished image when draw
        // returns.
        GLES20.glFinish();

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        // Unbinding texture, program and framebuffer makes later GL code draw to the default
        // target rather than into fbo.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
