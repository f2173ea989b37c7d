/*
 * Two-input GL transition filter: the vertex shader transforms position by vMatrix and passes the
 * texture coordinate on, while the caller's fragment shader samples a second texture through
 * inputImageTexture2. initLocations looks that uniform up after the base's own lookups. onPreDraw
 * uploads progress and strength and, when both a second texture and the uniform exist, binds the
 * texture on unit 3. onAfterDraw unbinds unit 3 and makes unit 0 active again.
 */
package app.media;

import android.opengl.GLES20;

import com.aldetro.svkit.edit.PlayerContext;

public class TwoInputFilter extends TransitionEffect {
   public int textureId;
   public int textureUniformLocation;

   public TwoInputFilter() {
   }

   public TwoInputFilter(PlayerContext context, String fragmentShader) {
      super(
         context,
         "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 vMatrix;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = vMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
         fragmentShader
      );
      // -1 marks both a missing second texture and a uniform not yet looked up; either one skips
      // the binding.
      this.textureId = -1;
      this.textureUniformLocation = -1;
   }

   @Override
   public final void onAfterDraw() {
      if (this.textureId != -1) {
         int location = this.textureUniformLocation;
         if (location >= 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unit 0 is made active again, so later binds in the draw path land on the default
            // unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
         }
      }
   }

   @Override
   public void onPreDraw() {
      GLES20.glUniform1f(this.progressLocation, this.progress);
      GLES20.glUniform1f(this.strengthLocation2, this.strength);
      if (this.textureId != -1) {
         int location = this.textureUniformLocation;
         if (location >= 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            // The sampler receives the unit number 3, not the texture id.
            GLES20.glUniform1i(location, 3);
            GLES20.glUniform1f(this.progressLocation, this.progress);
         }
      }
   }

   @Override
   public void initLocations() {
      super.initLocations();
      // glGetUniformLocation gives -1 when the linked program has no such active uniform.
      this.textureUniformLocation = GLES20.glGetUniformLocation(this.programHandle, "inputImageTexture2");
   }
}
