/*
 * Single-pass OpenGL ES 2.0 filter. It compiles and links its shader pair in the constructor, then
 * draws a textured 4-vertex strip from a caller's texture, either to the screen or into its own
 * offscreen framebuffer texture. renderToTexture returns that texture, which lets filters be
 * chained. Queued runOnDraw tasks run after the program is bound and before drawing, so uniform
 * setters apply to this program. Call initFramebuffer before renderToTexture; size changes go
 * through setRenderSize or calculateAspectFit. Every GL call here needs the thread's current GL
 * context.
 */
package app.media;

import android.content.Context;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

import java.nio.FloatBuffer;
import java.util.LinkedList;

public class GlImageFilter {
  private static final String DEFAULT_VERTEX_SHADER = "" +
      "attribute vec4 aPosition;                                  \n" +
      "attribute vec4 aTextureCoord;                              \n" +
      "varying vec2 textureCoordinate;                            \n" +
      "void main() {                                              \n" +
      "    gl_Position = aPosition;                               \n" +
      "    textureCoordinate = aTextureCoord.xy;                  \n" +
      "}                                                          \n";
  private static final String DEFAULT_FRAGMENT_SHADER = "" +
      "precision mediump float;                                   \n" +
      "varying vec2 textureCoordinate;                            \n" +
      "uniform sampler2D inputTexture;                                \n" +
      "void main() {                                              \n" +
      "    gl_FragColor = texture2D(inputTexture, textureCoordinate); \n" +
      "}                                                          \n";
  public Context context;
  public int outputWidth;
  public int outputHeight;
  /**
   * Offset of the drawn area inside the offscreen framebuffer; nonzero only after
   * calculateAspectFit letterboxes the image.
   */
  public int viewportX = 0;
  public int viewportY = 0;
  /**
   * -1 means there is no render size yet; calculateAspectFit does nothing while either value is
   * not positive.
   */
  public int renderWidth = -1;
  public int renderHeight = -1;
  /**
   * Set when the drawn area changes, so renderToTexture clears the framebuffer once and leaves
   * black bars outside the new area.
   */
  public boolean needsClear = false;
  public boolean initialized;
  public int program;
  public int positionLocation;
  public int textureCoordLocation;
  public int inputTextureLocation;
  /**
   * One-element arrays holding the framebuffer and its colour texture; both are null until
   * initFramebuffer and after releaseFramebuffer.
   */
  public int[] framebuffers;
  public int[] textures;
  /**
   * Screen viewport size used only by drawToScreen; it stays 0 until setOutputSize is called.
   */
  public int viewportWidth;
  public int viewportHeight;
  public final boolean enabled = true;
  /**
   * The vertex buffer holds 4 vertices of 2 floats each, 8 floats in all; the texture buffer uses
   * the same layout.
   */
  public final int coordsPerVertex = 2;
  public final int vertexCount = 4;
  /**
   * FIFO of tasks that runPendingOnDraw drains on the next draw.
   */
  public final LinkedList<Runnable> runOnDraw;
  public final String vertexShader;
  public final String fragmentShader;

  /**
   * Leaves context null and uses the built-in vertex shader with the caller's fragment shader.
   */
  public GlImageFilter(String fragmentShader) {
    runOnDraw = new LinkedList<>();
    vertexShader = DEFAULT_VERTEX_SHADER;
    this.fragmentShader = fragmentShader;
    initProgram();
  }

