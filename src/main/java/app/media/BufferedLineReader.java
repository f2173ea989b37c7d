package app.media;

import org.apache.http.MessageConstraintException;
import org.apache.http.util.Asserts;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.CharArrayBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

/**
 * Implementation of a session input buffer which manages an internal byte array
 * for optimal line reading performance.
 */
public final class BufferedLineReader implements Lengthed {

    public final CommandSender connectionMetrics;
    public final byte[] buffer;
    public int bufferPos;
    public int bufferLen;
    public final int fragmentLimit;
    public final HeaderLimits lineConstraints;
    public final ByteArrayBuffer lineBuffer;
    public final CharsetDecoder decoder;

    /**
     * Must be set before any read. fillBuffer and read check it with Asserts.notNull.
     */
    public InputStream inputStream;
    public CharBuffer charBuffer;

    /**
     * Fixed 8 KiB read buffer. Reads larger than 512 bytes bypass it when it is empty.
     */
    public BufferedLineReader(
            final CommandSender connectionMetrics,
            final HeaderLimits constraints,
            final CharsetDecoder decoder) {

        Args.positive(8192, "Buffer size");
        this.connectionMetrics = connectionMetrics;
        this.buffer = new byte[8*1024];
        this.bufferPos = 0;
        this.bufferLen = 0;
        this.fragmentLimit = 512;
        this.lineConstraints = constraints;
        this.lineBuffer = new ByteArrayBuffer(8192);
        this.decoder = decoder;
    }

    /**
     * Decodes the remaining bytes of readBuf into charArrayBuffer.
     * @return decoded length
     * @throws CharacterCodingException
     */
    public final int decodeBuffer(final CharArrayBuffer charArrayBuffer, final ByteBuffer readBuf) throws CharacterCodingException {
        // Returns decoded chars, not bytes. The decoder is reset each call, so every line decodes
        // on its own. Passing endOfInput true means a trailing partial sequence is treated as
        // complete input.
        int len = 0;
        if(!readBuf.hasRemaining()) {
            return len;
        }
        if(charBuffer == null){
            // Allocated once and reused. The loop drains it whenever the decoder fills it.
            charBuffer = CharBuffer.allocate(1024);
        }
        CharsetDecoder localDecoder = decoder;
        localDecoder.reset();
        while (readBuf.hasRemaining()) {
            len += flushCharBuffer(localDecoder.decode(readBuf, charBuffer, true), charArrayBuffer);
        }
        len += flushCharBuffer(localDecoder.flush(charBuffer), charArrayBuffer);
        ((Buffer) charBuffer).clear();
        return len;
    }

    public final int fillBuffer() throws IOException {

        // Moves existing data to the beginning of the buffer
        if (this.bufferPos > 0) {
            // Unread bytes move to the front first. With pos=6000 and len=8192, 2192 bytes move
            // and up to 6000 new bytes can be read.
            int l = this.bufferLen - this.bufferPos;
            if (l > 0) {
                System.arraycopy(this.buffer, this.bufferPos, this.buffer, 0, l);
            }
            this.bufferPos = 0;
            this.bufferLen = l;
        }
        int off = this.bufferLen;
        int len = this.buffer.length - off;

        Asserts.notNull(inputStream, "Input stream");
        int bytesRead = inputStream.read(this.buffer, off, len);
        // At end of stream the existing buffered bytes stay untouched.
        if (bytesRead == -1) {
            return -1;
        }
        this.bufferLen = off + bytesRead;
        this.connectionMetrics.getClass();
        return bytesRead;
    }

    public final int flushCharBuffer(CoderResult coderResult, CharArrayBuffer charArrayBuffer) throws CharacterCodingException {
        // A coder error is thrown as CharacterCodingException.
        if (coderResult.isError()) {
            coderResult.throwException();
        }
        ((Buffer) charBuffer).flip();
        int len = charBuffer.remaining();
        while (charBuffer.hasRemaining()) {
            charArrayBuffer.append(charBuffer.get());
        }
        // Compact leaves charBuffer empty and ready for writing, which the next decode call relies
        // on.
        charBuffer.compact();
        return len;
    }

    public final boolean hasBufferedData() {
        return this.bufferPos < this.bufferLen;
    }

    /**
     *
     * <p>
     * Returns <code>-1</code> if the end of the stream has been reached.
     *
     * @param b
     *            the buffer to store the read data.
     * @param off
     *            the offset in the buffer.
     * @param length
     *            the maximum number of bytes to read.
     * @return number of bytes actually read or <code>-1</code> if the end of
     *         the stream has been reached.
     *
     * @throws IOException
     *             in case of an I/O error.
     */
    public final int read(final byte[] b, final int off, final int length) throws IOException {
        // A null target returns 0 rather than throwing.
        if (b == null) {
            return 0;
        }
        int len;
        if (hasBufferedData()) {
            // Buffered bytes are served first and may be fewer than requested. One call never
            // mixes buffer and stream.
            len = Math.min(length, this.bufferLen - this.bufferPos);
            System.arraycopy(this.buffer, this.bufferPos, b, off, len);
            this.bufferPos += len;
            return len;
        } else {
            // Read directly into the caller's array in case of a big read request,
            // otherwise return data from the internal buffer
            if (length > this.fragmentLimit) {
                // Data bigger than our fragment size? Then skip buffering
                final int read;
                Asserts.notNull(inputStream, "Input stream");
                // May return fewer bytes than requested, or -1.
                read = inputStream.read(b, off, length);
                if(read > 0) {
                    this.connectionMetrics.getClass();
                }
                return read;
            } else {
                // Fill system buffer
                while (!hasBufferedData()) {
                    int readPuller = fillBuffer();
                    if(readPuller == -1) {
                        return -1;
                    }
                }
                len = Math.min(length, this.bufferLen - this.bufferPos);
                System.arraycopy(this.buffer, this.bufferPos, b, off, len);
                this.bufferPos += len;
                return len;
            }
        }
    }

