/*
 * GpuFilter with an extra mixturePercent float uniform: its location is looked up after the
 * parent's init, and the current value, 0.5 by default, is uploaded after the parent's draw on
 * each frame.
 */
package app.media;

import android.opengl.GLES20;

public class MixtureFilter extends GpuFilter {
    public float mixturePercent = 0.5f;
    public int mixtureLocation;

    public MixtureFilter(String fragmentShader){
        super(fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        mixtureLocation = GLES20.glGetUniformLocation(programHandle, "mixturePercent");
    }

    @Override
    public final void onDraw(){
        super.onDraw();
        setFloat(mixtureLocation, mixturePercent);
    }
}
