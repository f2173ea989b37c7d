/*
 * A GPU filter that samples a second texture next to the base filter's input. It binds textureId
 * to texture unit 3 as inputImageTexture2 and feeds its own coordinates as
 * inputTextureCoordinate2. onInit finds these shader locations once the base program exists.
 * onDrawArraysPre binds the texture and coordinates before drawing, and onDraw unbinds them
 * afterwards.
 */
package app.media;

import android.opengl.GLES20;

import com.aldetro.camera.aldetro_gpuimage.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TwoInputFilter2 extends BaseFilter {
  public int textureId;
  // inputImageTexture2
  public int textureUniform;
  public ByteBuffer texCoordBuffer;
  // inputTextureCoordinate2
  public int texCoordAttrib;

  public TwoInputFilter2(int fragmentShaderId) {
    super(R.raw.vertex_two_input, fragmentShaderId, 0);
    // -1 marks that no second texture has been assigned.
    textureId = -1;

    final float[] texCoord = TextureCoords.getRotation(Rotation.NORMAL, false, true);
    // 32 bytes hold eight floats, four two-part coordinates. Native byte order is needed because
    // GL reads this direct buffer as it is.
    texCoordBuffer = ByteBuffer.allocateDirect(32)
        .order(ByteOrder.nativeOrder());
    FloatBuffer floatBuffer = texCoordBuffer.asFloatBuffer();
    floatBuffer.put(texCoord);
    floatBuffer.flip();
  }

  @Override public void onInit() {
    super.onInit();
    GlUtils2.checkGlError();
    texCoordAttrib = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
    if (texCoordAttrib != -1) {
      GlUtils2.checkGlError();
    }
    textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture2");
    GlUtils2.checkGlError();
  }

  @Override
  public final void onDrawArraysPre() {
    GlUtils2.checkGlError();
    if (this.texCoordAttrib != -1) {
      GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
      GlUtils2.checkGlError();
    }

    // Unit 3 must match both the sampler value set below and the unbind in onDraw.
    int textureNum = 3;
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureNum);
    GlUtils2.checkGlError();
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
    GlUtils2.checkGlError();
    GLES20.glUniform1i(this.textureUniform, textureNum);

    texCoordBuffer.position(0);
    if (texCoordAttrib != -1) {
      GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
    }
  }

  @Override
  public final void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                     final FloatBuffer textureBuffer) {
    super.onDraw(textureId, cubeBuffer, textureBuffer);
    // The attribute is disabled after the draw, so later draws that do not use this filter do not
    // read from this buffer.
    if (this.texCoordAttrib != -1) {
      GLES20.glDisableVertexAttribArray(this.texCoordAttrib);
    }
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 3);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
  }

  /**
   * Only forwards the shader id and ignores mode. textureId stays 0 and texCoordBuffer stays null
   * unless they are set elsewhere.
   */
  public TwoInputFilter2(int shaderId, int mode) {
    super(shaderId);
  }
}
