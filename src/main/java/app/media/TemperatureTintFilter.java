/*
 * GPU image filter that looks up its temperature and tint uniforms when the program is set up,
 * then sets them from its fields once initialized.
 */
package app.media;

import android.opengl.GLES20;

public final class TemperatureTintFilter extends GpuImageFilter
{

  public int temperatureLocation;
  public int tintLocation;
  public float temperature;
  public float tint;

  @Override
  public final void onInit()
  {
    super.onInit();
    temperatureLocation = GLES20.glGetUniformLocation(program, "temperature");
    tintLocation = GLES20.glGetUniformLocation(program, "tint");
  }

  @Override
  public final void onInitialized()
  {
    float temp = temperature;
    temperature = temp;
    // offset from 5000 K, scaled differently below and above it
    setFloat(temperatureLocation, (float) ((temp - 5000.0) * (temp < 5000.0F ? 0.0004 : 6e-05)));
    float tintValue = tint;
    tint = tintValue;
    // A tint of 50 becomes 0.5.
    setFloat(tintLocation, (float) (tintValue / 100.0));
  }

  public TemperatureTintFilter(String vertexShader, String fragmentShader)
  {
    super(vertexShader, fragmentShader);
  }
}
