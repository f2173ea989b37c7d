package app.media;

import org.apache.http.HttpVersion;
import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicLineParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.util.CharArrayBuffer;

/**
 * The HTTP client's line parser: reads status lines of the HTTP protocol (httpcore's
 * BasicLineParser does the parsing).
 */
public final class DefaultParams implements Marker {
    public static final DefaultParams INSTANCE = new DefaultParams();

    public final ProtocolVersion protocolVersion = HttpVersion.HTTP_1_1;

    /** "HTTP/1.1 200 OK" from the cursor on; a malformed line throws ParseException. */
    public StatusLine parseStatusLine(CharArrayBuffer buffer, ParserCursor cursor) {
        org.apache.http.StatusLine line = BasicLineParser.INSTANCE.parseStatusLine(buffer, cursor);
        return new StatusLine(line.getProtocolVersion(), line.getStatusCode(), line.getReasonPhrase());
    }
}
