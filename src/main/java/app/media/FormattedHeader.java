package app.media;

import org.apache.http.util.CharArrayBuffer;

/**
 * A header still held in the buffer it was read into; its value begins at getValuePos.
 */
public interface FormattedHeader extends ElementsSource {

    CharArrayBuffer getBuffer();

    int getValuePos();
}