  public GlImageFilter(Context context) {
    this(context, DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
  }

  public GlImageFilter(Context context, String vertexShader, String fragmentShader) {
    this.context = context;
    runOnDraw = new LinkedList<>();
    this.vertexShader = vertexShader;
    this.fragmentShader = fragmentShader;
    initProgram();
  }

  public void setOutputSize(int width, int height) {
    viewportWidth = width;
    viewportHeight = height;
  }

  /**
   * Fits an image of width x height inside the output while keeping its aspect ratio. For example,
   * output 1080x1920 with a 1920x1080 image gives ratio 1.78 > 0.5625. So renderWidth is 1080,
   * renderHeight is (int)(1080/1.78)=607, and viewportY is (int)((1920-607)/2)=656.
   */
  public final void calculateAspectFit(int width, int height) {
    if (outputWidth > 0 && outputHeight > 0 && renderWidth > 0 && renderHeight > 0 && width > 0 && height > 0) {
      float ratio = width * 1.0f / height;
      float outputRatio = outputWidth * 1.0f / outputHeight;
      if (ratio > outputRatio) {
        viewportX = 0;
        renderWidth = outputWidth;
        renderHeight = (int) (outputWidth / ratio);
        viewportY = (int) ((outputHeight - renderHeight) / 2.0f);
      } else if (ratio < outputRatio) {
        viewportY = 0;
        renderHeight = outputHeight;
        renderWidth = (int) (outputHeight * ratio);
        viewportX = (int) ((outputWidth - renderWidth) / 2.0f);
      } else {
        viewportX = 0;
        viewportY = 0;
        renderWidth = outputWidth;
        renderHeight = outputHeight;
      }
      needsClear = true;
    }
  }

  /**
   * Setting renderWidth to -1 also stops calculateAspectFit until a new size is set.
   */
  public void releaseFramebuffer() {
    if (initialized) {
      if (textures != null) {
        GLES20.glDeleteTextures(1, textures, 0);
        textures = null;
      }
      if (framebuffers != null) {
        GLES20.glDeleteFramebuffers(1, framebuffers, 0);
        framebuffers = null;
      }
      renderWidth = -1;
    }
  }

  public boolean drawToScreen(int oesTexture, FloatBuffer vertexBuffer,
                              FloatBuffer textureBuffer) {
    // Returns false without drawing when the program did not link or there is no input texture.
    if (!initialized || oesTexture == -1 || !enabled) {
      return false;
    }
    GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
    GLES20.glUseProgram(program);
    runPendingOnDraw();
    // Only sets the clear colour; the screen is not cleared here.
    GLES20.glClearColor(0, 0, 0, 1);
    drawInternal(oesTexture, vertexBuffer, textureBuffer);
    return true;
  }

  public int renderToTexture(int oesTexture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
    // Without a usable framebuffer the input texture is passed through unchanged
    if (oesTexture != -1 && framebuffers != null && textures != null && initialized && enabled) {
      GLES20.glViewport(viewportX, viewportY, renderWidth, renderHeight);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
      // Cleared at most once after each layout change, not on every frame.
      if (needsClear) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        needsClear = false;
      }
      GLES20.glUseProgram(program);
      runPendingOnDraw();
      drawInternal(oesTexture, vertexBuffer, textureBuffer);
      // Unbinding returns later drawing to the default framebuffer, so drawToScreen is unaffected.
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      // The filtered texture replaces the input id, so the result can feed the next filter.
      oesTexture = textures[0];
    }
    return oesTexture;
  }

  /**
   * drawInternal binds the input to this target, so an override changes the kind of texture the
   * shader samples.
   */
  public int getTextureTarget() {
    return GLES20.GL_TEXTURE_2D;
  }

  public int getOutputTexture() {
    return textures != null ? textures[0] : -1;
  }

  /**
   * Keeps the existing framebuffer when the size is unchanged. Otherwise it frees it and makes a
   * new one at width x height, with the drawn area reset to the full size. It does nothing if the
   * program failed to link.
   */
  public void initFramebuffer(int width, int height) {
    if (initialized) {
      if (framebuffers != null && (outputWidth != width || outputHeight != height)) {
        releaseFramebuffer();
      }
      if (framebuffers == null) {
        outputWidth = width;
        outputHeight = height;
        renderWidth = width;
        renderHeight = height;
        viewportX = 0;
        viewportY = 0;
        framebuffers = new int[1];
        textures = new int[1];
        GlUtils.createFrameBuffers(width, height, framebuffers, textures);
      }
    }
  }

