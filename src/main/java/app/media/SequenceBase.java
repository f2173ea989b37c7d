package app.media;

/**
 * Base of the sequence helpers (SequenceKt).
 */
public class SequenceBase {
}
