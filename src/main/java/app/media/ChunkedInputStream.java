/*
 * Decodes an HTTP chunked transfer-coded body from a BufferedLineReader and hands out only the
 * chunk data as an InputStream. The state field drives decoding: 1 means a size line is due, 2
 * means inside chunk data, 3 means the empty line after a chunk's data is due, and
 * Integer.MAX_VALUE marks a stream found corrupt. Each read calls readNextChunk whenever state is
 * not 2, which parses the hex size through readChunkSize and, on a zero size, sets endOfStream and
 * parses trailer headers through readFooters. close drains whatever body remains so the underlying
 * reader ends up past this message.
 */
package app.media;

import org.apache.http.util.CharArrayBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class ChunkedInputStream extends InputStream {
    /**
     * Declared size of the current chunk and how many of its bytes have been returned so far;
     * their difference bounds every read and available.
     */
    public long chunkSize;
    public long chunkBytesRead;
    public boolean closed;
    public final HeaderLimits config;
    public boolean endOfStream;
    /**
     * Trailer headers parsed after the zero-size chunk; an empty array until then.
     */
    public ElementsSource[] footers;
    public final CharArrayBuffer lineBuffer;
    public int state;
    public final BufferedLineReader sessionBuffer;

    public ChunkedInputStream(BufferedLineReader sessionInputBuffer, HeaderLimits constraints) {
        this.endOfStream = false;
        this.closed = false;
        this.footers = new ElementsSource[0];
        Args.notNull(sessionInputBuffer, "Session input buffer");
        this.sessionBuffer = sessionInputBuffer;
        this.chunkBytesRead = 0;
        this.lineBuffer = new CharArrayBuffer(16);
        this.config = constraints == null ? HeaderLimits.DEFAULT : constraints;
        // Starts by expecting a size line, because a chunked body opens with one.
        this.state = 1;
    }

    public final long readChunkSize() throws IOException {
        int state = this.state;
        BufferedLineReader sessionBuffer = this.sessionBuffer;
        CharArrayBuffer charArrayBuffer = this.lineBuffer;
        // In state 3 the line closing the previous chunk's data must be read and must be empty
        // before the next size line; any state other than 1 or 3 is rejected.
        if (state != 1) {
            if (state == 3) {
                charArrayBuffer.clear();
                if (sessionBuffer.readLine(charArrayBuffer) == -1) {
                    throw new StreamException("CRLF expected at end of chunk");
                }
                if (!charArrayBuffer.isEmpty()) {
                    throw new StreamException("Unexpected content at the end of chunk");
                }
                this.state = 1;
            } else {
                throw new IllegalStateException("Inconsistent codec state");
            }
        }
        charArrayBuffer.clear();
        if (sessionBuffer.readLine(charArrayBuffer) == -1) {
            throw new ClosedException("Premature end of chunk coded message body: closing chunk expected");
        }
        // 59 is the ASCII ';' that begins chunk extensions, so only the text before it is the
        // size; a line without one is used whole. For example "1a;name=x" gives "1a", parsed in
        // base 16 as 26.
        int indexOf = charArrayBuffer.indexOf(59);
        if (indexOf < 0) {
            indexOf = charArrayBuffer.length();
        }
        String substringTrimmed = charArrayBuffer.substringTrimmed(0, indexOf);
        try {
            // parseLong accepts a leading minus sign, so a line "-5" returns -5 here and is
            // rejected by readNextChunk.
            return Long.parseLong(substringTrimmed, 16);
        } catch (NumberFormatException unused) {
            throw new StreamException(CommonHelpers.concat("Bad chunk header: ", substringTrimmed));
        }
    }

    public final void readNextChunk() throws IOException {
        // Once the stream is marked corrupt, every later call fails at once instead of trying to
        // parse again.
        if (this.state == Integer.MAX_VALUE) {
            throw new StreamException("Corrupt data stream");
        }
        try {
            long readChunkSize = readChunkSize();
            this.chunkSize = readChunkSize;
            if (readChunkSize < 0) {
                throw new StreamException("Negative chunk size");
            }
            this.state = 2;
            // The per-chunk counter restarts for each chunk; a size of zero is the last chunk, and
            // trailer headers follow it.
            this.chunkBytesRead = 0;
            if (readChunkSize == 0) {
                this.endOfStream = true;
                readFooters();
            }
        } catch (StreamException e) {
            // Marking the state corrupt makes later reads fail fast rather than reparse from a bad
            // position.
            this.state = Integer.MAX_VALUE;
            throw e;
        }
    }

    public final void readFooters() {
        try {
            try {
                BufferedLineReader sessionBuffer = this.sessionBuffer;
                HeaderLimits constraints = this.config;
                int maxHeaderCount = constraints.maxHeaderCount;
                int maxLineLength = constraints.maxLineLength;
                ArrayList arrayList = new ArrayList();
                DefaultParams defaultParams = DefaultParams.INSTANCE;
                // Trailer lines are parsed under the configured header-count and line-length
                // limits, replacing the empty array.
                this.footers = AbstractMessageParser.parseHeaders(sessionBuffer, maxHeaderCount, maxLineLength, defaultParams, arrayList);
            } catch (BaseException invalidHeaderException) {
                // A header parse error becomes a StreamException that keeps the original as its
                // cause.
                StreamException e = new StreamException("Invalid footer: " + invalidHeaderException.getMessage());
                e.initCause(invalidHeaderException);
                throw e;
            }
        } catch (Throwable t) {
            // Checked exceptions are passed on without being declared.
            throw sneakyThrow(t);
        }
    }

    @Override // java.io.InputStream
    public final int available() {
        BufferedLineReader sessionBuffer = this.sessionBuffer;
        // Only a reader that reports its length can give a nonzero estimate. The result is capped
        // at the bytes left in the current chunk, so with 100 buffered and a 40-byte chunk of
        // which 10 are read it returns 30.
        if (!(sessionBuffer instanceof Lengthed)) {
            return 0;
        }
        return (int) Math.min(((Lengthed) sessionBuffer).length(), this.chunkSize - this.chunkBytesRead);
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        if (!this.closed) {
            try {
                // Reading to the end consumes the remaining chunks and trailers; a stream already
                // at its end or marked corrupt is not drained. The finally block marks the stream
                // closed even when draining throws.
                if (!this.endOfStream && this.state != Integer.MAX_VALUE) {
                    byte[] skipBuffer = new byte[2048];
                    do {
                    } while (read(skipBuffer, 0, skipBuffer.length) >= 0);
                }
            } finally {
                this.endOfStream = true;
                this.closed = true;
            }
        }
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        if (this.closed) {
            throw new IOException("Attempted read from closed stream.");
        } else if (this.endOfStream) {
            return -1;
        } else {
            // Outside chunk data the next size line is read first, and a zero-size chunk ends the
            // stream right here.
            if (this.state != 2) {
                readNextChunk();
                if (this.endOfStream) {
                    return -1;
                }
            }
            int readByte = this.sessionBuffer.readByte();
            if (readByte != -1) {
                long j = this.chunkBytesRead + 1;
                this.chunkBytesRead = j;
                // Reaching the declared size moves to state 3, so the next read consumes the empty
                // line before the next size; with a 3-byte chunk this happens after the third
                // byte.
                if (j >= this.chunkSize) {
                    this.state = 3;
                }
            }
            return readByte;
        }
    }

    @Override // java.io.InputStream
    public final int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override // java.io.InputStream
    public final int read(byte[] b, int off, int len) throws IOException {
        if (this.closed) {
            throw new IOException("Attempted read from closed stream.");
        } else if (this.endOfStream) {
            return -1;
        } else {
            if (this.state != 2) {
                readNextChunk();
                if (this.endOfStream) {
                    return -1;
                }
            }
            // The request is capped at the bytes left in the chunk so one call never crosses a
            // chunk boundary; len 8192 with 100 of 300 bytes read asks for 200.
            int min = (int) Math.min(len, this.chunkSize - this.chunkBytesRead);
            int read = this.sessionBuffer.read(b, off, min);
            // End of input inside a chunk means the body was cut short; setting endOfStream keeps
            // close from trying to drain it.
            if (read == -1) {
                this.endOfStream = true;
                throw new CleanMessageException("Truncated chunk (expected size: %,d; actual size: %,d)", Long.valueOf(this.chunkSize), Long.valueOf(this.chunkBytesRead));
            }
            long j = this.chunkBytesRead + read;
            this.chunkBytesRead = j;
            if (j >= this.chunkSize) {
                this.state = 3;
            }
            return read;
        }
    }

    /**
     * The cast to the inferred type lets a checked Throwable leave a method that declares none;
     * the RuntimeException return type only lets callers write throw in front of the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
