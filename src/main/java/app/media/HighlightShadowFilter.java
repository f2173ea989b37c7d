/*
 * Shader filter with two float uniforms, "highlights" and "shadows". onInit resolves both
 * locations once the base program is set up. onInitialized uploads the current field values in the
 * order highlights, then shadows. Both fields default to 0.0f unless they are set before
 * initialization.
 */
package app.media;

import android.opengl.GLES20;

public final class HighlightShadowFilter extends GpuImageFilter {
    public int shadowsLocation;
    public float shadows;
    public int highlightsLocation;
    public float highlights;

    public HighlightShadowFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.highlightsLocation = GLES20.glGetUniformLocation(this.program, "highlights");
        this.shadowsLocation = GLES20.glGetUniformLocation(this.program, "shadows");
    }

    @Override
    public final void onInitialized() {
        float highlights = this.highlights;
        this.highlights = highlights;
        setFloat(this.highlightsLocation, highlights);
        highlights = this.shadows;
        this.shadows = highlights;
        setFloat(this.shadowsLocation, highlights);
    }
}
