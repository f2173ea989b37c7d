/*
 * Sets up per-filter uniforms on a sized holder of up to two sub-filters. onInit runs base
 * initialization first, then looks up the distanceNormalizationFactor and filterIndex locations in
 * the first filter's program and, if present, in the second. It sets each distance factor to 4.0
 * and queues filterIndex values 1 and 2 through runOnDraw. Size changes and reinitialization both
 * queue the same deferred update through updateUniforms.
 */
package app.media;

import android.opengl.GLES20;

import java.util.List;

public final class FilterProgram extends SizedHolder {
  public GpuImageFilter firstFilter;
  public GpuImageFilter secondFilter;
  public float strength;
  public int distanceLocation0;
  public int filterIndexLocation0;
  public int distanceLocation1;
  public int filterIndexLocation1;

  @Override
  public final void onOutputSizeChanged(int width, int height) {
    super.onOutputSizeChanged(width, height);
    updateUniforms();
  }

  @Override
  public final void onInit() {
    // Base initialization runs first, because the lookups below read each filter's program.
    reinitialize();
    List<GpuImageFilter> filters = subFilters;
    // subFilters must hold at least one filter, or get(0) throws IndexOutOfBoundsException.
    firstFilter = filters.get(0);
    distanceLocation0 = GLES20.glGetUniformLocation(firstFilter.program, "distanceNormalizationFactor");
    filterIndexLocation0 = GLES20.glGetUniformLocation(firstFilter.program, "filterIndex");
    GlUtils2.checkGlError();
    // With a single sub-filter, secondFilter stays null and the second pair of location fields is
    // not touched here.
    if (filters.size() > 1) {
      secondFilter = filters.get(1);
      distanceLocation1 = GLES20.glGetUniformLocation(secondFilter.program, "distanceNormalizationFactor");
      filterIndexLocation1 = GLES20.glGetUniformLocation(secondFilter.program, "filterIndex");
      GlUtils2.checkGlError();
    }

    GpuImageFilter filter = firstFilter;
    if (filter != null) {
      filter.setFloat(distanceLocation0, 4.0F);
    }

    filter = secondFilter;
    if (filter != null) {
      filter.setFloat(distanceLocation1, 4.0F);
    }

    GlUtils2.checkGlError();
    int location = filterIndexLocation0;
    // filterIndex values are not set immediately; runOnDraw queues each setter for a later draw
    // pass.
    this.runOnDraw(new UniformIntSetter(location, 1));
    location = filterIndexLocation1;
    this.runOnDraw(new UniformIntSetter(location, 2));
    GlUtils2.checkGlError();
  }

  public final void updateUniforms() {
    this.runOnDraw(new DispatchRunnable5(this, 11));
  }

  public final void reinitialize() {
    // super.onInit is reached from here, so onInit must call reinitialize before reading any
    // filter's program.
    super.onInit();
    updateUniforms();
  }

  public FilterProgram(int width) {
    super(width);
  }
}
