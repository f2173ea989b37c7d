/*
 * A two-input GPU filter with a float uniform named intensity that defaults to 1. The constructor
 * fills texCoordBuffer from the unrotated coordinate set. onInit resolves the uniform location
 * once the program exists, and onInitialized then uploads the current value, so this order has to
 * hold.
 */
package app.media;

import android.opengl.GLES20;

import com.aldetro.camera.aldetro_gpuimage.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class IntensityFilter extends TwoInputFilter2 {
    public int intensityLocation;
    public float intensity;

    public IntensityFilter() {
        super(R.raw.vertex_two_input, 0);
        this.textureId = -1;
        float[] texture = TextureCoords.getRotation(Rotation.NORMAL, false, true);
        // 4 vertices × 2 floats × 4 bytes gives 32 bytes, in native byte order as GL reads it.
        ByteBuffer buffer = ByteBuffer
                .allocateDirect(4 * 2 * 4)
                .order(ByteOrder.nativeOrder());
        this.texCoordBuffer = buffer;
        FloatBuffer floatBuffer = buffer.asFloatBuffer();
        floatBuffer.put(texture);
        // The flip resets the position to 0, so GL reads from the first coordinate.
        floatBuffer.flip();
        this.intensity = 1f;
    }

    @Override
    public void onInit() {
        super.onInit();
        this.intensityLocation = GLES20.glGetUniformLocation(program, "intensity");
    }

    @Override
    public void onInitialized() {
        this.intensity = this.intensity;
        setFloat(this.intensityLocation, intensity);
    }
}
