/*
 * Captures a uniform location and a float so that one glUniform1f call can be queued as a Runnable
 * and applied when it runs.
 */
package app.media;

import android.opengl.GLES20;

public final class SetUniform1fTask implements Runnable {
  public final int uniformLocation;

  public final float value;

  public SetUniform1fTask(final int uniformLocation, final float value) {
    this.uniformLocation = uniformLocation;
    this.value = value;
  }

  @Override
  public final void run() {
    GLES20.glUniform1f(this.uniformLocation, this.value);
  }
}
