package app.media;

/**
 * The rows of the microphone settings list; each shows its own controls.
 */
public enum MicType {
    MIKE_ADD, MUSIC, SOUND_MIX, NOISE_REDUCTION, CHECK_LISTENER
}
