/*
 * Parses JSON Pointer strings into a chain of nodes, one per segment: each node keeps the
 * expression from its own slash onward, its unescaped segment text, that segment read as an array
 * index, and in parent the node for the remaining segments. The chain ends at the shared EMPTY
 * node. Equality and hashing use only the expression string, so two pointers are equal exactly
 * when their source text matches.
 */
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

    public JsonPointer(String expression, String segment, JsonPointer parent) {
        this.expression = expression;
        this.parent = parent;
        this.segment = segment;
        // array index of the segment, or -1 if it is not a valid non-negative int
        int length = segment.length();
        int parsedIndex = -1;
        if (length != 0 && length <= 10) {
            char first = segment.charAt(0);
            if (first <= '0') {
                if (length == 1 && first == '0') {
                    parsedIndex = 0;
                }
            } else if (first <= '9') {
                boolean allDigits = true;
                for (int i = 1; i < length; i++) {
                    char c = segment.charAt(i);
                    if (c > '9' || c < '0') {
                        allDigits = false;
                        break;
                    }
                }
                if (allDigits && (length != 10 || NumberInput.parseLong(segment) <= Integer.MAX_VALUE)) {
                    parsedIndex = NumberInput.parseInt(segment);
                }
            }
        }
        this.index = parsedIndex;
    }

    /**
     * Expects a string starting with '/'. Scans from index 1: a '/' ends the segment and the rest
     * is parsed recursively; a '~' with a following character switches to a builder that unescapes
     * the segment. For "/a~1b/c" the first node has segment "a/b" and its parent is the node for
     * "/c". "/" alone yields one empty segment.
     */
    public static JsonPointer parseSegments(String expression) {
        int i;
        int length = expression.length();
        int i2 = 1;
        while (i2 < length) {
            char charAt = expression.charAt(i2);
            if (charAt == '/') {
                return new JsonPointer(expression, expression.substring(1, i2), parseSegments(expression.substring(i2)));
            }
            int i3 = i2 + 1;
            if (charAt == '~' && i3 < length) {
                int length2 = expression.length();
                StringBuilder sb = new StringBuilder(Math.max(16, length2));
                // Copies the plain characters between the leading slash and the tilde; when the
                // tilde is right after the slash there is nothing to copy.
                if (i3 > 2) {
                    sb.append(expression, 1, i3 - 1);
                }
                int i4 = i3 + 1;
                char charAt2 = expression.charAt(i3);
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
                            return new JsonPointer(expression, sb.toString(), EMPTY);
                        }
                        char charAt3 = expression.charAt(i4);
                        if (charAt3 == '/') {
                            return new JsonPointer(expression, sb.toString(), parseSegments(expression.substring(i4)));
                        }
                        int i5 = i4 + 1;
                        // A tilde as the very last character has no escape partner and is appended
                        // as is.
                        if (charAt3 != '~' || i5 >= length2) {
                            sb.append(charAt3);
                            i4 = i5;
                        } else {
                            i4 += 2;
                            charAt2 = expression.charAt(i5);
                            break;
                        }
                    }
                }
            } else {
                i2 = i3;
            }
        }
        // No further slash or escape: the whole remainder after the slash is one segment.
        return new JsonPointer(expression, expression.substring(1), EMPTY);
    }

    /**
     * Null or empty input means the whole document and returns the shared EMPTY pointer; any other
     * input must start with '/' or an IllegalArgumentException is thrown.
     */
    public static JsonPointer parse(String expression) {
        if (expression == null || expression.length() == 0) {
            return EMPTY;
        }
        if (expression.charAt(0) == '/') {
            return parseSegments(expression);
        }
        throw new IllegalArgumentException(MediaProcessor.joinThree("Invalid input: JSON Pointer expression must start with '/': \"", expression, "\""));
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Comparison is by expression text, so separately parsed copies of the same string are
        // equal.
        if (obj == null || !(obj instanceof JsonPointer)) {
            return false;
        }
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
