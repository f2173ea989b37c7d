package app.media;

import java.io.IOException;

/**
 * Where an HTTP message is written: bytes, and lines that end in CRLF.
 */
public interface ChunkSink {

    void write(byte[] b, int off, int len) throws IOException;

    void writeByte(int b) throws IOException;

    void writeLine(String line) throws IOException;

    void flush() throws IOException;
}
