/*
 * Picks an audio buffer size. The device's reported output frames-per-buffer is used when the
 * requested sampling rate equals the device's native output rate; otherwise the size is 1024.
 */
package app.media;

import android.content.Context;
import android.media.AudioManager;

public final class AudioConfig {
    public static int optimalBufferSize(int representationSamplingRate, Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");

        String value = audioManager.getProperty("android.media.property.OUTPUT_SAMPLE_RATE");
        // Integer.parseInt throws NumberFormatException if the property is absent or not numeric.
        int optimalSamplingRate = Integer.parseInt(value);
        return (representationSamplingRate == optimalSamplingRate)
                ? Integer.parseInt(audioManager.getProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER")) : 1024;
    }
}
