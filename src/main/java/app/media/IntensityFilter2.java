/*
 * GPU image filter whose shader takes an intensity uniform and a filterColor vec3 uniform. onInit
 * looks up both locations after the parent has built the program; onInitialized then sets
 * intensity to 1 and queues the color to be set on the next draw.
 */
package app.media;

import android.opengl.GLES20;

public final class IntensityFilter2 extends GpuImageFilter {
    public int intensityLocation;
    public int filterColorLocation;

    public IntensityFilter2(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(program, "intensity");
        filterColorLocation =
                GLES20.glGetUniformLocation(program, "filterColor");
    }

    @Override
    public void onInitialized() {
        setFloat(intensityLocation, 1f);

        // Only the first three components are sent; the alpha of 1.0 is dropped.
        float[] rgba = new float[]{0.6f, 0.45f, 0.3f, 1.0f};

        float r = rgba[0];
        float g = rgba[1];
        float b = rgba[2];
        int filterColorSaveLocation = filterColorLocation;
        float[] colorValue = {r, g, b};
        ColorUniformSetter task = new ColorUniformSetter(this, filterColorSaveLocation, colorValue);
        runOnDraw(task);
    }


}
