/*
 * Receives audio analysis results: volume, level with mid tone, enabled state and spectrum.
 */
package app.media;

public interface SampleCallback {
    void onVolume(float vRMS);

    void onLevel(int volume, float midTone);

    void onEnabled(boolean enabled);

    void onSpectrum(float[] rVolume);
}
