/*
 * Runnable that sets one integer uniform at a stored location and then checks for GL errors.
 */
package app.media;

import android.opengl.GLES20;

public final class UniformIntSetter implements java.lang.Runnable {
    public final int location;
    public final int value;

    public UniformIntSetter(int location, int value) {
        this.location = location;
        this.value = value;
    }

    @Override
    public final void run() {
        // Applies to the program in use on the current GL context, so it must run on that
        // context's thread.
        GLES20.glUniform1i(this.location, this.value);
        GlUtils2.checkGlError();
    }
}
