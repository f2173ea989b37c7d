package app.media;

/**
 * Progressive JPEG decoding: which scan to decode next after a given one, and the quality of the
 * image decoded up to a scan.
 */
public interface SequenceProvider {
    DecodeConfig createItem(int scanNumber);

    int nextValue(int scanNumber);
}
