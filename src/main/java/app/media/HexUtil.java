/*
 * Collects static helpers for Base64 and hex text, little-endian byte access, HTTP header token
 * parsing, bitmap loading and placement, and coroutine scope handling. Its packet builders write
 * frames as 0xAA 0x55, a big-endian two-byte length counting the type byte plus payload, the type
 * byte, then the payload. parsePacket reassembles that same layout from incoming bytes. It keeps a
 * partial frame in static fields between calls and guards them with the HexUtil.class lock. Each
 * instance holds only an int state, which decides what get2 and clone do; the static instances and
 * FailedValue markers are shared constants.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;

import com.google.gson.internal.LinkedTreeMap;

import org.apache.http.message.ParserCursor;
import org.apache.http.util.CharArrayBuffer;

public class HexUtil implements ValueSupplier2, ValueSupplier3, Marker15 {

    /**
     * Indexed by a 6-bit group value from 0 to 63; it matches base64Standard except for the last
     * two entries.
     */
    public static final byte[] base64UrlSafe = new byte[]{
            (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D',
            (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H',
            (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L',
            (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P',
            (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T',
            (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X',
            (byte) 'Y', (byte) 'Z',
            (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd',
            (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h',
            (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l',
            (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p',
            (byte) 'q', (byte) 'r', (byte) 's', (byte) 't',
            (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x',
            (byte) 'y', (byte) 'z',
            (byte) '0', (byte) '1', (byte) '2', (byte) '3',
            (byte) '4', (byte) '5', (byte) '6', (byte) '7',
            (byte) '8', (byte) '9', (byte) '-', (byte) '_'
    };

    public static final byte[] base64Standard = new byte[]{
            (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D',
            (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H',
            (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L',
            (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P',
            (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T',
            (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X',
            (byte) 'Y', (byte) 'Z',
            (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd',
            (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h',
            (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l',
            (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p',
            (byte) 'q', (byte) 'r', (byte) 's', (byte) 't',
            (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x',
            (byte) 'y', (byte) 'z',
            (byte) '0', (byte) '1', (byte) '2', (byte) '3',
            (byte) '4', (byte) '5', (byte) '6', (byte) '7',
            (byte) '8', (byte) '9', (byte) '+', (byte) '/'
    };

    /**
     * Also 64 entries, but listed in ascending ASCII order, unlike the other two tables.
     */
    public static final byte[] base64Sortable = new byte[]{
            (byte) '-',
            (byte) '0', (byte) '1', (byte) '2', (byte) '3',
            (byte) '4', (byte) '5', (byte) '6', (byte) '7',
            (byte) '8', (byte) '9', (byte) 'A', (byte) 'B',
            (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F',
            (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J',
            (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N',
            (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R',
            (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V',
            (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z',
            (byte) '_',
            (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd',
            (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h',
            (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l',
            (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p',
            (byte) 'q', (byte) 'r', (byte) 's', (byte) 't',
            (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x',
            (byte) 'y', (byte) 'z',
    };

    /**
     * Fixed at construction; get2 and clone branch on it, while get ignores it.
     */
    public final int state;

    public static final int ZERO = 0;
    public static final FailedValue noDecision;
    public static final HexUtil stateThree;
    public static final HexUtil stateNine;
    public static final HexUtil stateTen;
    /** SocketConnector's default resolver: the system's, through InetAddress.getAllByName. */
    public static final HexUtil DNS_RESOLVER = new HexUtil(0);
    /**
     * Frame assembly buffer, kept across parsePacket calls so a frame may arrive split over
     * several byte arrays; a frame must fit in these 255 bytes, header and length field included.
     */
    public static byte[] packetBuffer = new byte[255];
    /**
     * Next write index into packetBuffer; reset to 0 whenever the parser starts over or hands back
     * a frame.
     */
    public static int bufferPos = 0;
    /**
     * Set to -1 when a header starts and on every reset, then to the frame's length field once
     * four bytes are buffered.
     */
    public static int packetLength;

    /**
     * Previous byte seen, so a 0xAA at the end of one array and 0x55 at the start of the next
     * still count as a header.
     */
    public static byte lastByte = 0;

    /**
     * searching allows header detection; it goes false once the length is read. inPacket is true
     * from the header until the frame completes or resets.
     */
    public static boolean searching = true;
    public static boolean inPacket;
    /**
     * Used by toHexString; hexToBytes uses its own copy of the same digits.
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    public static Context appContext;
    public static HashMap cache;
    public static HexUtil sharedInstance;
    public static final EmptyDisposable falseResult;
    public static final EmptyDisposable trueResult;

    public static final FailedValue conditionFalse;
    public static final FailedValue nullState;
    public static final FailedValue completingAlready;
    public static final FailedValue completingWaitingChildren;
    public static final FailedValue completingRetry;
    public static final FailedValue tooLateToCancel;
    public static final FailedValue sealed;

    static {
        noDecision = new FailedValue("NO_DECISION", 1);
        stateThree = new HexUtil(3);
        completingAlready = new FailedValue("COMPLETING_ALREADY", 1);
        completingWaitingChildren = new FailedValue("COMPLETING_WAITING_CHILDREN", 1);
        completingRetry = new FailedValue("COMPLETING_RETRY", 1);
        tooLateToCancel = new FailedValue("TOO_LATE_TO_CANCEL", 1);
        sealed = new FailedValue("SEALED", 1);
        falseResult = new EmptyDisposable(false);
        trueResult = new EmptyDisposable(true);
        conditionFalse = new FailedValue("CONDITION_FALSE", 1);
        nullState = new FailedValue("NULL", 1);
        stateNine = new HexUtil(9);
        stateTen = new HexUtil(10);
    }

    /**
     * Any int is accepted; only 20, 24 and 25 change behaviour in the methods shown.
     */
    public HexUtil(int state) {
        this.state = state;
    }

    /**
     * Looks up the job under JobHandle.Key.INSTANCE in the scope's context and cancels it with a
     * null cause; a scope with no job is an error, not a no-op.
     */
    public static void cancelScope(CoroutineScoped coroutineScope) {
        JobHandle job = coroutineScope.getCoroutineContext().get(JobHandle.Key.INSTANCE);
        if (job != null) {
            job.cancel(null);
            return;
        }
        throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + coroutineScope).toString());
    }

    public static void checkRadix(int i) {
        IntRange2 range = new IntRange2(2, 36, 1);
        // The lower bound is the literal 2, and the upper bound comes from range.last; both ends
        // are inclusive, so 2 and 36 pass and 1 or 37 throw.
        if (2 > i || i > range.last) {
            throw new IllegalArgumentException(LogFormat.format(i, "radix ", " was not in valid range ")
                    .append(new IntRange2(2, 36, 1)).toString());
        }
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * toIndex equal to size passes, as fits an exclusive end bound; only a larger value throws.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException(ConfigurableHelper.joinMixed("toIndex (", ") is greater than size (", ").", toIndex, size));
        }
    }

    /**
     * Encodes up to three bytes of input into four Base64 characters; option bit 16 selects the
     * URL-safe alphabet, bit 32 the sortable one.
     */
    public static void encodeBase64Chunk(byte[] input, int offset, int count, byte[] output, int outOffset, int options) {
        // Bit 16 is tested first, so with both 16 and 32 set the URL-safe table wins; options 0
        // gives the standard one.
        byte[] alphabet = (options & 16) == 16 ? base64UrlSafe : (options & 32) == 32 ? base64Sortable : base64Standard;
        int third = 0;
        // Shifting left 24 and then unsigned-right places each byte unsigned in its own 8 bits of
        // a 24-bit group: the first in bits 16-23, the second in 8-15, the third in 0-7, and
        // missing bytes stay zero. For "Man" (77, 97, 110), bits is 0x4D616E, which splits into
        // 19, 22, 5 and 46, giving "TWFu".
        int first = count > 0 ? (input[offset] << 24) >>> 8 : 0;
        if (count > 2) {
            third = (input[offset + 2] << 24) >>> 24;
        }
        int bits = first | (count > 1 ? (input[offset + 1] << 24) >>> 16 : 0) | third;
        // A chunk of count bytes yields count + 1 alphabet characters; a count outside 1 to 3
        // writes nothing to output.
        switch (count) {
            case 1:
                output[outOffset] = alphabet[bits >>> 18];
                output[outOffset + 1] = alphabet[(bits >>> 12) & 63];
                // Positions that carry no input bits get byte 61, so every chunk fills exactly
                // four output bytes.
                output[outOffset + 2] = 61;
                output[outOffset + 3] = 61;
                return;
            case 2:
                output[outOffset] = alphabet[bits >>> 18];
                output[outOffset + 1] = alphabet[(bits >>> 12) & 63];
                output[outOffset + 2] = alphabet[(bits >>> 6) & 63];
                output[outOffset + 3] = 61;
                return;
            case 3:
                output[outOffset] = alphabet[bits >>> 18];
                output[outOffset + 1] = alphabet[(bits >>> 12) & 63];
                output[outOffset + 2] = alphabet[(bits >>> 6) & 63];
                output[outOffset + 3] = alphabet[bits & 63];
                return;
            default:
                return;
        }
    }

    /**
     * Interpolates each of the four 8-bit channels separately as start + (int)((end - start) *
     * fraction), truncating toward zero. For fraction 0.5 from 0xFF000000 to 0xFFFFFFFF, alpha
     * stays 255 and each colour channel becomes 127, giving 0xFF7F7F7F. A fraction outside 0 to 1
     * can push a channel out of 0-255 and spill into its neighbour.
     */
    public static int interpolateColor(float fraction, int startColor, int endColor) {
        int startA = (startColor >> 24) & 255;
        int startR = (startColor >> 16) & 255;
        int startG = (startColor >> 8) & 255;
        int startB = startColor & 255;
        return (startA + (int) ((((endColor >> 24) & 255) - startA) * fraction)) << 24
                | (startR + (int) ((((endColor >> 16) & 255) - startR) * fraction)) << 16
                | (startG + (int) ((((endColor >> 8) & 255) - startG) * fraction)) << 8
                | (startB + (int) (fraction * ((endColor & 255) - startB)));
    }

    /**
     * Encodes the first length bytes of source, from offset 0 and always with the standard
     * alphabet. A length of 0 gives an empty string.
     */
    public static String encodeBase64(int length, byte[] source) {
        if (source == null) {
            throw new IllegalArgumentException("Cannot serialize a null array.");
        } else if (length < 0) {
            throw new IllegalArgumentException(MediaProcessor.appendInt(length, "Cannot have length offset: "));
        } else if (length + 0 <= source.length) {
            // Four characters for each started group of three bytes: length 5 gives 4 + 4 = 8.
            int encodedLength = ((length / 3) * 4) + ((length % 3 > 0 ? 1 : 0) * 4);
            byte[] output = new byte[encodedLength];
            int fullGroupLimit = length - 2;
            int inPos = 0;
            int outPos = 0;
            // Stopping before length - 2 leaves the last 1 or 2 bytes for the padded chunk below.
            while (inPos < fullGroupLimit) {
                encodeBase64Chunk(source, inPos + 0, 3, output, outPos, 0);
                inPos += 3;
                outPos += 4;
            }
            if (inPos < length) {
                encodeBase64Chunk(source, inPos + 0, length - inPos, output, outPos, 0);
                outPos += 4;
            }
            if (outPos <= encodedLength - 1) {
                byte[] trimmed = new byte[outPos];
                System.arraycopy(output, 0, trimmed, 0, outPos);
                output = trimmed;
            }
            try {
                // output holds only alphabet and padding bytes, so US-ASCII decodes it one byte
                // per character; the catch falls back to the platform default charset.
                return new String(output, "US-ASCII");
            } catch (UnsupportedEncodingException unused) {
                return new String(output);
            }
        } else {
            throw new IllegalArgumentException(String.format("Cannot have offset of %d and length of %d with array of length %d", new Object[]{Integer.valueOf(0), Integer.valueOf(length), Integer.valueOf(source.length)}));
        }
    }

    /**
     * Six bytes: header, length 2 (type byte plus one flag byte), type 36, then 1 or 0. Apart from
     * the type byte it has the same layout as buildFlagPacket.
     */
    public static byte[] buildConfigPacket(boolean enabled) {
        ByteBuffer order = ByteBuffer.allocate(1 + 5).order(ByteOrder.LITTLE_ENDIAN);
        order.put((byte) -86);
        order.put((byte) 85);
        order.put(shortToBytes(Short.valueOf((short) 2)));
        order.put((byte) 36);
        order.put((byte) (enabled ? 1 : 0));
        return order.array();
    }

    /**
     * Returns the keep-alive timeout in milliseconds from the "Keep-Alive" header elements, or -1
     * when none qualifies. With "timeout=5, max=100" it returns 5000.
     */
    public long parseKeepAliveTimeout(final BodyOwner response) {
        final HeaderElementIterator iterator = new HeaderElementIterator(response.getAuthScheme("Keep-Alive"));
        while (iterator.hasNext()) {
            // The iterator's nextElement is filled on demand by advance() and cleared after each
            // read, so every loop pass takes one element.
            if (iterator.nextElement == null) {
                iterator.advance();
            }
            HeaderElement element = iterator.nextElement;
            if (element == null) {
                throw new NoSuchElementException("No more header elements available");
            }
            iterator.nextElement = null;
            String name = element.getName();
            String value = element.getValue();
            // The name match ignores case. An element without a value, or with a non-numeric one,
            // is passed over and the search goes on.
            if (value != null && name.equalsIgnoreCase("timeout")) {
                try {
                    return Long.parseLong(value) * 1000;
                } catch (NumberFormatException ignored) {
                    // not a number, look at the next element
                }
            }
        }
        return -1;
    }

    /**
     * Eleven bytes: header, length 7, type 34, then the first three values of point, each times
     * 100, as little-endian shorts. point needs at least three non-null entries.
     */
    public static byte[] buildTrackPacket(Short[] point) {
        ByteBuffer order = ByteBuffer.allocate(5 + 6).order(ByteOrder.LITTLE_ENDIAN);
        order.put((byte) -86);
        order.put((byte) 85);
        order.put(shortToBytes(Short.valueOf((short) 7)));
        order.put((byte) 34);
        short shortValue = point[0].shortValue();
        short shortValue2 = point[1].shortValue();
        short shortValue3 = point[2].shortValue();
        // Each product is cut to 16 bits; for example 12 becomes 1200, written as bytes 0xB0 0x04.
        order.putShort((short) (shortValue * 100));
        order.putShort((short) (shortValue2 * 100));
        order.putShort((short) (shortValue3 * 100));
        return order.array();
    }

    /**
     * State 20 throws on purpose. Any throwable, including CloneNotSupportedException from
     * Object.clone, passes through rethrowUnchecked unchanged and undeclared.
     */
    @Override
    public Object clone() {
        try {
            switch (state) {
                case 20:
                    throw null;
                default:
                    return super.clone();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Six bytes: header, length 2, type 35, then 1 or 0. Apart from the type byte it matches
     * buildConfigPacket.
     */
    public static byte[] buildFlagPacket(boolean enabled) {
        ByteBuffer order = ByteBuffer.allocate(1 + 5).order(ByteOrder.LITTLE_ENDIAN);
        order.put((byte) -86);
        order.put((byte) 85);
        order.put(shortToBytes(Short.valueOf((short) 2)));
        order.put((byte) 35);
        order.put((byte) (enabled ? 1 : 0));
        return order.array();
    }

    /**
     * Returns the holder's config only when obj is a ConfigHolder whose config is non-null;
     * otherwise obj comes back unchanged, null included.
     */
    public static final Object unwrapValue(Object obj) {
        ConfigHolder holder = obj instanceof ConfigHolder ? (ConfigHolder) obj : null;
        if (holder != null) {
            JobHolder config = holder.config;
            if (config != null) {
                obj = config;
            }
        }
        return obj;
    }

    /**
     * Same epoch-millisecond clock as System.currentTimeMillis, read through a freshly made
     * Calendar.
     */
    public static long currentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Returns the Integer 2 whatever the state.
     */
    @Override
    public Object get() {
        switch (this.state) {
            default:
                return 2;
        }
    }

    @Override
    public Object get2() {
        // State 24 gives a TreeSet, 25 a ConcurrentSkipListMap, and any other state an
        // LinkedTreeMap.
        switch (state) {
            case 24:
                return new TreeSet<>();
            case 25:
                return new ConcurrentSkipListMap<>();
            default:
                return new LinkedTreeMap<>();
        }
    }

    /**
     * Tests bit n of the first argument; for example isBitSet(5, 2) checks 5 & 4 and returns true.
     * Java uses only the low five bits of n as the shift.
     */
    public static boolean isBitSet(final int bit, final int n) {
        return (bit & 1 << n) != 0x0;
    }

    /**
     * Adds a new TaskChain(null) as the job when the context has none, so the returned scope
     * always has a job that cancelScope can find.
     */
    public static final CoroutineScopeImpl ensureJob(CoroutineContext coroutineContext) {
        if (coroutineContext.get(JobHandle.Key.INSTANCE) == null) {
            coroutineContext = coroutineContext.plus(new TaskChain(null));
        }
        return new CoroutineScopeImpl(coroutineContext);
    }

    /**
     * Frame layout: header, length (count * 4 + 5), type 35, sub-byte 3, point count, size as a
     * little-endian short, then four bytes per point. For two points, length is 13 and the buffer
     * holds 17 bytes.
     */
    public static byte[] buildTrackListPacket(int size, List points) throws Exception {
        // the length is computed as an int before it is used for the buffer and the header
        int length = points.size() * 4 + 5;
        ByteBuffer order = ByteBuffer.allocate(length + 4).order(ByteOrder.LITTLE_ENDIAN);
        order.put((byte) -86);
        order.put((byte) 85);
        order.put(shortToBytes(Short.valueOf((short) length)));
        order.put((byte) 35);
        order.put((byte) 3);
        // The count goes into a single byte, so the frame carries it modulo 256.
        order.put((byte) points.size());
        order.putShort((short) size);
        final Iterator iterator = points.iterator();
        while (iterator.hasNext()) {
            final Short[] array = (Short[]) iterator.next();
            // Each element must be a Short array of exactly three values; otherwise the whole
            // build fails with an Exception.
            if (array.length != 3) {
                throw new Exception("轨迹点错误！");
            }
            // Only the second and third values go into the frame, each scaled by 100 and cut to 16
            // bits.
            final short shortValue = array[0];
            final short shortValue2 = array[1];
            final short shortValue3 = array[2];
            order.putShort((short) (shortValue2 * 100));
            order.putShort((short) (shortValue3 * 100));
        }
        return order.array();
    }

    /**
     * Sets each given index; duplicates are harmless, and BitSet.set throws
     * IndexOutOfBoundsException for a negative index.
     */
    public static BitSet bitSetOf(int... iArr) {
        BitSet bitSet = new BitSet();
        for (int i : iArr) {
            bitSet.set(i);
        }
        return bitSet;
    }

    /**
     * Reads a token up to the next delimiter, collapsing runs of whitespace between words into a
     * single space.
     */
    public static String parseToken(CharArrayBuffer buffer, ParserCursor cursor, BitSet delimiters) {
        // Reading starts at the cursor and stops at the end of its range or at a delimiter, which
        // is left unconsumed. Leading and trailing whitespace are dropped. For " a  b ;" with ';'
        // as delimiter it returns "a b" and leaves the cursor on ';'.
        StringBuilder sb = new StringBuilder();
        outer:
        while (true) {
            boolean whitespace = false;
            while (!cursor.atEnd()) {
                char current = buffer.charAt(cursor.getPos());
                if (delimiters != null && delimiters.get(current)) {
                    break;
                }
                int upperBound = cursor.getUpperBound();
                // A run of whitespace is skipped in one step and only noted in the flag; whether
                // it becomes a space depends on what follows.
                if (isWhitespace(current)) {
                    int pos = cursor.getPos();
                    int newPos = pos;
                    for (; pos < upperBound && isWhitespace(buffer.charAt(pos)); pos++) {
                        newPos++;
                    }
                    cursor.updatePos(newPos);
                    whitespace = true;
                    continue;
                }
                // The single space is added only between two words, never before the first one.
                if (whitespace && sb.length() > 0) {
                    sb.append(' ');
                }
                int pos = cursor.getPos();
                int newPos = pos;
                for (; pos < upperBound; pos++) {
                    char c = buffer.charAt(pos);
                    if (delimiters != null && delimiters.get(c) || isWhitespace(c)) {
                        break;
                    }
                    newPos++;
                    sb.append(c);
                }
                cursor.updatePos(newPos);
                // Restarting the outer loop clears the whitespace flag, so a space is added only
                // when whitespace really came between words.
                continue outer;
            }
            return sb.toString();
        }
    }

    public static byte[] buildPanTiltFrame(int id, int duty) {
        ByteBuffer order = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN);
        order.put((byte) -86);
        order.put((byte) 85);
        order.put(shortToBytes(Short.valueOf((short) 5)));
        order.put((byte) 32);
        order.putShort((short) id);
        order.putShort((short) duty);
        return order.array();
    }

    public static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n';
    }

    /**
     * Like {@link #parseToken}, but also accepts one double-quoted section with backslash escapes.
     */
    public static String parseQuotedToken(CharArrayBuffer buffer, ParserCursor cursor, BitSet delimiters) {
        // Same word and whitespace handling as parseToken, but a '"' opens a quoted section that
        // is copied as is, spaces included, without its quotes. Each time a quoted section or a
        // word is read, the outer loop starts again, so later words and quoted sections are joined
        // on. For a"b c"d it returns "ab cd".
        StringBuilder sb = new StringBuilder();
        while (true) {
            boolean whitespace = false;
            while (true) {
                if (!cursor.atEnd()) {
                    char current = buffer.charAt(cursor.getPos());
                    if (delimiters == null || !delimiters.get(current)) {
                        int upperBound = cursor.getUpperBound();
                        if (isWhitespace(current)) {
                            int pos = cursor.getPos();
                            int newPos = pos;
                            for (; pos < upperBound && isWhitespace(buffer.charAt(pos)); pos++) {
                                newPos++;
                            }
                            cursor.updatePos(newPos);
                            whitespace = true;
                            continue;
                        }
                        // A quote right after whitespace still gets the single separating space
                        // when text is already collected.
                        if (current == '\"') {
                            if (whitespace && sb.length() > 0) {
                                sb.append(' ');
                            }
                            if (cursor.atEnd()) {
                                break;
                            }
                            int pos = cursor.getPos();
                            if (buffer.charAt(pos) != '\"') {
                                break;
                            }
                            pos++;
                            boolean escaped = false;
                            int newPos = pos;
                            while (pos < upperBound) {
                                char c = buffer.charAt(pos);
                                // After a backslash, '"' or '\\' is kept alone; any other
                                // character keeps the backslash too, so \n stays as the two
                                // characters.
                                if (escaped) {
                                    if (c != '\"' && c != '\\') {
                                        sb.append('\\');
                                    }
                                    sb.append(c);
                                    escaped = false;
                                } else {
                                    // The closing quote is consumed but not copied; without one,
                                    // reading runs to the range's upper bound.
                                    if (c == '\"') {
                                        newPos++;
                                        break;
                                    }
                                    if (c == '\\') {
                                        escaped = true;
                                    } else if (c != '\r' && c != '\n') {
                                        sb.append(c);
                                    }
                                }
                                pos++;
                                newPos++;
                            }
                            cursor.updatePos(newPos);
                            break;
                        }
                        if (whitespace && sb.length() > 0) {
                            sb.append(' ');
                        }
                        int pos = cursor.getPos();
                        int newPos = pos;
                        for (; pos < upperBound; pos++) {
                            char c = buffer.charAt(pos);
                            // Unlike parseToken, a '"' also ends a plain word, so a quote directly
                            // after a word starts a quoted section with no space before it.
                            if (delimiters != null && delimiters.get(c) || isWhitespace(c) || c == '\"') {
                                break;
                            }
                            newPos++;
                            sb.append(c);
                        }
                        cursor.updatePos(newPos);
                        break;
                    }
                }
                return sb.toString();
            }
        }
    }

    /**
     * Centers the bitmap only along the axes where it is smaller than the target, using half the
     * difference rounded toward zero. A 100x50 bitmap in 300x300 gives a translation of (100,
     * 125). setTranslate replaces the whole matrix, and when the bitmap is at least as large on
     * both axes the matrix is left untouched.
     */
    public static void centerBitmap(final Bitmap bitmap, final int width, final int height, final Matrix matrix) {
        final int n = (width - bitmap.getWidth()) / 2;
        final int n2 = (height - bitmap.getHeight()) / 2;
        if (bitmap.getWidth() < width && bitmap.getHeight() < height) {
            matrix.setTranslate((float)n, (float)n2);
            return;
        }
        if (bitmap.getWidth() < width) {
            matrix.setTranslate((float)n, 0.0f);
            return;
        }
        if (bitmap.getHeight() < height) {
            matrix.setTranslate(0.0f, (float)n2);
        }
    }

    /** Big-endian: high byte first. */
    public static byte[] shortToBytes(Short s) {
        // For example 0x0102 gives {1, 2}, the order parsePacket reads the length field in.
        byte[] array = new byte[2];
        byte index = 0;
        for (int i = 1; i >= 0; --i) {
            array[index] = (byte)(s >> 8 * i & 0xFF);
            ++index;
        }
        return array;
    }

    /**
     * Each byte becomes two uppercase hex digits, separated by single spaces with no trailing
     * space: {0x0A, (byte) 0xFF} gives "0A FF", and an empty array gives "".
     */
    public static String bytesToHex(byte[] array) {
        final StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < array.length; ++i) {
            String s = Integer.toHexString(array[i] & 0xFF);
            if (s.length() == 1) {
                s = "0" + s;
            }
            sb.append(s).append(" ");
        }
        return sb.toString().toUpperCase().trim();
    }

    /**
     * Same digits as bytesToHex but with no separators: bytes -1 and 16 give "FF10". Masking after
     * >>> keeps the high nibble right for negative bytes.
     */
    public static String toHexString(int offset, int length, byte[] bytes) {
        char[] chars = new char[length * 2];
        int index = 0;
        for (int i = offset; i < offset + length; i++) {
            byte b = bytes[i];
            chars[index] = HEX_DIGITS[b >>> 4 & 0xf];
            chars[index + 1] = HEX_DIGITS[b & 0xf];
            index += 2;
        }
        return new String(chars);
    }

    /**
     * Returns null for null or "". Input is uppercased first, so "0aff" gives {0x0A, (byte) 0xFF};
     * with an odd length the last character is ignored.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        hex = hex.toUpperCase();
        final int n = hex.length() / 2;
        final char[] charArray = hex.toCharArray();
        final byte[] array = new byte[n];
        for (int i = 0; i < n; ++i) {
            array[i] = (byte)(((byte)"0123456789ABCDEF".indexOf(charArray[i * 2]) << 4 | (byte)"0123456789ABCDEF".indexOf(charArray[i * 2 + 1])));
        }
        return array;
    }

    public static byte[] buildHomeFrame() {
        ByteBuffer order = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN);
        order.put((byte) -86);
        order.put((byte) 85);
        order.put(shortToBytes(Short.valueOf((short) 5)));
        // Same layout as buildPanTiltFrame, with type 0x21 and both fields zero.
        order.put((byte) 33);
        order.putShort((short) 0);
        order.putShort((short) 0);
        return order.array();
    }

    /**
     * Feeds received bytes into the frame assembler. A frame starts with 0xAA 0x55, followed by a
     * two-byte length; returns the packet once a whole frame has arrived, else null.
     */
    public static VersionPacket parsePacket(final byte[] array) {
        // For bytes AA 55 00 02 24 01, the header sets bufferPos to 2, the fourth byte sets
        // packetLength to 2, and at the sixth byte bufferPos equals 2 + 4, so a packet with kind
        // 36 and payload {1} comes back.
        try {
            synchronized (HexUtil.class) {
                for (int length = array.length, i = 0; i < length; ++i) {
                    final byte currentByte = array[i];
                    // The header is recognised only while searching and outside a frame; its bytes
                    // are written to positions 0 and 1, dropping whatever was buffered before.
                    if (HexUtil.searching && !HexUtil.inPacket && HexUtil.lastByte == -86 && currentByte == 85) {
                        HexUtil.packetBuffer[0] = -86;
                        HexUtil.packetBuffer[1] = 85;
                        HexUtil.bufferPos = 2;
                        HexUtil.packetLength = -1;
                        HexUtil.inPacket = true;
                    }
                    else {
                        // Reset before writing, so a run of bytes with no header can never index
                        // past the buffer.
                        if (HexUtil.bufferPos < 0 || HexUtil.bufferPos >= HexUtil.packetBuffer.length) {
                            resetParser();
                        }
                        HexUtil.packetBuffer[HexUtil.bufferPos] = currentByte;
                        ++HexUtil.bufferPos;
                        HexUtil.lastByte = currentByte;
                        if (HexUtil.inPacket && HexUtil.bufferPos == 4) {
                            // The length is read big-endian from bytes 2 and 3 and counts
                            // everything after the length field.
                            HexUtil.packetLength = (HexUtil.packetBuffer[2] & 0xFF) * 256 + (HexUtil.packetBuffer[3] & 0xFF);
                            HexUtil.searching = false;
                            System.currentTimeMillis();
                            // Only lengths from 1 to 251 can fit in 255 bytes with the 4 header
                            // bytes; anything else drops the frame.
                            if (HexUtil.packetLength < 1 || HexUtil.packetLength + 4 > HexUtil.packetBuffer.length) {
                                resetParser();
                                continue;
                            }
                        }
                        // The frame is complete once header, length field and length bytes are all
                        // buffered; the state goes back to searching before the packet is built.
                        if (HexUtil.packetLength > -1 && HexUtil.bufferPos == HexUtil.packetLength + 4) {
                            HexUtil.searching = true;
                            HexUtil.inPacket = false;
                            HexUtil.lastByte = 0;
                            HexUtil.packetLength = -1;
                            try {
                                final byte[] frame = Arrays.copyOfRange(HexUtil.packetBuffer, 0, HexUtil.bufferPos);
                                final VersionPacket packet = new VersionPacket();
                                final byte[] header = new byte[2];
                                System.arraycopy(frame, 0, header, 0, 2);
                                packet.kind = frame[4];
                                // The payload is everything after the kind byte at index 4, so a
                                // length of 1 gives an empty payload.
                                final byte[] payload = new byte[HexUtil.bufferPos - 5];
                                System.arraycopy(frame, 5, payload, 0, frame.length - 5);
                                packet.payload = payload;
                                // The method returns here, so any bytes after this frame in the
                                // same array are not read by this call.
                                HexUtil.packetBuffer = new byte[255];
                                HexUtil.bufferPos = 0;
                                return packet;
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                return null;
                            }
                        }
                    }
                }
                return null;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // the buffer overflowed: start over
            if (ex.toString().contains("length=255")) {
                HexUtil.packetLength = -1;
                HexUtil.bufferPos = 0;
                HexUtil.packetBuffer = new byte[255];
                HexUtil.lastByte = 0;
                HexUtil.searching = true;
                HexUtil.inPacket = false;
            }
        }
        return null;
    }

    /**
     * Puts every field back to its starting state, with a fresh buffer and -1 for the length.
     */
    private static void resetParser() {
        HexUtil.packetLength = -1;
        HexUtil.bufferPos = 0;
        HexUtil.packetBuffer = new byte[255];
        HexUtil.lastByte = 0;
        HexUtil.searching = true;
        HexUtil.inPacket = false;
    }

    /**
     * Reads two bytes little-endian from index n: bytes 0x34 0x12 give 4660. The short cast makes
     * values from 0x8000 up negative, just as in readShortLE.
     */
    public static short readUnsignedShortLE(final int n, final byte[] array) {
        return (short)((array[n + 1] & 0xFF) * 256 + (array[n] & 0xFF));
    }

    public static short readShortLE(final int n, final byte[] array) {
        return (short)((array[n + 1] & 0xFF) * 256 + (array[n] & 0xFF));
    }

    /**
     * Little-endian 32-bit read from index n: bytes 01 00 00 00 give 1, and a high byte of 0x80 or
     * more gives a negative int.
     */
    public static int readIntLE(final int n, final byte[] array) {
        return ((array[n + 3] & 0xFF) << 24) + ((array[n + 2] & 0xFF) << 16) + ((array[n + 1] & 0xFF) << 8) + (array[n] & 0xFF);
    }

    /**
     * Casting the high part to short first leaves the final 16 bits unchanged, so results equal
     * readShortLE.
     */
    public static short readShortLEWrapped(final int n, final byte[] array) {
        return (short)((short)((array[n + 1] & 0xFF) * 256) + (array[n] & 0xFF));
    }

    /**
     * Inverse of readShortLE: the low byte goes to index n and the high byte to n + 1.
     */
    public static void writeShortLE(final byte[] array, final int n, final short n2) {
        array[n] = (byte)n2;
        array[n + 1] = (byte)(n2 >> 8);
    }

    /**
     * Returns null when opening or decoding fails, since BitmapFactory.decodeStream returns null
     * for undecodable data. The stream is closed in every case.
     */
    public static Bitmap loadAssetBitmap(final Context context, final String s) {
        InputStream open = null;
        try {
            open = context.getAssets().open(s);
            return BitmapFactory.decodeStream(open);
        }
        catch (Exception ex) {
            return null;
        }
        finally {
            if (open != null) {
                try {
                    open.close();
                }
                catch (Exception ex2) {
                    // ignore close failure
                }
            }
        }
    }

    /**
     * Loads a bitmap from a "file://" path, an "assets://" path or a plain path (falling back to
     * the assets), scaling it down so that its longer side is at most 2048 pixels.
     */
    public static Bitmap loadBitmap(final Context context, String s) {
        if (context != null && s != null && !s.isEmpty()) {
            Bitmap bitmap;
            if (s.startsWith("file://")) {
                bitmap = BitmapFactory.decodeFile(s.substring(7));
            }
            else if (s.startsWith("assets://")) {
                s = s.substring(9);
                bitmap = loadAssetBitmap(context, s);
            }
            else {
                bitmap = BitmapFactory.decodeFile(s);
                if (bitmap == null) {
                    bitmap = loadAssetBitmap(context, s);
                }
            }
            if (bitmap == null) {
                return null;
            }
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            int targetWidth = 0;
            int targetHeight = 2048;
            // Only the longer side is capped; a square image is capped by height, and the 0 on the
            // other side turns that side's test off.
            if (width > height) {
                targetHeight = 0;
                targetWidth = 2048;
            }
            if (bitmap.getWidth() > targetWidth && targetWidth > 0 || bitmap.getHeight() > targetHeight && targetHeight > 0) {
                if (bitmap.getWidth() > targetWidth && targetWidth > 0) {
                    // The other side keeps the aspect ratio: 4000x3000 becomes 2048 wide and 3000
                    // * 2048 / 4000 = 1536 high.
                    targetHeight = bitmap.getHeight() * targetWidth / bitmap.getWidth();
                }
                else {
                    targetWidth = bitmap.getWidth() * targetHeight / bitmap.getHeight();
                }
                // Both sides are rounded down to even numbers.
                final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth / 2 * 2, targetHeight / 2 * 2, true);
                // The unscaled bitmap is recycled, so only the scaled copy is valid after this.
                bitmap.recycle();
                bitmap = scaledBitmap;
            }
            return bitmap;
        }
        return null;
    }

    /**
     * The unchecked generic cast is erased at run time, so any throwable, checked ones included,
     * leaves without a throws clause; the RuntimeException return type lets callers write throw
     * rethrowUnchecked(t).
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