    public final int readByte() throws IOException {
        int readPuller;
        while (!hasBufferedData()) {
            readPuller = fillBuffer();
            if(readPuller == -1) {
                return -1;
            }
        }
        // Masked to 0..255 so that -1 only ever means end of stream.
        return this.buffer[this.bufferPos++] & 0xff;
    }

    public final int readLine(final CharArrayBuffer charBuffer) throws IOException {
        Args.notNull(charBuffer, "Char array buffer");

        final int maxLineLen = this.lineConstraints.maxLineLength;
        final CharsetDecoder localDecoder = decoder;
        final ByteArrayBuffer localLineBuffer = lineBuffer;

        int readLen = 0;
        boolean endOfStream = false;
        while (!endOfStream) {
            // attempt to find end of line (LF)
            int i = -1;
            for (int j = this.bufferPos; j < this.bufferLen; j++) {
                if (this.buffer[j] == '\n') {
                    i = j;
                    break;
                }
            }

            // A limit of zero or below disables the check. The count excludes the LF, and reaching
            // the limit throws: with a limit of 10, ten bytes before LF fail.
            if (maxLineLen > 0) {
                final int currLen = (i >= 0 ? i : this.bufferLen) - this.bufferPos
                        + localLineBuffer.length();
                if (currLen >= maxLineLen) {
                    throw new MessageConstraintException("Maximum line length limit exceeded");
                }
            }

            if (i != -1) {
                if (localLineBuffer.isEmpty()) {
                    // end of line in buffer, no prior data buffered
                    // return the contents of the input session buffer directly
                    int off = this.bufferPos;
                    int len = i + 1 - this.bufferPos;
                    this.bufferPos = i + 1;
                    // The CR is stripped only if it lies in this same buffer segment. For "ab\r\n"
                    // at pos 0, i=3, len=4 and readLen=2.
                    readLen = i > off && this.buffer[i - 1] == '\r' ? len - 2 : len - 1;

                    if(localDecoder == null) {
                        charBuffer.append(this.buffer, off, readLen);
                    } else {
                        readLen = decodeBuffer(charBuffer,
                                ByteBuffer.wrap(this.buffer, off, readLen));
                    }
                    return readLen;

                } else {
                    // end of line found, will store contents into a buffer, then
                    // return buffer contents
                    int off = this.bufferPos;
                    int len = i + 1 - this.bufferPos;
                    localLineBuffer.append(this.buffer, off, len);
                    this.bufferPos = i + 1;
                    // Used here only to leave the loop; the stream has not ended.
                    endOfStream = true;
                }
            } else {
                if (hasBufferedData()) {
                    // end of line NOT found but contents present in buffer, storing contents
                    int off = this.bufferPos;
                    int len = this.bufferLen - this.bufferPos;
                    localLineBuffer.append(this.buffer, off, len);
                    this.bufferPos = this.bufferLen;
                }
                // Without an LF the partial line is kept, and the loop refills until an LF arrives
                // or the stream ends.
                int readPuller = fillBuffer();
                if(readPuller == -1) {
                    endOfStream = true;
                }
            }
        }

        // -1 only when the stream ended with nothing pending. A final line without LF is still
        // returned.
        if (endOfStream && localLineBuffer.isEmpty()) {
            return -1;
        }

        int len = localLineBuffer.length();
        if (len > 0) {
            // strip the trailing LF, if any
            int lastPos = len - 1;
            // Strips at most one LF and then one CR, so a lone trailing CR at end of stream is
            // dropped too.
            if (localLineBuffer.byteAt(lastPos) == '\n') {
               lastPos -= 1;
            }
            // remove CR, if any
            if (lastPos >= 0) {
                if (localLineBuffer.byteAt(lastPos) == '\r') {
                    lastPos -= 1;
                }
            }
            len = lastPos + 1;
        }
        if(localDecoder == null) {
            charBuffer.append(localLineBuffer, 0, len);
        } else {
            len = decodeBuffer(charBuffer, ByteBuffer.wrap(localLineBuffer.buffer(),0,len));
        }
        // Cleared so the next line starts empty.
        localLineBuffer.clear();
        return len;
    }

    @Override
    public final int length() {
        // Counts unread buffered bytes only, not what the stream still holds.
        return bufferLen - bufferPos;
    }

}
