/*
 * GL filter that looks up the multiswitch uniform once the program is built and uploads
 * multiSwitchValue as an int before each draw.
 */
package app.media;

import android.opengl.GLES20;

/**
 * 通过 multiswitch uniform 切换输出的滤镜
 */
public final class MultiSwitchFilter extends GlImageFilter {
    public int multiSwitchLocation;
    public int multiSwitchValue;

    @Override
    public void initProgram() {
        super.initProgram();
        if (program != 0xffffffff) {
            multiSwitchLocation = GLES20.glGetUniformLocation(program, "multiswitch");
        }
    }

    @Override
    public void onDrawArraysBegin() {
        // Uploaded on every draw, so a new multiSwitchValue applies from the next draw call.
        GLES20.glUniform1i(multiSwitchLocation, multiSwitchValue);
    }

    public MultiSwitchFilter(String name) {
        super(name);
    }
}
