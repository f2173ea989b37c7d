package app.media;

import org.apache.http.message.BasicRequestLine;

/**
 * A ClientSession that can also report an HTTP request line as Apache's BasicRequestLine.
 */
public interface SessionSource extends ClientSession {

    BasicRequestLine getRequestLine();
}
