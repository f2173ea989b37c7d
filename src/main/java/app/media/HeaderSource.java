package app.media;

/**
 * Where a HeaderInfo's names come from.
 */
public interface HeaderSource {
}
