/*
 * Declares a Sink extension built on okio's Buffer and ByteString. Every method except buffer()
 * and readAllFrom returns BufferedSinkLike, so writes and emits can be chained on one expression.
 */
package app.media;

import okio.Buffer;
import okio.ByteString;

import java.io.IOException;

public interface BufferedSinkLike extends Sink {

    BufferedSinkLike emit();

    Buffer buffer();

    BufferedSinkLike emitCompleteSegments();

    BufferedSinkLike writeUtf8(String str);

    BufferedSinkLike writeDecimalLong(long value);

    long readAllFrom(Source source) throws IOException;

    BufferedSinkLike writeByteString(ByteString byteString);

    /**
     * Takes offset and byteCount before the source array, which is the reverse of okio's
     * write(byte[], int, int) argument order.
     */
    BufferedSinkLike writeBytesRange(int offset, int byteCount, byte[] source);

    BufferedSinkLike writeHexLong(long value);

    BufferedSinkLike write(byte[] source);

    BufferedSinkLike writeByte(int b);

    BufferedSinkLike writeInt(int i);

    BufferedSinkLike writeLong(long v);

    BufferedSinkLike writeShort(int s);
}
