/*
 * Sniffs the first bytes of JSON input to pick its text encoding, then builds the parser that will
 * read it. The input is either a stream plus a pooled buffer held in the shared ScratchBuffers, or
 * a window of a caller's byte array with no stream. detectEncoding pulls bytes in through
 * ensureLoaded, moves inputPtr past any byte order mark and records the chosen encoding in the
 * context. It then hands the buffer, pointers and stream to a byte-based UTF-8 parser or to a
 * Reader-based parser. skipWhitespace and matchesLiteral are separate static helpers over a
 * buffered byte source.
 */
package app.media;

import java.io.ByteArrayInputStream;
import java.io.CharConversionException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public final class EncodingDetector {
    public final ScratchBuffers context;
    public final InputStream in;
    public final byte[] buffer;
    /**
     * Read position in buffer; bytes from here up to inputEnd are loaded but not yet consumed.
     */
    public int inputPtr;
    public int inputEnd;
    public boolean bigEndian = true;
    public int bytesPerUnit;
    public final boolean streamPresent;

    /**
     * Takes a buffer from the context's pool and records it as the context's encoding buffer,
     * after checking that none is already held there; both pointers start at 0, so ensureLoaded
     * fills from the start.
     */
    public EncodingDetector(ScratchBuffers scratchBuffers, InputStream inputStream) {
        this.context = scratchBuffers;
        this.in = inputStream;
        ScratchBuffers.ensureNotAllocated(scratchBuffers.encodingBuffer);
        this.buffer = scratchBuffers.encodingBuffer = scratchBuffers.bufferPool.allocate(0);
        this.inputPtr = 0;
        this.inputEnd = 0;
        this.streamPresent = true;
    }

    /**
     * Always throws; callers never get control back from it.
     */
    public static void reportUcs4Endianness(String str) throws CharConversionException {
        throw new CharConversionException(MediaProcessor.joinThree("Unsupported UCS-4 endianness (", str, ") detected"));
    }

    /**
     * Returns the first byte, as 0 to 255, that is not space, carriage return, line feed or tab,
     * starting with b itself, or -1 if the source runs dry while skipping; b = 0x20 followed by
     * '{' yields 123.
     */
    public static int skipWhitespace(StreamByteSource streamByteSource, byte b) throws IOException {
        int i = b & 255;
        while (i == 32 || i == 13 || i == 10 || i == 9) {
            StreamByteSource.Buffered source = (StreamByteSource.Buffered) streamByteSource;
            if (!source.fillBuffer()) {
                return -1;
            }
            i = source.readByte() & 255;
        }
        return i;
    }

    /**
     * Returns INCONCLUSIVE when input ends first, NO_MATCH at the first byte that differs from its
     * character, and matchLevel once every character matched; bytes compare signed, so only
     * characters below 128 can match.
     */
    public static MatchLevel matchesLiteral(StreamByteSource streamByteSource, String str, MatchLevel matchLevel) throws IOException {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            StreamByteSource.Buffered source = (StreamByteSource.Buffered) streamByteSource;
            if (!source.fillBuffer()) {
                return MatchLevel.INCONCLUSIVE;
            }
            if (source.readByte() != str.charAt(i)) {
                return MatchLevel.NO_MATCH;
            }
        }
        return matchLevel;
    }

    /**
     * i is passed to the parser unchanged, while i2 is tested for CANONICALIZE_FIELD_NAMES and
     * passed to the symbol tables; checked exceptions from reading escape unchecked through
     * sneakyThrow.
     */
    public final TokenParser detectEncoding(int i, JsonCodec codec, ByteSymbolTable byteSymbols, CharSymbolTable charSymbols, int i2) {
        try {
            int i3 = this.inputPtr;
            TextEncoding encoding = null;
            // Detect the encoding from a byte order mark or from where the zero bytes are.
            if (ensureLoaded(4)) {
                byte[] bArr = this.buffer;
                int i5 = this.inputPtr;
                // Packs four bytes big-endian into one int; the first byte needs no mask because
                // shifting it by 24 drops its sign-extension bits.
                int i6 = (bArr[i5] << 24) | ((bArr[i5 + 1] & 255) << 16);
                int i7 = i5 + 2;
                int i8 = (bArr[i7] & 255) << 8;
                int i9 = i7 + 1;
                int i10 = i6 | i8 | (bArr[i9] & 255);
                if (i10 == -android.R.attr.theme) {
                    reportUcs4Endianness("3412");
                    throw null;
                } else if (i10 == -131072) {
                    // A matching four-byte mark is skipped whole, and the units are 4 bytes.
                    this.inputPtr = i9 + 1;
                    this.bigEndian = false;
                    this.bytesPerUnit = 4;
                } else if (i10 == 65279) {
                    this.inputPtr = i9 + 1;
                    this.bigEndian = true;
                    this.bytesPerUnit = 4;
                } else if (i10 == 65534) {
                    reportUcs4Endianness("2143");
                    throw null;
                } else {
                    // With no four-byte mark, the top two bytes are tested as a 2-byte mark that
                    // skips two bytes, then the top three as a 3-byte mark that skips three bytes
                    // and means single-byte units.
                    int i11 = i10 >>> 16;
                    if (i11 == 65279) {
                        this.inputPtr = i7;
                        this.bigEndian = true;
                        this.bytesPerUnit = 2;
                    } else if (i11 == 65534) {
                        this.inputPtr = i7;
                        this.bigEndian = false;
                        this.bytesPerUnit = 2;
                    } else if ((i10 >>> 8) == 15711167) {
                        this.inputPtr = i9;
                        this.bigEndian = true;
                        this.bytesPerUnit = 1;
                    } else if ((i10 >> 8) == 0) {
                        this.bigEndian = true;
                        this.bytesPerUnit = 4;
                    } else if ((16777215 & i10) == 0) {
                        this.bigEndian = false;
                        this.bytesPerUnit = 4;
                    } else if ((~0xff0000 & i10) == 0) {
                        reportUcs4Endianness("3412");
                        throw null;
                    } else if ((~0xff00 & i10) == 0) {
                        reportUcs4Endianness("2143");
                        throw null;
                    } else if ((i11 & 65280) == 0) {
                        this.bigEndian = true;
                        this.bytesPerUnit = 2;
                    } else if ((i11 & 255) != 0) {
                        encoding = TextEncoding.UTF8;
                    } else {
                        this.bigEndian = false;
                        this.bytesPerUnit = 2;
                    }
                }
            } else {
                // With fewer than four bytes, the same 2-byte test runs on the first two, and
                // input shorter than two bytes defaults to UTF-8.
                if (!ensureLoaded(2)) {
                    encoding = TextEncoding.UTF8;
                } else {
                    byte[] bArr2 = this.buffer;
                    int i12 = (bArr2[this.inputPtr] & 255) << 8;
                    int i13 = (bArr2[this.inputPtr + 1] & 255) | i12;
                    if ((65280 & i13) == 0) {
                        this.bigEndian = true;
                    } else if ((i13 & 255) != 0) {
                        encoding = TextEncoding.UTF8;
                    } else {
                        this.bigEndian = false;
                    }
                    this.bytesPerUnit = 2;
                }
            }
            // Branches that only set bigEndian and bytesPerUnit are turned into an encoding here.
            if (encoding == null) {
                int i14 = this.bytesPerUnit;
                if (i14 == 1) {
                    encoding = TextEncoding.UTF8;
                } else if (i14 == 2) {
                    encoding = this.bigEndian ? TextEncoding.UTF16_BE : TextEncoding.UTF16_LE;
                } else if (i14 == 4) {
                    encoding = this.bigEndian ? TextEncoding.UTF32_BE : TextEncoding.UTF32_LE;
                } else {
                    throw new RuntimeException("Internal error");
                }
            }
            this.context.pendingSegments = encoding;
            // Bytes taken by the mark: 3 after a 3-byte mark, 0 when none was found.
            int i15 = (this.inputPtr - i3) + 0;
            // Only UTF-8 with canonicalizing enabled gets the byte-level parser, which reuses this
            // buffer and its pointers directly; every other case reads through a Reader.
            if (encoding == TextEncoding.UTF8 && us0.OooO00o.CANONICALIZE_FIELD_NAMES.enabledIn(i2)) {
                ByteSymbolTable childSymbols = byteSymbols.childFor(i2);
                int i4 = Utf8JsonParser.featureMask;
                return new Utf8JsonParser(this.context, i, this.in, codec, childSymbols, this.buffer, this.inputPtr, this.inputEnd, i15, this.streamPresent);
            }
            int i16 = ReaderJsonParser.featureMask;
            TextEncoding encoding2 = this.context.pendingSegments;
            int bits = encoding2.bits();
            Reader reader;
            if (bits == 8 || bits == 16) {
                InputStream inputStream = this.in;
                // With no stream, the unread part of the caller's array is the whole input; with a
                // stream and leftover buffered bytes, both are combined; with nothing buffered,
                // the stream is used as it is.
                if (inputStream == null) {
                    inputStream = new ByteArrayInputStream(this.buffer, this.inputPtr, this.inputEnd - this.inputPtr);
                } else if (this.inputPtr < this.inputEnd) {
                    inputStream = new PooledBufferInputStream(this.context, inputStream, this.buffer, this.inputPtr, this.inputEnd);
                }
                reader = new InputStreamReader(inputStream, encoding2.getJavaName());
            } else if (bits == 32) {
                reader = new Utf32StreamReader(this.context, this.in, this.buffer, this.inputPtr, this.inputEnd, this.context.pendingSegments.isBigEndian());
            } else {
                throw new RuntimeException("Internal error");
            }
            CharSymbolTable.TableInfo tableInfo = charSymbols.tableInfo.get();
            int hashSeed = charSymbols.hashSeed;
            return new ReaderJsonParser(this.context, i, reader, codec, new CharSymbolTable(charSymbols, i2, hashSeed, tableInfo));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Reads into the free tail of buffer until at least i unread bytes are present; it returns
     * false at end of stream, with no stream, or when the buffer is full, since a zero-length read
     * returns 0. Bytes read before a false return stay loaded.
     */
    public final boolean ensureLoaded(int i) throws IOException {
        int i2;
        int i3 = this.inputEnd - this.inputPtr;
        while (i3 < i) {
            InputStream inputStream = this.in;
            if (inputStream == null) {
                i2 = -1;
            } else {
                int i4 = this.inputEnd;
                i2 = inputStream.read(this.buffer, i4, this.buffer.length - i4);
            }
            if (i2 < 1) {
                return false;
            }
            this.inputEnd += i2;
            i3 += i2;
        }
        return true;
    }

    /**
     * Wraps bytes i to i + i2 of the caller's array; with no stream, ensureLoaded can never add to
     * this window.
     */
    public EncodingDetector(ScratchBuffers scratchBuffers, byte[] bArr, int i, int i2) {
        this.context = scratchBuffers;
        this.in = null;
        this.buffer = bArr;
        this.inputPtr = i;
        this.inputEnd = i + i2;
        this.streamPresent = false;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
