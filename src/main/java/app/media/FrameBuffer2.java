/*
 * Wraps an OpenGL ES framebuffer whose colour attachment is an RGBA texture of the given size,
 * both created in the constructor. Callers bind it to render into the texture, unbind it to draw
 * to the default framebuffer again, and release it to delete both objects. Every call needs a
 * current GL context on the calling thread.
 */
package app.media;

import android.opengl.GLES20;

public final class FrameBuffer2 {
  public int textureId;
  public int framebufferId;

  public FrameBuffer2(int width, int height) {
    int[] fbo = new int[1];
    int[] texture = new int[1];
    GLES20.glGenFramebuffers(1, fbo, 0);
    GLES20.glGenTextures(1, texture, 0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);

    // Passing null data allocates storage without uploading pixels, so the texture content is
    // undefined until something renders into it.
    GLES20.glTexImage2D(
        GLES20.GL_TEXTURE_2D,
        0,
        GLES20.GL_RGBA,
        width,
        height,
        0,
        GLES20.GL_RGBA,
        GLES20.GL_UNSIGNED_BYTE,
        null);
    GLES20.glTexParameterf(
        GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameterf(
        GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameterf(
        GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameterf(
        GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
        GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);

    int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
    // An incomplete framebuffer throws here, so the constructor never returns an object that
    // cannot be drawn into.
    if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
      throw new RuntimeException("Framebuffer not complete, status=" + status);
    }

    // Restores the default bindings, so building the buffer leaves the current texture and
    // framebuffer bindings unchanged for later draws.
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    textureId = texture[0];
    framebufferId = fbo[0];
  }

  public final void bind() {
    if (framebufferId != 0) {
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
    }
  }

  public final void unbind() {
    if (framebufferId != 0) {
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
  }

  /**
   * Each id is set to 0 after deletion, so a second release does nothing and later bind or unbind
   * calls also do nothing.
   */
  public final void release() {
    if (textureId != 0) {
      int[] texture = new int[1];
      texture[0] = textureId;
      GLES20.glDeleteTextures(1, texture, 0);
      textureId = 0;
    }
    if (framebufferId != 0) {
      int[] fbo = new int[1];
      fbo[0] = framebufferId;
      GLES20.glDeleteFramebuffers(1, fbo, 0);
      framebufferId = 0;
    }
  }
}
