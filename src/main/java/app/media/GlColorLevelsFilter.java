/*
 * GPU filter that looks up the "colorLevels" uniform once the base program is ready. It then
 * queues a setter so the stored int reaches the shader on the next draw.
 */
package app.media;

import android.opengl.GLES20;

public final class GlColorLevelsFilter extends GpuImageFilter {

  public int colorLevelsLocation;
  public int colorLevels;

  public GlColorLevelsFilter(final String vertexShaderCode, final String fragmentShaderCode) {
    super(vertexShaderCode, fragmentShaderCode);
  }

  @Override public final void onInit() {
    super.onInit();
    // Looked up in program after super.onInit has run.
    colorLevelsLocation = GLES20.glGetUniformLocation(program, "colorLevels");
  }

  @Override public final void onInitialized() {
    colorLevels = colorLevels;
    // Queued rather than set at once, so the uniform is written while this filter's program is in
    // use on the drawing thread.
    runOnDraw(new UniformIntSetter(colorLevelsLocation, colorLevels));
  }

}
