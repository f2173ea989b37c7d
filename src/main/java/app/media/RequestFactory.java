package app.media;


import org.apache.http.util.CharArrayBuffer;

/**
 * Builds a BasicHeaderElement from the character buffer, starting at the cursor.
 */
public interface RequestFactory {

    BasicHeaderElement create(CharArrayBuffer buffer, ParserCursor cursor);
}
