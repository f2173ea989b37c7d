package app.media;

/**
 * Where pools would register to be trimmed when memory runs low; nothing here asks them to trim.
 */
public final class MemoryRegistry {
}
