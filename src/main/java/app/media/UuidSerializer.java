/*
 * Jackson serializer that writes a UUID as 36-character lowercase hex text in 8-4-4-4-12 groups.
 * serialize fills a char array four hex digits at a time with writeHexQuad, places dashes at
 * positions 8, 13, 18 and 23, and writes the array in one call. writeIntBigEndian is used only by
 * the binary branch. Schema visitors are told the value is a string in UUID format.
 */
package app.media;

import com.fasterxml.jackson.databind.JsonMappingException;

import com.fasterxml.jackson.databind.util.TokenBuffer;

import com.fasterxml.jackson.core.Base64Variants;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonFormatVisitorWrapper;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonValueFormat;
import java.io.IOException;
import java.util.UUID;

public final class UuidSerializer extends ScalarSerializer<UUID> {
    /**
     * Lookup from a 4-bit value to its lowercase hex digit.
     */
    static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    public UuidSerializer() {
        super(UUID.class);
    }

    @Override
    public void acceptJsonFormatVisitor(JsonFormatVisitorWrapper visitor, JavaType typeHint) throws JsonMappingException {
        visitStringFormat(visitor, typeHint, JsonValueFormat.UUID);
    }

    @Override
    public boolean isEmpty(SerializerProvider provider, UUID value) {
        // Only a UUID whose two 64-bit halves are both zero is reported as empty.
        return value.getLeastSignificantBits() == 0 && value.getMostSignificantBits() == 0;
    }

    @Override
    public void serialize(UUID value, JsonGenerator g, SerializerProvider provider) throws IOException {
        boolean buffered = g instanceof TokenBuffer;
        // This condition never holds, so the UUID is always written as text
        if (buffered && !buffered) {
            byte[] data = new byte[16];
            long msb = value.getMostSignificantBits();
            long lsb = value.getLeastSignificantBits();
            writeIntBigEndian((int) (msb >> 32), 0, data);
            writeIntBigEndian((int) msb, 4, data);
            writeIntBigEndian((int) (lsb >> 32), 8, data);
            writeIntBigEndian((int) lsb, 12, data);
            g.writeBinary(Base64Variants.getDefaultVariant(), data, 0, 16);
            return;
        }
        // Example: msb 0x0123456789ABCDEF gives msbHigh 0x01234567, written as "0123" then "4567",
        // and msbLow 0x89ABCDEF gives "89ab" and "cdef".
        char[] ch = new char[36];
        long msb = value.getMostSignificantBits();
        int msbHigh = (int) (msb >> 32);
        writeHexQuad(msbHigh >> 16, ch, 0);
        writeHexQuad(msbHigh, ch, 4);
        ch[8] = '-';
        int msbLow = (int) msb;
        writeHexQuad(msbLow >>> 16, ch, 9);
        ch[13] = '-';
        writeHexQuad(msbLow, ch, 14);
        ch[18] = '-';
        long lsb = value.getLeastSignificantBits();
        // The low half is written as bits 63-48, 47-32, 31-16 and 15-0; writeHexQuad masks each
        // digit, so sign bits from >> or the int casts never reach the output.
        writeHexQuad((int) (lsb >>> 48), ch, 19);
        ch[23] = '-';
        writeHexQuad((int) (lsb >>> 32), ch, 24);
        int lsbLow = (int) lsb;
        writeHexQuad(lsbLow >> 16, ch, 28);
        writeHexQuad(lsbLow, ch, 32);
        g.writeString(ch, 0, 36);
    }

    /**
     * Stores i as four big-endian bytes at offset; e.g. 0x01020304 becomes 01 02 03 04.
     */
    public static final void writeIntBigEndian(int i, int offset, byte[] dst) {
        dst[offset] = (byte) (i >> 24);
        dst[offset + 1] = (byte) (i >> 16);
        dst[offset + 2] = (byte) (i >> 8);
        dst[offset + 3] = (byte) i;
    }

    /**
     * Writes the low 16 bits as four hex digits, most significant first; higher bits are ignored,
     * e.g. 0x1234ABCD writes "abcd".
     */
    public static void writeHexQuad(int bits, char[] ch, int offset) {
        char[] hex = HEX_CHARS;
        ch[offset] = hex[(bits >> 12) & 15];
        ch[offset + 1] = hex[(bits >> 8) & 15];
        ch[offset + 2] = hex[(bits >> 4) & 15];
        ch[offset + 3] = hex[bits & 15];
    }
}
