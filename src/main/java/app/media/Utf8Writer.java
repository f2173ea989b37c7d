/*
 * Encodes chars, strings and code points as UTF-8 into a byte buffer borrowed from a
 * ScratchBuffers pool. The bytes go to an OutputStream whenever the buffer passes bufferLimit.
 * Every write method reads bufferPos and pendingSurrogate and leaves them updated, so calls can be
 * mixed: a high surrogate that ends one call waits in pendingSurrogate and is joined with the
 * first char of the next call. close flushes, hands the buffer back to pool slot 1, closes the
 * stream and then reports a surrogate still pending.
 */
package app.media;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public final class Utf8Writer
extends Writer {
    /**
     * The holder's byteBuffer slot records the buffer lent to this writer until close clears it.
     */
    public final ScratchBuffers bufferHolder;
    /**
     * A write step starts only while the position is below this mark, so the up to four bytes one
     * character needs always fit.
     */
    public final int bufferLimit;
    public byte[] buffer;
    public int bufferPos;
    /**
     * Zero means no pending surrogate; otherwise this is a high surrogate (0xD800 to 0xDBFF)
     * waiting for its low half, which is why the checks use > 0.
     */
    public int pendingSurrogate = 0;
    /**
     * close sets this to null, after which flush and close do nothing.
     */
    public OutputStream out;

    public Utf8Writer(ScratchBuffers scratchBuffers, OutputStream outputStream) {
        this.bufferHolder = scratchBuffers;
        this.out = outputStream;
        // The holder's current byteBuffer is passed to ensureNotAllocated before pool slot 1 is
        // allocated and recorded as the holder's byteBuffer; close hands back this same array.
        ScratchBuffers.ensureNotAllocated(scratchBuffers.byteBuffer);
        byte[] newBuffer = scratchBuffers.bufferPool.allocByteBuffer(1);
        this.buffer = scratchBuffers.byteBuffer = newBuffer;
        // keep room for the longest (4-byte) UTF-8 sequence
        this.bufferLimit = newBuffer.length - 4;
        this.bufferPos = 0;
    }

    /**
     * Joins the stored high surrogate with secondChar into one code point. pendingSurrogate is
     * cleared first, so it is empty even when the pair is rejected.
     */
    public final int combineSurrogates(int secondChar) throws IOException {
        int firstChar = this.pendingSurrogate;
        this.pendingSurrogate = 0;
        // Only 56320 to 57343 (0xDC00 to 0xDFFF), a low surrogate, may follow.
        if (secondChar < 56320 || secondChar > 57343) {
            throw new IOException("Broken surrogate pair: first char 0x" + Integer.toHexString(firstChar) + ", second 0x"
                    + Integer.toHexString(secondChar) + "; illegal combination");
        }
        // Example: high 0xD83D and low 0xDE00 give (61 << 10) + 65536 + 512 = 128512, which is
        // 0x1F600.
        return secondChar - 56320 + ((firstChar - 55296 << 10) + 65536);
    }

    public static void throwInvalidChar(int codePoint) throws IOException {
        throw new IOException(Utf8Writer.invalidCharMessage(codePoint));
    }

    /**
     * Chooses the message by range: above 0x10FFFF, then 0xD800 to 0xDBFF as an unmatched high
     * surrogate, then any other value from 0xDC00 up as an unmatched low surrogate, and otherwise
     * a plain illegal point.
     */
    public static String invalidCharMessage(int codePoint) {
        if (codePoint > 1114111) {
            return "Illegal character point (0x" + Integer.toHexString(codePoint) + ") to output; max is 0x10FFFF as per RFC 4627";
        }
        if (codePoint >= 55296) {
            if (codePoint <= 56319) {
                return "Unmatched first part of surrogate pair (0x" + Integer.toHexString(codePoint) + ")";
            }
            return "Unmatched second part of surrogate pair (0x" + Integer.toHexString(codePoint) + ")";
        }
        return "Illegal character point (0x" + Integer.toHexString(codePoint) + ") to output";
    }

    /**
     * The char widens to int, so surrogates take the same pending path as in write(int).
     */
    public Writer append(char c) {
        this.write(c);
        return this;
    }

    public void close() {
        try {
            OutputStream outputStream;
            ScratchBuffers scratchBuffers;
            byte[] released;
            if (this.out != null) {
                // Buffered bytes are written before the stream is detached. Clearing out makes a
                // second close a no-op.
                if (this.bufferPos > 0) {
                    this.out.write(this.buffer, 0, this.bufferPos);
                    this.bufferPos = 0;
                }
                outputStream = this.out;
                this.out = null;
                if (this.buffer != null) {
                    released = this.buffer;
                    this.buffer = null;
                    scratchBuffers = this.bufferHolder;
                    // The returned array must be the holder's own or at least as long as it. It is
                    // then stored back in pool slot 1 and the holder's slot is cleared.
                    if (released != scratchBuffers.byteBuffer && released.length < scratchBuffers.byteBuffer.length) {
                        throw new IllegalArgumentException("Trying to release buffer smaller than original");
                    }
                    this.bufferHolder.byteBuffer = null;
                    this.bufferHolder.bufferPool.byteBuffers.set(1, released);
                }
                outputStream.close();
                // A high surrogate without its low half is reported only after the buffer is
                // returned and the stream closed, so both still happen.
                int pending = this.pendingSurrogate;
                this.pendingSurrogate = 0;
                if (pending > 0) {
                    Utf8Writer.throwInvalidChar(pending);
                }
            }
            return;
        }
        catch (Throwable throwable) {
            throw Utf8Writer.rethrow(throwable);
        }
    }

    /**
     * Unlike close, flush leaves a pending high surrogate in place, so a later write can still
     * complete the pair.
     */
    public void flush() throws IOException {
        if (this.out != null) {
            if (this.bufferPos > 0) {
                this.out.write(this.buffer, 0, this.bufferPos);
                this.bufferPos = 0;
            }
            this.out.flush();
        }
    }

    public void write(int codePoint) {
        int outPos;
        try {
            // A pending high surrogate means this value must be its low half; combineSurrogates
            // throws otherwise.
            if (this.pendingSurrogate > 0) {
                codePoint = this.combineSurrogates(codePoint);
            } else if (codePoint >= 55296 && codePoint <= 57343) {
                if (codePoint > 56319) {
                    Utf8Writer.throwInvalidChar(codePoint);
                }
                this.pendingSurrogate = codePoint;
                return;
            }
            // Flushing once bufferPos reaches bufferLimit leaves at least four free bytes for the
            // encodings below.
            if (this.bufferPos >= this.bufferLimit) {
                this.out.write(this.buffer, 0, this.bufferPos);
                this.bufferPos = 0;
            }
            if (codePoint < 128) {
                this.buffer[this.bufferPos++] = (byte)codePoint;
                return;
            }
            outPos = this.bufferPos;
            // Two bytes up to 0x7FF: 233 (0xE9) becomes 195 and 169 (0xC3 0xA9).
            if (codePoint < 2048) {
                byte[] outBuf = this.buffer;
                int secondPos = outPos + 1;
                outBuf[outPos] = (byte)(192 | codePoint >> 6);
                outPos = secondPos + 1;
                outBuf[secondPos] = (byte)(128 | codePoint & 63);
            } else if (codePoint <= 65535) {
                byte[] outBuf = this.buffer;
                outBuf[outPos] = (byte)(codePoint >> 12 | 224);
                this.buffer[outPos + 1] = (byte)(128 | codePoint >> 6 & 63);
                outPos = outPos + 1 + 1;
                outBuf[outPos] = (byte)(128 | codePoint & 63);
                ++outPos;
            } else {
                // Four bytes otherwise, after rejecting values above 0x10FFFF: 0x1F600 becomes
                // 0xF0 0x9F 0x98 0x80.
                if (codePoint > 1114111) {
                    Utf8Writer.throwInvalidChar(codePoint);
                }
                byte[] outBuf = this.buffer;
                outBuf[outPos] = (byte)(240 | codePoint >> 18);
                this.buffer[outPos + 1] = (byte)(128 | codePoint >> 12 & 63);
                this.buffer[outPos + 2] = (byte)(128 | codePoint >> 6 & 63);
                outPos = outPos + 3;
                outBuf[outPos] = (byte)(128 | codePoint & 63);
                ++outPos;
            }
        }
        catch (Throwable throwable) {
            throw Utf8Writer.rethrow(throwable);
        }
        // Only the multi-byte paths reach this line; the ASCII path stores bufferPos itself and
        // returns.
        this.bufferPos = outPos;
    }

    public void write(String text) {
        this.write(text, 0, text.length());
    }

    /**
     * Encodes text from offset for length chars using local copies of bufferPos and buffer. The
     * position is stored back at the end, or before an invalid-char exception.
     */
    public void write(String text, int offset, int length) {
        try {
            // Zero chars write nothing. One char goes through write(int), which handles a lone
            // surrogate itself.
            if (length < 2) {
                if (length == 1) {
                    this.write(text.charAt(offset));
                }
                return;
            }
            // A high surrogate left by an earlier call is paired with the first char here and
            // written through write(int). This happens before the local position is read, so those
            // bytes are kept.
            if (this.pendingSurrogate > 0) {
                char c = text.charAt(offset);
                --length;
                this.write(this.combineSurrogates(c));
                ++offset;
            }
            int outPos = this.bufferPos;
            byte[] outBuf = this.buffer;
            int end = length + offset;
            outer:
            while (offset < end) {
                // This check runs once per outer step, so each multi-byte char and each ASCII run
                // starts with at least four bytes free.
                if (outPos >= this.bufferLimit) {
                    this.out.write(outBuf, 0, outPos);
                    outPos = 0;
                }
                int next = offset + 1;
                char c = text.charAt(offset);
                if (c < '\u0080') {
                    // copy a run of ASCII chars while both input and buffer room last
                    int nextOut = outPos + 1;
                    outBuf[outPos] = (byte)c;
                    // The run is capped by both the remaining input and the buffer room. With 10
                    // chars left but room for 3 more bytes, only 3 more ASCII chars are copied
                    // before the outer loop flushes.
                    int count = end - next;
                    int room = this.bufferLimit - nextOut;
                    if (count > room) {
                        count = room;
                    }
                    int runEnd = next + count;
                    while (true) {
                        offset = next;
                        outPos = nextOut;
                        if (offset >= runEnd) {
                            continue outer;
                        }
                        next = offset + 1;
                        c = text.charAt(offset);
                        // A non-ASCII char ends the run with c and next already set for the
                        // branches below.
                        if (c >= '\u0080') {
                            break;
                        }
                        nextOut = outPos + 1;
                        outBuf[outPos] = (byte)c;
                    }
                }
                if (c < '\u0800') {
                    int secondPos = outPos + 1;
                    outBuf[outPos] = (byte)(192 | c >> 6);
                    outPos = secondPos + 1;
                    outBuf[secondPos] = (byte)(128 | c & 63);
                } else if (c >= '\ud800' && c <= '\udfff') {
                    // A low surrogate with no high half is rejected, and the bytes encoded so far
                    // are kept in bufferPos.
                    if (c > '\udbff') {
                        this.bufferPos = outPos;
                        Utf8Writer.throwInvalidChar(c);
                    }
                    this.pendingSurrogate = c;
                    // A high surrogate as the last char stays pending for the next call; the break
                    // still stores outPos below.
                    if (next >= end) break;
                    offset = next + 1;
                    // Both halves are consumed: offset already points past the low surrogate
                    // before the four bytes are written.
                    int codePoint = this.combineSurrogates(text.charAt(next));
                    if (codePoint > 1114111) {
                        this.bufferPos = outPos;
                        Utf8Writer.throwInvalidChar(codePoint);
                    }
                    outBuf[outPos] = (byte)(240 | codePoint >> 18);
                    outBuf[outPos + 1] = (byte)(128 | codePoint >> 12 & 63);
                    outBuf[outPos + 2] = (byte)(128 | codePoint >> 6 & 63);
                    outBuf[outPos + 3] = (byte)(128 | codePoint & 63);
                    outPos += 4;
                    continue;
                } else {
                    outBuf[outPos] = (byte)(224 | c >> 12);
                    outBuf[outPos + 1] = (byte)(128 | c >> 6 & 63);
                    outBuf[outPos + 2] = (byte)(128 | c & 63);
                    outPos += 3;
                }
                // A two- or three-byte char uses only one input char.
                offset = next;
            }
            this.bufferPos = outPos;
        }
        catch (Throwable throwable) {
            throw Utf8Writer.rethrow(throwable);
        }
    }

    public void write(char[] chars) {
        this.write(chars, 0, chars.length);
    }

    /**
     * Uses the same steps as the String version but reads from the array, so a pair split between
     * a String call and an array call is still joined through pendingSurrogate.
     */
    public void write(char[] chars, int offset, int length) {
        try {
            // Zero-length input writes nothing and leaves any pending surrogate in place.
            if (length < 2) {
                if (length == 1) {
                    this.write(chars[offset]);
                }
                return;
            }
            if (this.pendingSurrogate > 0) {
                char c = chars[offset];
                --length;
                this.write(this.combineSurrogates(c));
                ++offset;
            }
            int outPos = this.bufferPos;
            byte[] outBuf = this.buffer;
            int end = length + offset;
            outer:
            while (offset < end) {
                // The flush writes the local outBuf up to the local outPos, because this.bufferPos
                // is not updated inside the loop.
                if (outPos >= this.bufferLimit) {
                    this.out.write(outBuf, 0, outPos);
                    outPos = 0;
                }
                int next = offset + 1;
                char c = chars[offset];
                if (c < '\u0080') {
                    // copy a run of ASCII chars while both input and buffer room last
                    int nextOut = outPos + 1;
                    outBuf[outPos] = (byte)c;
                    int count = end - next;
                    // room counts the bytes left before bufferLimit after the first ASCII byte, so
                    // the run stops exactly at the limit.
                    int room = this.bufferLimit - nextOut;
                    if (count > room) {
                        count = room;
                    }
                    int runEnd = next + count;
                    while (true) {
                        offset = next;
                        outPos = nextOut;
                        // Reaching runEnd returns to the outer loop, which flushes if the run
                        // filled the buffer.
                        if (offset >= runEnd) {
                            continue outer;
                        }
                        next = offset + 1;
                        c = chars[offset];
                        if (c >= '\u0080') {
                            break;
                        }
                        nextOut = outPos + 1;
                        outBuf[outPos] = (byte)c;
                    }
                }
                if (c < '\u0800') {
                    int secondPos = outPos + 1;
                    // For example, 223 becomes 0xC3 0x9F.
                    outBuf[outPos] = (byte)(192 | c >> 6);
                    outPos = secondPos + 1;
                    outBuf[secondPos] = (byte)(128 | c & 63);
                } else if (c >= '\ud800' && c <= '\udfff') {
                    if (c > '\udbff') {
                        this.bufferPos = outPos;
                        Utf8Writer.throwInvalidChar(c);
                    }
                    this.pendingSurrogate = c;
                    // A high surrogate at the end of the array writes nothing now; its bytes come
                    // with the next call's first char.
                    if (next >= end) break;
                    offset = next + 1;
                    int codePoint = this.combineSurrogates(chars[next]);
                    if (codePoint > 1114111) {
                        this.bufferPos = outPos;
                        Utf8Writer.throwInvalidChar(codePoint);
                    }
                    outBuf[outPos] = (byte)(240 | codePoint >> 18);
                    outBuf[outPos + 1] = (byte)(128 | codePoint >> 12 & 63);
                    outBuf[outPos + 2] = (byte)(128 | codePoint >> 6 & 63);
                    outBuf[outPos + 3] = (byte)(128 | codePoint & 63);
                    outPos += 4;
                    continue;
                } else {
                    // For example, 0x3042 becomes 0xE3 0x81 0x82.
                    outBuf[outPos] = (byte)(224 | c >> 12);
                    outBuf[outPos + 1] = (byte)(128 | c >> 6 & 63);
                    outBuf[outPos + 2] = (byte)(128 | c & 63);
                    outPos += 3;
                }
                offset = next;
            }
            // Bytes left here stay buffered until a later write reaches bufferLimit, or until
            // flush or close.
            this.bufferPos = outPos;
        }
        catch (Throwable throwable) {
            throw Utf8Writer.rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
