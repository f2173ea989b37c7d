package app.media;

public final class HexUtils {
    /**
     * The value of one hex digit; index is the digit's place in the text, for the message of a
     * digit that is not one.
     */
    public static int toDigit(char ch, int index) {
        int digit = Character.digit(ch, 16);
        if (digit == -1) {
            throw new RuntimeException("Illegal hexadecimal character " + ch + " at index " + index);
        }
        return digit;
    }
}
