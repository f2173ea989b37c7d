package app.media;

/**
 * What a Descriptor names as its source.
 */
public interface SourceReference {
}
