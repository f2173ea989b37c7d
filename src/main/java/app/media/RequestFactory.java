/*
 * Parses one BasicHeaderElement from a character buffer, starting at the cursor's position.
 */
package app.media;

import org.apache.http.message.ParserCursor;


import org.apache.http.util.CharArrayBuffer;

public interface RequestFactory {

    BasicHeaderElement parseElement(CharArrayBuffer buffer, ParserCursor cursor);
}
