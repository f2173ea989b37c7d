package app.media;

/**
 * Makes the boxes a SampleEntry finds while it parses.
 */
public interface BoxParser {
}
