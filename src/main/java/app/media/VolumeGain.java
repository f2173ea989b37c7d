package app.media;

/**
 * The gain of an audio clip or track's left and right channels; 1 leaves a channel as recorded.
 */
public final class VolumeGain {
    public float left = 1.0f;
    public float right = 1.0f;
}
