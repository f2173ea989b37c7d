/*
 * Composites a bitmap over a camera frame inside an offscreen framebuffer using a GLES 2.0 shader
 * pair. initIndexBuffer first calls the IndexedMesh version, then compiles the program and looks
 * up attribute and uniform locations, so it must run before draw. Each draw rebuilds the bitmap
 * texture under lock and, when a layout is pending, turns gravity and offsets into a pixel
 * rectangle. It passes that rectangle to the shader as 0..1 fractions of the mesh width and
 * height, then draws indexed triangles into the given framebuffer. release deletes the program and
 * the bitmap texture.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import java.nio.FloatBuffer;

public final class ImageOverlayFilter extends IndexedMesh {
    public final String vertexShaderSource = "attribute vec4 aCamPosition;\n" +
            "attribute vec2 aCamTextureCoord;\n" +
            "varying vec2 vCamTextureCoord;\n" +
            "void main(){\n" +
            "   gl_Position= aCamPosition;\n" +
            "   vCamTextureCoord = aCamTextureCoord;\n" +
            "}";
    /**
     * y is flipped so imageRect (left, top, right, bottom in r, g, b, a) is measured from the top.
     * Inside the rectangle the image is sampled at coordinates rescaled to 0..1 and blended over
     * the camera as c2 + c1·c1.a·(1 − c2.a), with alpha forced to 1. The tests are strict, so
     * border pixels and everything outside keep the camera color.
     */
    public final String fragmentShaderSource = "precision highp float;\n" +
            "varying highp vec2 vCamTextureCoord;\n" +
            "uniform sampler2D uCamTexture;\n" +
            "uniform sampler2D uImageTexture;\n" +
            "uniform vec4 imageRect;\n" +
            "void main(){\n" +
            "   lowp vec4 c1 = texture2D(uCamTexture, vCamTextureCoord);\n" +
            "   lowp vec2 vCamTextureCoord2 = vec2(vCamTextureCoord.x,1.0-vCamTextureCoord.y);\n" +
            "   if(vCamTextureCoord2.x>imageRect.r && vCamTextureCoord2.x<imageRect.b && vCamTextureCoord2.y>imageRect.g && vCamTextureCoord2.y<imageRect.a)\n" +
            "   {\n" +
            "        vec2 imagexy = vec2((vCamTextureCoord2.x-imageRect.r)/(imageRect.b-imageRect.r),(vCamTextureCoord2.y-imageRect.g)/(imageRect.a-imageRect.g));\n" +
            "        lowp vec4 c2 = texture2D(uImageTexture, imagexy);\n" +
            "        lowp vec4 outputColor = c2+c1*c1.a*(1.0-c2.a);\n" +
            "        outputColor.a = 1.0;\n" +
            "        gl_FragColor = outputColor;\n" +
            "   }else\n" +
            "   {\n" +
            "       gl_FragColor = c1;\n" +
            "   }\n" +
            "}";
    public int program;
    public int camTextureLocation;
    public int imageTextureLocation;
    public int camPositionLocation;
    public int camTextureCoordLocation;
    public int imageRectLocation;
    /**
     * -1 means no bitmap texture is loaded; draw checks it before deleting, and release restores
     * it.
     */
    public int imageTexture = -1;
    /**
     * Guards the delete-and-reload of imageTexture in draw.
     */
    public final Object lock = new Object();
    public final Rect imageRect = new Rect(0, 0, 0, 0);
    public final Bitmap bitmap;
    /**
     * Set by the constructor and by initIndexBuffer and cleared once draw computes imageRect, so
     * later changes to gravity or offsets take effect only after it is set true again.
     */
    public boolean needsLayout;
    /**
     * Bit flags decoded in draw. The offsets are pixel insets from the anchored edge and are
     * ignored on a centered axis.
     */
    public int gravity;
    public int offsetX;
    public int offsetY;

    public ImageOverlayFilter(@NonNull Bitmap bitmap) {
        super();
        this.bitmap = bitmap;
        needsLayout = true;
    }

    @Override
    public final void release() {
        GLES20.glDeleteProgram(program);
        GLES20.glDeleteTextures(1, new int[]{
                imageTexture
        }, 0);
        // Resetting to -1 keeps a later draw from deleting an id that was already freed.
        imageTexture = -1;
    }

    @Override
    public final void draw(int cameraTextureId, int cameraFrameBufferId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        // The texture is deleted and rebuilt from the bitmap on every call, and the lock keeps the
        // id from being swapped during that exchange.
        synchronized (lock) {
            if (imageTexture != -1) {
                GLES20.glDeleteTextures(1, new int[]{
                        imageTexture
                }, 0);
            }
            imageTexture = GlUtils.loadTexture(bitmap, -1);
        }
        // With height 720, bitmap height 100, offsetY 20 and gravity 0x01, bottom is 700 and top
        // is 600. With width 1280, bitmap width 200 and gravity 0x1000, left is 540 and right is
        // 740. If both bits of an axis are set (for example 0x11), that axis falls to the default:
        // top or left plus the offset.
        if (needsLayout) {
            int bottom;
            int top;
            // vertical bits: 0x01 = bottom, 0x10 = center, otherwise top
            switch (gravity & 0x11) {
                case 1:
                    bottom = this.height - offsetY;
                    top = bottom - bitmap.getHeight();
                    break;
                case 16:
                    top = (this.height - bitmap.getHeight()) / 2;
                    bottom = top + bitmap.getHeight();
                    break;
                default:
                    top = offsetY;
                    bottom = top + bitmap.getHeight();
                    break;
            }
            int left;
            int right;
            // horizontal bits: 0x100 = right, 0x1000 = center, otherwise left
            switch (gravity & 0x1100) {
                case 256:
                    right = this.width - offsetX;
                    left = right - bitmap.getWidth();
                    break;
                case 4096:
                    left = (this.width - bitmap.getWidth()) / 2;
                    right = left + bitmap.getWidth();
                    break;
                default:
                    left = offsetX;
                    right = left + bitmap.getWidth();
                    break;
            }
            imageRect.set(left, top, right, bottom);
            needsLayout = false;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, cameraFrameBufferId);
        GLES20.glUseProgram(program);
        // The rectangle is sent as fractions. In the example above this is 540/1280 = 0.421875 for
        // left and 600/720 ≈ 0.833 for top, matching the y-flipped coordinates the shader
        // compares.
        GLES20.glUniform4f(imageRectLocation,
                (float) imageRect.left / this.width,
                (float) imageRect.top / this.height,
                (float) imageRect.right / this.width,
                (float) imageRect.bottom / this.height);
        // The camera is bound to unit 0 as GL_TEXTURE_2D and the bitmap to unit 1, so
        // cameraTextureId must name a 2D texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cameraTextureId);
        GLES20.glUniform1i(camTextureLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
        GLES20.glUniform1i(imageTextureLocation, 1);
        GLES20.glEnableVertexAttribArray(camPositionLocation);
        GLES20.glEnableVertexAttribArray(camTextureCoordLocation);
        // The buffers are rewound because glVertexAttribPointer reads from the buffer's current
        // position. A stride of 8 bytes means two floats per vertex.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(camPositionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(camTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GLES20.glViewport(0, 0, this.width, this.height);
        // The target is cleared to transparent black before the mesh covers it.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Draws every index in the inherited indexBuffer, up to its limit.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        // glFinish blocks until the GPU has finished, so the framebuffer holds the composite when
        // draw returns.
        GLES20.glFinish();
        GLES20.glDisableVertexAttribArray(camPositionLocation);
        GLES20.glDisableVertexAttribArray(camTextureCoordLocation);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Needs a current GL context. Setting needsLayout makes the next draw recompute imageRect
     * against the new width and height.
     */
    @Override
    public final void initIndexBuffer(int width, int height) {
        super.initIndexBuffer(width, height);
        program = GlUtils2.createProgram(vertexShaderSource, fragmentShaderSource);
        GLES20.glUseProgram(program);
        camTextureLocation = GLES20.glGetUniformLocation(program, "uCamTexture");
        imageTextureLocation = GLES20.glGetUniformLocation(program, "uImageTexture");
        camPositionLocation = GLES20.glGetAttribLocation(program, "aCamPosition");
        camTextureCoordLocation = GLES20.glGetAttribLocation(program, "aCamTextureCoord");
        imageRectLocation = GLES20.glGetUniformLocation(program, "imageRect");
        needsLayout = true;
    }
}
