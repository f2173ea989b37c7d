/*
 * Source that also exposes a buffer and typed reads: single bytes, shorts, ints and longs, byte
 * arrays, byte strings, charset strings and lines. It adds checks (exhausted, require,
 * startsWith), skip, and an InputStream view.
 */
package app.media;

import okio.Buffer;
import okio.ByteString;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Typed reads over the Buffer returned by buffer(). Counts are long, so they may exceed the int
 * range.
 */
public interface ByteSource extends Source {
    Buffer buffer();

    long bytesAvailable() throws IOException;

    boolean exhausted() throws IOException;

    InputStream inputStream();

    int read(byte[] buffer, int offset, int byteCount) throws IOException;

    byte readByte() throws IOException;

    long readAll(Buffer buffer) throws IOException;

    byte[] readByteArray() throws IOException;

    byte[] readByteArray(long byteCount) throws IOException;

    ByteString readByteString(long byteCount) throws IOException;

    /**
     * There are two readFully overloads. One fills a Buffer with a long count, the other fills a
     * byte array.
     */
    void readFully(Buffer sink, long byteCount) throws IOException;

    void readFully(byte[] sink) throws IOException;

    int readInt() throws IOException;

    /**
     * readLine is the only read here that declares no IOException.
     */
    String readLine();

    long readLong() throws IOException;

    short readShort() throws IOException;

    String readString(Charset charset) throws IOException;

    void require(long byteCount) throws IOException;

    void skip(long byteCount) throws IOException;

    boolean startsWith(ByteString bytes) throws IOException;
}