  /**
   * Leaves initialized false when either shader source is null or empty, or when compiling or
   * linking fails. In those cases program is 0 and the lookups return -1.
   */
  public void initProgram() {
    boolean failed = false;
    if (vertexShader == null || TextUtils.isEmpty(vertexShader) || fragmentShader == null || TextUtils.isEmpty(fragmentShader)) {
      failed = true;
      positionLocation = -1;
      textureCoordLocation = -1;
      inputTextureLocation = -1;
    } else {
      program = 0;
      int vertexShaderId = GlUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
      if (vertexShaderId != 0) {
        int fragmentShaderId = GlUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        if (fragmentShaderId != 0) {
          program = GLES20.glCreateProgram();
          GlUtils.checkGlError("glCreateProgram");
          GLES20.glAttachShader(program, vertexShaderId);
          GlUtils.checkGlError("glAttachShader");
          GLES20.glAttachShader(program, fragmentShaderId);
          GlUtils.checkGlError("glAttachShader");
          GLES20.glLinkProgram(program);
          int[] linkStatus = new int[1];
          GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
          // On link failure the driver log is written and the program deleted, so program 0 marks
          // the failure.
          if (linkStatus[0] != 1) {
            Log.e("GlImageFilter", GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
          }
          // Shaders can be deleted once attached; GL keeps them alive until the program itself is
          // deleted.
          GLES20.glDeleteShader(fragmentShaderId);
        }
        GLES20.glDeleteShader(vertexShaderId);
      }
      failed = program == 0;
      positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
      textureCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
      inputTextureLocation = GLES20.glGetUniformLocation(program, "inputTexture");
    }
    initialized = !failed;
  }

  public void onDrawArraysBegin() {
  }

  /**
   * Does nothing unless both buffers are given. Otherwise it binds the input texture to unit 0,
   * draws once, and unbinds the attributes, the texture and the program. Callers must therefore
   * call glUseProgram again before each draw, as both draw paths do.
   */
  public void drawInternal(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
    if (vertexBuffer != null && textureBuffer != null) {
      // Rewinding lets the same buffers be reused on every frame, whatever their position was left
      // at.
      vertexBuffer.position(0);
      GLES20.glVertexAttribPointer(positionLocation, coordsPerVertex, GLES20.GL_FLOAT, false, 0, vertexBuffer);
      GLES20.glEnableVertexAttribArray(positionLocation);
      textureBuffer.position(0);
      GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
      GLES20.glEnableVertexAttribArray(textureCoordLocation);
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(getTextureTarget(), textureId);
      GLES20.glUniform1i(inputTextureLocation, 0);
      // Hook for subclasses to set extra state after the texture is bound and just before the draw
      // call.
      onDrawArraysBegin();
      // Mode 5 is GL_TRIANGLE_STRIP; 4 vertices make the two triangles of a full quad.
      GLES20.glDrawArrays(5, 0, vertexCount);
      GLES20.glDisableVertexAttribArray(positionLocation);
      GLES20.glDisableVertexAttribArray(textureCoordLocation);
      GLES20.glBindTexture(getTextureTarget(), 0);
      GLES20.glUseProgram(0);
    }
  }

  /**
   * Changes the output size only when it differs, resetting the drawn area to the full size with
   * no offset; the framebuffer itself is not resized here.
   */
  public void setRenderSize(int width, int height) {
    if (!(outputWidth == width && outputHeight == height)) {
      viewportX = 0;
      viewportY = 0;
      outputWidth = width;
      outputHeight = height;
      renderWidth = width;
      renderHeight = height;
    }
  }

  public final void runPendingOnDraw() {
    while (!runOnDraw.isEmpty()) {
      // Tasks are removed before they run, so each runs once; tasks queued during the loop also
      // run in this pass.
      runOnDraw.removeFirst().run();
    }
  }

  public void destroy() {
    if (initialized) {
      GLES20.glDeleteProgram(program);
      // -1 marks the program as deleted; the framebuffer and texture are then freed too.
      program = -1;
    }
    releaseFramebuffer();
  }
}
