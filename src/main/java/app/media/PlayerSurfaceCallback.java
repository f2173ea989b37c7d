package app.media;

import android.os.Handler;

import com.aldetro.svkit.edit.SvPlayerWindow;
import com.aldetro.svplayer.preview.fragment.VideoFragment;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class PlayerSurfaceCallback implements SvPlayerWindow.SvPlayerWindowCallBack {
    public final VideoFragment fragment;

    public PlayerSurfaceCallback(VideoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Draw and creation callbacks do nothing. Only a size change schedules work.
     */
    @Override
    public void onDrawFrame() {
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int i, int i2) {
        CalibrationTask calibrationTask = new CalibrationTask(this, 15);
        IdProviderClient idProviderClient = this.fragment.idProvider;
        // The task is posted only when the provider holds a key and the pool returns a handler.
        // Otherwise it is silently dropped.
        if ((HandlerKey) idProviderClient.value != null) {
            Handler handler = HandlerPool.getInstance().obtain((HandlerKey) idProviderClient.value);
            if (handler != null) {
                handler.post(calibrationTask);
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
    }
}
