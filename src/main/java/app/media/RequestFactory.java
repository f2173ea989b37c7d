package app.media;

/**
 * Builds a BasicHeaderElement from the character buffer, starting at the cursor.
 */
public interface RequestFactory {

    BasicHeaderElement create(CharArrayBuffer buffer, ParserCursor cursor);
}
