/*
 * Converts a String to UTF-8 bytes, JSON-escaped chars or JSON-escaped UTF-8 bytes through three
 * static methods that share one pattern. Each method writes into a small first array and hands it
 * to a ByteArrayBuilder or TextBuffer only when more room is needed; toJsonBytes also does this at
 * the first escaped or non-ASCII char. After that, buffer and pos follow the builder's current
 * block, and the final fill position is written back to the builder before the result is
 * collected. Surrogate pairs are joined with toCodePoint, and malformed pairs end in
 * IllegalArgumentException.
 */
package app.media;

import java.util.Arrays;

public final class StringEscaper {
    /**
     * Copies of the CodecTables hex tables. The escapers index them with the high and low 4 bits
     * of the char being written.
     */
    public static final char[] HEX_DIGITS = CodecTables.HEX_CHARS.clone();
    public static final byte[] HEX_BYTES = CodecTables.HEX_BYTES.clone();
    public static final StringEscaper INSTANCE = new StringEscaper();

    /**
     * Joins a UTF-16 pair into one code point. The caller has already checked that first is a high
     * surrogate, and second must be a low one (56320–57343) or an exception is thrown. Example:
     * first 55357 and second 56832 give (61 << 10) + 65536 + 512 = 128512.
     */
    public static int toCodePoint(int first, int second) {
        if (second >= 56320 && second <= 57343) {
            return ((first - 55296) << 10) + 65536 + (second - 56320);
        }
        throw new IllegalArgumentException("Broken surrogate pair: first char 0x" + Integer.toHexString(first) + ", second 0x" + Integer.toHexString(second) + "; illegal combination");
    }

    /**
     * Always throws, so the statements that follow a call are never reached for that char.
     */
    public static void throwIllegalChar(int ch) {
        throw new IllegalArgumentException(Utf8Writer.invalidCharMessage(ch));
    }

    // Encodes the string as UTF-8; once the first block is full the output continues in a ByteArrayBuilder.
    public static byte[] toUtf8Bytes(String string) {
        int len = string.length();
        // First output block of 200 bytes. If no builder is ever needed, the result is this array
        // trimmed to pos, and an empty string gives an empty array.
        byte[] buffer = new byte[200];
        int pos = 0;
        int idx = 0;
        ByteArrayBuilder builder = null;

        loop: while (idx < len) {
            char c = string.charAt(idx++);

            while (true) {
                if (c > 127) {
                    // A builder is created at the first non-ASCII char and takes over the current
                    // buffer and fill position, because the multi-byte path below calls allocMore
                    // without checking for null.
                    if (builder == null) {
                        builder = new ByteArrayBuilder(buffer, pos);
                    }
                    // Room is checked before every byte is written. After allocMore, writing
                    // continues at index 0 of the builder's new current block.
                    if (pos >= buffer.length) {
                        builder.allocMore();
                        buffer = builder._currBlock;
                        pos = 0;
                    }
                    int last;
                    // Two-byte form for 128–2047. Example: 233 gives 233 >> 6 | 192 = 195 here and
                    // 233 & 63 | 128 = 169 as the final byte written after the branch.
                    if (c < 2048) {
                        buffer[pos++] = (byte) (c >> 6 | 192);
                        last = c;
                    } else if (c >= 55296 && c <= 57343) {
                        if (c > 56319) {
                            throwIllegalChar(c);
                        }
                        if (idx >= len) {
                            throwIllegalChar(c);
                        }
                        // Consumes the second char of the pair, so idx ends past both chars.
                        last = toCodePoint(c, string.charAt(idx++));
                        if (last > 1114111) {
                            throwIllegalChar(last);
                        }
                        // Four-byte form. The lead byte and two continuation bytes are written
                        // here, and the last continuation byte is written from last after the
                        // branch.
                        buffer[pos++] = (byte) (last >> 18 | 240);
                        if (pos >= buffer.length) {
                            builder.allocMore();
                            buffer = builder._currBlock;
                            pos = 0;
                        }
                        buffer[pos++] = (byte) (last >> 12 & 63 | 128);
                        if (pos >= buffer.length) {
                            builder.allocMore();
                            buffer = builder._currBlock;
                            pos = 0;
                        }
                        buffer[pos++] = (byte) (last >> 6 & 63 | 128);
                    } else {
                        // Three-byte form for the remaining chars up to 65535. Example: 8364 gives
                        // 226, then 130, then 172 as the final byte.
                        buffer[pos++] = (byte) (c >> 12 | 224);
                        if (pos >= buffer.length) {
                            builder.allocMore();
                            buffer = builder._currBlock;
                            pos = 0;
                        }
                        buffer[pos++] = (byte) (c >> 6 & 63 | 128);
                        last = c;
                    }
                    if (pos >= buffer.length) {
                        builder.allocMore();
                        buffer = builder._currBlock;
                        pos = 0;
                    }
                    // Final continuation byte shared by all three multi-byte forms. continue loop
                    // goes back to read the next char or to finish.
                    buffer[pos++] = (byte) (last & 63 | 128);
                    continue loop;
                }

                // ASCII path: here a builder is needed only once the 200-byte first block is full.
                if (pos >= buffer.length) {
                    if (builder == null) {
                        builder = new ByteArrayBuilder(buffer, pos);
                    }
                    builder.allocMore();
                    buffer = builder._currBlock;
                    pos = 0;
                }
                buffer[pos++] = (byte) c;
                // The inner loop keeps copying chars itself. A char read here that is above 127
                // goes round again into the multi-byte branch, and reaching the end breaks out of
                // both loops.
                if (idx >= len) {
                    break;
                }
                c = string.charAt(idx++);
            }
            break;
        }

        if (builder == null) {
            return Arrays.copyOfRange(buffer, 0, pos);
        }
        // Tells the builder how much of its current block is filled before toByteArray builds the
        // result.
        builder._currBlockPtr = pos;
        return builder.toByteArray();
    }

