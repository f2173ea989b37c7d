/*
 * Reads an HTTP response head by scanning lines until one starts with the configured protocol name
 * followed by a slash. That line is parsed as the status line and turned into an HttpResponseImpl.
 * Non-matching lines are skipped and counted. End of input before any line throws
 * CleanIOException, and end of input after skipped lines throws GimbalException. The shared buffer
 * is cleared and refilled for each line, so one parser instance must not read two heads at the
 * same time.
 */
package app.media;

import org.apache.http.message.ParserCursor;


import org.apache.http.util.CharArrayBuffer;

import java.io.IOException;
import java.util.Locale;

public final class HttpResponseParser extends AbstractMessageParser<BodyOwner> {
    public final Marker14 lineParser2;
    public final CharArrayBuffer buffer;
    public final Preconditions log;

    public HttpResponseParser(BufferedLineReader reader, Marker constraints, Marker14 responseFactory) {
        super(reader, constraints);
        this.log = new Preconditions(HttpResponseParser.class);
        // A null response factory falls back to DefaultHolder.INSTANCE, whose delegate is later
        // passed into each response.
        this.lineParser2 = responseFactory != null ? responseFactory : DefaultHolder.INSTANCE;
        this.buffer = new CharArrayBuffer(128);
    }

    @Override
    public final HttpResponseImpl parseHead(BufferedLineReader reader) throws IOException, GimbalException {
        int count = 0;

        while (true) {
            CharArrayBuffer buffer = this.buffer;
            buffer.clear();
            int read = reader.readLine(buffer);
            // Input that ends on the very first read means the server sent nothing at all.
            if (read == -1 && count == 0) {
                throw new CleanIOException("The target server failed to respond");
            }

            ParserCursor cursor = new ParserCursor(0, buffer.length());
            DefaultParams params = (DefaultParams) this.lineParser;
            params.getClass();
            int pos = cursor.getPos();
            String protocol = params.protocolVersion.getProtocol();
            int protocolLength = protocol.length();

            // does the line start with "<protocol>/" (after leading whitespace)?
            boolean matches;
            // A candidate line needs room for the protocol name plus four more characters, so with
            // protocol "HTTP" it needs at least 8, as in "HTTP/1.1".
            if (buffer.length() >= protocolLength + 4) {
                if (pos < 0) {
                    pos = buffer.length() - 4 - protocolLength;
                } else if (pos == 0) {
                    // Leading whitespace is skipped only when the cursor starts at 0, which is
                    // true for each new line here.
                    while (pos < buffer.length() && HexUtil.isWhitespace(buffer.charAt(pos))) {
                        ++pos;
                    }
                }

                int end = pos + protocolLength;
                // The room check is repeated after whitespace is skipped, so padded short lines
                // are rejected.
                if (end + 4 <= buffer.length()) {
                    matches = true;
                    for (int i = 0; matches && i < protocolLength; ++i) {
                        matches = buffer.charAt(pos + i) == protocol.charAt(i);
                    }
                    if (matches) {
                        matches = buffer.charAt(end) == '/';
                    }
                } else {
                    matches = false;
                }
            } else {
                matches = false;
            }

            if (matches) {
                // On a match, the response combines the parsed status line, the holder's delegate
                // and the default locale.
                StatusLine statusLine = params.parseStatusLine(buffer, cursor);
                DefaultHolder holder = (DefaultHolder) this.lineParser2;
                holder.getClass();
                return new HttpResponseImpl(statusLine, holder.delegate, Locale.getDefault());
            }

            // A non-matching line at end of input fails; otherwise the loop reads the next line.
            if (read == -1) {
                throw new GimbalException("The server failed to respond with a valid HTTP response");
            }

            this.log.getClass();

            // count only separates an empty stream from one with skipped lines, and no limit caps
            // how many lines are skipped.
            ++count;
        }
    }
}
