/*
 * Static helpers with no shared state that convert between bytes, big-endian integers and hex or
 * binary text.
 */
package app.media;

import android.text.TextUtils;

import java.util.Locale;

public final class ByteUtils {
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Encodes the first i bytes as two uppercase hex digits each, high nibble first. An i larger
     * than the array length throws, and a null array gives an empty string. Example: {0x1F, (byte)
     * 0xA0} with i = 2 gives "1FA0".
     */
    public static String toHexString(int i, byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < i; index++) {
            int high = (bytes[index] & 255) >> 4;
            char[] digits = HEX_DIGITS;
            sb.append(digits[high]);
            sb.append(digits[bytes[index] & 15]);
        }
        return sb.toString().trim().toUpperCase(Locale.US);
    }

    /**
     * Both bytes are masked to 0–255 before joining, so negative bytes don't sign-extend: (1, -1)
     * gives 256 + 255 = 511.
     */
    public static int combineBytes(byte high, byte low) {
        return ((high & 255) << 8) + (low & 255);
    }

    /**
     * Big-endian order: 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) ((value >> 24) & 255), (byte) ((value >> 16) & 255), (byte) ((value >> 8) & 255), (byte) (value & 255)};
    }

    /**
     * Reads bytes 0 to 3 big-endian and ignores any later bytes; an array shorter than four bytes
     * gives 0.
     */
    public static int bytesToInt(byte[] bytes) {
        return bytes.length < 4 ? 0 : ((bytes[3] & 255) << 0) | ((bytes[0] & 255) << 24) | ((bytes[1] & 255) << 16) | ((bytes[2] & 255) << 8);
    }

    /**
     * highDigit is the high nibble and lowDigit the low one. With only one valid digit, the result
     * is that digit's 4-bit value; with none, it is 0. For example, 'F','0' gives 11110000 = 240,
     * which is stored as −16.
     */
    public static byte binaryPairToByte(char highDigit, char lowDigit) {
        String bits = hexCharToBits(highDigit);
        String lowBits = hexCharToBits(lowDigit);
        if (TextUtils.isEmpty(bits)) {
            bits = "";
        }
        if (!TextUtils.isEmpty(lowBits)) {
            bits = bits.concat(lowBits);
        }
        if (TextUtils.isEmpty(bits)) {
            return (byte) 0;
        }
        byte result = 0;
        if (bits != null) {
            int length = bits.length();
            // Only lengths 4 and 8 can reach here, meaning one or two valid digits. For 8 bits
            // with the top bit set, 256 is subtracted so that 128–255 map to −128 to −1.
            if (length == 4 || length == 8) {
                result = (length == 8 && bits.charAt(0) != '0') ? (byte) (Integer.parseInt(bits, 2) - 256) : (byte) Integer.parseInt(bits, 2);
            }
        }
        return result;
    }

    /**
     * Keeps only the low 16 bits, high byte first: 0x12345 gives {0x23, 0x45}.
     */
    public static byte[] shortToBytes(int value) {
        return new byte[]{(byte) ((value >> 8) & 255), (byte) (value & 255)};
    }

    /**
     * Accepts A–F in either case. Any other character gives an empty string, which
     * binaryPairToByte treats as a missing digit.
     */
    public static String hexCharToBits(char c) {
        return c == '0' ? "0000" : c == '1' ? "0001" : c == '2' ? "0010" : c == '3' ? "0011" : c == '4' ? "0100" : c == '5' ? "0101" : c == '6' ? "0110" : c == '7' ? "0111" : c == '8' ? "1000" : c == '9' ? "1001" : (c == 'A' || c == 'a') ? "1010" : (c == 'B' || c == 'b') ? "1011" : (c == 'C' || c == 'c') ? "1100" : (c == 'D' || c == 'd') ? "1101" : (c == 'E' || c == 'e') ? "1110" : (c == 'F' || c == 'f') ? "1111" : "";
    }
}