    // Escapes the characters marked in the escape table, writing "\x" or "\\u00XX" sequences.
    public static char[] toJsonChars(String string) {
        // First 120-char segment, handed to a TextBuffer only when it fills up.
        char[] buffer = new char[120];
        char[] escBuffer = null;
        int outPos = 0;
        int len = string.length();
        TextBuffer textBuffer = null;
        int idx = 0;
        int[] escapeCodes = CodecTables.ESCAPE_CODES;
        int escLen = escapeCodes.length;

        loop: while (true) {
            if (idx >= len) {
                break;
            }
            char c;
            do {
                char current = string.charAt(idx);
                // Unescaped chars are copied one by one in this inner loop, and reaching the end
                // leaves both loops at once.
                if (current >= escLen || escapeCodes[current] == 0) {
                    if (outPos >= buffer.length) {
                        if (textBuffer == null) {
                            textBuffer = new TextBuffer(buffer);
                        }
                        buffer = textBuffer.allocNextSegment();
                        outPos = 0;
                    }
                    buffer[outPos++] = current;
                    idx++;
                    if (idx >= len) {
                        break loop;
                    }
                } else {
                    // The backslash and the two zeros never change, so the six-char template is
                    // built once, at the first escaped char, and only slots 1, 4 and 5 are filled
                    // for each char.
                    if (escBuffer == null) {
                        escBuffer = new char[6];
                        escBuffer[0] = '\\';
                        escBuffer[2] = '0';
                        escBuffer[3] = '0';
                    }
                    c = string.charAt(idx++);
                    int code = escapeCodes[c];
                    int printLen;
                    if (code >= 0) {
                        escBuffer[1] = (char) code;
                        printLen = 2;
                    } else {
                        escBuffer[1] = 'u';
                        escBuffer[4] = HEX_DIGITS[c >> 4];
                        escBuffer[5] = HEX_DIGITS[c & 15];
                        printLen = 6;
                    }
                    // An escape that does not fit is split: the avail chars that fit end the
                    // current segment and the rest start the next one. Example: outPos 117 in a
                    // 120-char segment with a six-char escape copies 3 chars here and 3 into the
                    // new segment, which leaves outPos at 3.
                    int avail = buffer.length - outPos;
                    if (outPos + printLen > buffer.length) {
                        if (avail > 0) {
                            System.arraycopy(escBuffer, 0, buffer, outPos, avail);
                        }
                        if (textBuffer == null) {
                            textBuffer = new TextBuffer(buffer);
                        }
                        buffer = textBuffer.allocNextSegment();
                        outPos = printLen - avail;
                        System.arraycopy(escBuffer, avail, buffer, 0, outPos);
                        continue loop;
                    } else {
                        System.arraycopy(escBuffer, 0, buffer, outPos, printLen);
                        outPos += printLen;
                        continue loop;
                    }
                }
            } while (idx < len);
            break;
        }

        if (textBuffer == null) {
            return Arrays.copyOfRange(buffer, 0, outPos);
        }
        // Records how far the last segment is filled so that contentsAsArray includes it.
        textBuffer._currentSize = outPos;
        return textBuffer.contentsAsArray();
    }

