package app.media;

/**
 * The source a Descriptor names; nothing in the app reads it yet.
 */
public interface SourceReference {
}
