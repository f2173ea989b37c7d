package app.media;

import com.fasterxml.jackson.core.io.NumberInput;

public final class JsonPointer {
    public static final JsonPointer EMPTY = new JsonPointer();
    public final String expression;
    public final int index;
    public final JsonPointer parent;
    public final String segment;

    public JsonPointer() {
        this.parent = null;
        this.segment = "";
        this.index = -1;
        this.expression = "";
    }

    public JsonPointer(String str, String str2, JsonPointer jsonPointer) {
        this.expression = str;
        this.parent = jsonPointer;
        this.segment = str2;
        // array index of the segment, or -1 if it is not a valid non-negative int
        int length = str2.length();
        int parsedIndex = -1;
        if (length != 0 && length <= 10) {
            char charAt = str2.charAt(0);
            if (charAt <= '0') {
                if (length == 1 && charAt == '0') {
                    parsedIndex = 0;
                }
            } else if (charAt <= '9') {
                boolean allDigits = true;
                for (int i = 1; i < length; i++) {
                    char charAt2 = str2.charAt(i);
                    if (charAt2 > '9' || charAt2 < '0') {
                        allDigits = false;
                        break;
                    }
                }
                if (allDigits && (length != 10 || NumberInput.parseLong(str2) <= 2147483647L)) {
                    parsedIndex = NumberInput.parseInt(str2);
                }
            }
        }
        this.index = parsedIndex;
    }

    /**
     * The input must start with '/'. Each pointer holds its first segment, and parent holds the
     * pointer for the rest. For example, "/a~1b/0" gives segment "a/b", then "0" with index 0,
     * then EMPTY.
     */
    public static JsonPointer parseSegments(String str) {
        int i;
        int length = str.length();
        int i2 = 1;
        while (i2 < length) {
            char charAt = str.charAt(i2);
            if (charAt == '/') {
                return new JsonPointer(str, str.substring(1, i2), parseSegments(str.substring(i2)));
            }
            int i3 = i2 + 1;
            if (charAt == '~' && i3 < length) {
                int length2 = str.length();
                StringBuilder sb = new StringBuilder(Math.max(16, length2));
                // Copies any plain characters that came before the first '~' in this segment.
                if (i3 > 2) {
                    sb.append(str, 1, i3 - 1);
                }
                int i4 = i3 + 1;
                char charAt2 = str.charAt(i3);
                while (true) {
                    // "~0" stands for '~', "~1" for '/', anything else is kept as is
                    if (charAt2 == '0') {
                        i = 0;
                    } else if (charAt2 != '1') {
                        i = 2;
                    } else {
                        i = 1;
                    }
                    if (i == 0) {
                        sb.append('~');
                    } else if (i == 1) {
                        sb.append('/');
                    } else {
                        sb.append('~').append(charAt2);
                    }
                    while (true) {
                        if (i4 >= length2) {
                            return new JsonPointer(str, sb.toString(), EMPTY);
                        }
                        char charAt3 = str.charAt(i4);
                        if (charAt3 == '/') {
                            return new JsonPointer(str, sb.toString(), parseSegments(str.substring(i4)));
                        }
                        int i5 = i4 + 1;
                        // A '~' as the last character has nothing to escape and is kept literally.
                        if (charAt3 != '~' || i5 >= length2) {
                            sb.append(charAt3);
                            i4 = i5;
                        } else {
                            i4 += 2;
                            charAt2 = str.charAt(i5);
                            break;
                        }
                    }
                }
            } else {
                i2 = i3;
            }
        }
        return new JsonPointer(str, str.substring(1), EMPTY);
    }

    public static JsonPointer parse(String str) {
        // Null and "" both mean the whole document. "/" yields a single empty-string segment.
        if (str == null || str.length() == 0) {
            return EMPTY;
        }
        if (str.charAt(0) == '/') {
            return parseSegments(str);
        }
        throw new IllegalArgumentException(MediaProcessor.joinThree("Invalid input: JSON Pointer expression must start with '/': \"", str, "\""));
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || !(obj instanceof JsonPointer)) {
            return false;
        }
        // Equality and hash depend only on the full expression text.
        return this.expression.equals(((JsonPointer) obj).expression);
    }

    @Override
    public final int hashCode() {
        return this.expression.hashCode();
    }

    @Override
    public final String toString() {
        return this.expression;
    }
}
