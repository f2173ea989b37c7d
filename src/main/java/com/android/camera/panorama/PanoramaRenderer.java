/*
 * Drives the native mosaic renderer from a GLSurfaceView: surface creation initializes it and
 * hands the returned id to the callback, each size change resets it with the warping flag, and
 * each frame steps it.
 */
package com.android.camera.panorama;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class PanoramaRenderer implements GLSurfaceView.Renderer {

  public PanoramaRenderer.RendererCallback callback;
  public boolean warping;
  
  public interface RendererCallback {
    public void onReset();
    public void onInit(int connectId);
  }

  @Override
  public final void onDrawFrame(GL10 gl) {
    MosaicRenderer.step();
  }

  @Override
  public final void onSurfaceChanged(GL10 gl, int width, int height) {
    // warping is read only here, so a new value takes effect at the next surface change; the
    // callback is optional and skipped when null.
    MosaicRenderer.reset(width, height, warping);
    if (callback != null) callback.onReset();
  }

  @Override
  public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
    if (callback != null) callback.onInit(MosaicRenderer.init());
  }
}