    // Escapes like toJsonChars and encodes non-ASCII characters as UTF-8.
    public static byte[] toJsonBytes(String string) {
        int len = string.length();
        byte[] buffer = new byte[200];
        int pos = 0;
        int idx = 0;
        ByteArrayBuilder builder = null;

        loop: while (idx < len) {
            int[] escapeCodes = CodecTables.ESCAPE_CODES;

            do {
                char current = string.charAt(idx);
                // Chars up to 127 are looked up in ESCAPE_CODES, and anything above 127 takes the
                // multi-byte path without a lookup.
                if (current > 127 || escapeCodes[current] != 0) {
                    // Unlike the plain ASCII path, this one creates the builder at the first
                    // escaped or non-ASCII char even if the first block still has room, because
                    // escapes are written through builder.append.
                    if (builder == null) {
                        builder = new ByteArrayBuilder(buffer, pos);
                    }
                    if (pos >= buffer.length) {
                        builder.allocMore();
                        buffer = builder._currBlock;
                        pos = 0;
                    }
                    int next = idx + 1;
                    int c = string.charAt(idx);
                    if (c <= 127) {
                        int code = escapeCodes[c];
                        // pos is stored into the builder before append, and pos and buffer are
                        // read back afterwards, because append may have moved on to a new block.
                        builder._currBlockPtr = pos;
                        // Writes a backslash (92), then either 'u' (117) with four hex digits or
                        // the single char from the table. Example: char 1 with a negative entry
                        // gives backslash, u, 0, 0, then HEX_BYTES at indexes 0 and 1.
                        builder.append(92);
                        byte b;

                        if (code < 0) {
                            builder.append(117);
                            if (c > 255) {
                                builder.append(HEX_BYTES[c >> 12]);
                                builder.append(HEX_BYTES[c >> 8 & 15]);
                                c &= 255;
                            } else {
                                builder.append(48);
                                builder.append(48);
                            }
                            builder.append(HEX_BYTES[c >> 4]);
                            b = HEX_BYTES[c & 15];
                        } else {
                            b = (byte) code;
                        }

                        builder.append(b);
                        pos = builder._currBlockPtr;
                        buffer = builder._currBlock;
                    } else {
                        // Same UTF-8 forms as toUtf8Bytes, except that last here already holds the
                        // finished final byte.
                        int last;
                        if (c <= 2047) {
                            buffer[pos++] = (byte) (c >> 6 | 192);
                            last = c & 63 | 128;
                        } else if (c >= 55296 && c <= 57343) {
                            if (c > 56319) {
                                throwIllegalChar(c);
                            }
                            if (next >= len) {
                                throwIllegalChar(c);
                            }
                            // idx jumps past both chars of the pair, and next is set to match
                            // below, so the assignment to idx after the branch keeps that
                            // position. For every other char, next is idx + 1.
                            idx += 2;
                            int codePoint = toCodePoint(c, string.charAt(next));
                            if (codePoint > 1114111) {
                                throwIllegalChar(codePoint);
                            }
                            buffer[pos++] = (byte) (codePoint >> 18 | 240);
                            if (pos >= buffer.length) {
                                builder.allocMore();
                                buffer = builder._currBlock;
                                pos = 0;
                            }
                            buffer[pos++] = (byte) (codePoint >> 12 & 63 | 128);
                            if (pos >= buffer.length) {
                                builder.allocMore();
                                buffer = builder._currBlock;
                                pos = 0;
                            }
                            buffer[pos++] = (byte) (codePoint >> 6 & 63 | 128);
                            last = codePoint & 63 | 128;
                            next = idx;
                        } else {
                            buffer[pos++] = (byte) (c >> 12 | 224);
                            if (pos >= buffer.length) {
                                builder.allocMore();
                                buffer = builder._currBlock;
                                pos = 0;
                            }
                            buffer[pos++] = (byte) (c >> 6 & 63 | 128);
                            last = c & 63 | 128;
                        }
                        if (pos >= buffer.length) {
                            builder.allocMore();
                            buffer = builder._currBlock;
                            pos = 0;
                        }
                        buffer[pos++] = (byte) last;
                    }
                    idx = next;
                    continue loop;
                }

                if (pos >= buffer.length) {
                    if (builder == null) {
                        builder = new ByteArrayBuilder(buffer, pos);
                    }
                    builder.allocMore();
                    buffer = builder._currBlock;
                    pos = 0;
                }
                buffer[pos++] = (byte) current;
                idx++;
            } while (idx < len);
            break;
        }

        // Without a builder there was no escape, no non-ASCII char and no full first block, so the
        // result is the first block trimmed to pos.
        if (builder == null) {
            return Arrays.copyOfRange(buffer, 0, pos);
        }
        builder._currBlockPtr = pos;
        return builder.toByteArray();
    }
}
