/*
 * Parses the head of an HTTP response. parseHead reads one line from the BufferedLineReader into a
 * reused 128-char buffer and passes it to the inherited line parser as a status line. It then
 * builds an HttpResponseImpl from that status line, the fallback config's delegate and the default
 * locale. A -1 from readLine ends in a CleanIOException.
 */
package app.media;

import org.apache.http.message.ParserCursor;


import org.apache.http.util.CharArrayBuffer;

import java.io.IOException;
import java.util.Locale;

public final class ServerResponseParser extends AbstractMessageParser<BodyOwner> {
    public final CharArrayBuffer buffer;
    public final Marker14 fallbackConfig;

    public ServerResponseParser(final BufferedLineReader ioSession,
                                final Marker constraints, final Marker14 config) {
        super(ioSession, constraints);
        // A null config falls back to DefaultHolder.INSTANCE.
        this.fallbackConfig = config != null ? config : DefaultHolder.INSTANCE;
        this.buffer = new CharArrayBuffer(128);
    }

    @Override
    public final HttpResponseImpl parseHead(final BufferedLineReader ioSession) throws
            IOException {
        // Cleared first because the buffer is reused across calls, so each parse sees only the new
        // line.
        this.buffer.clear();
        final int i = ioSession.readLine(this.buffer);
        if (i == -1) {
            throw new CleanIOException(
                    "The target server failed to respond");
        }
        //读取状态栏 HTTP/1.1 200 OK
        final ParserCursor cursor = new ParserCursor(0, this.buffer.length());
        // lineParser has to be a DefaultParams, or this cast throws ClassCastException.
        final StatusLine statusline = ((DefaultParams) this.lineParser).parseStatusLine(this.buffer, cursor);
        // This cast requires fallbackConfig to be a DefaultHolder, so a constructor argument of
        // another Marker14 type fails here.
        final DefaultHolder config = (DefaultHolder) fallbackConfig;
        return new HttpResponseImpl(statusline, config.delegate, Locale.getDefault());
    }

}
