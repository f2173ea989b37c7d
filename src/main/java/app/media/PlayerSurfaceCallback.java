/*
 * Connects a VideoFragment to the player window's GL surface. Only a surface size change does any
 * work: it posts a CalibrationTask, built with this callback and 15, to the fragment. Frame draws
 * and surface creation are ignored.
 */
package app.media;


import com.aldetro.svkit.edit.SvPlayerWindow;
import com.aldetro.svplayer.preview.fragment.VideoFragment;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class PlayerSurfaceCallback implements SvPlayerWindow.SvPlayerWindowCallBack {
    public final VideoFragment fragment;

    public PlayerSurfaceCallback(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawFrame() {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Runs on the fragment's own handler thread.
        this.fragment.post(new CalibrationTask(this, 15));
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
    }
}
