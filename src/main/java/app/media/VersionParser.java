package app.media;

import com.fasterxml.jackson.core.Version;

import java.util.regex.Pattern;

/**
 * Builds version values whose numbers always come from the fixed string, never from the argument.
 */
public final class VersionParser {
    // Separators between the parts of a version string
    public static final Pattern SEPARATOR_PATTERN = Pattern.compile("[-_./;:]");

    public static Version parseVersion(String artifactId) {
        // Splitting "2.11.1" gives three parts, so every call yields major 2, minor 11, patch 1
        // and a null suffix; only the artifact id varies.
        String[] parts = SEPARATOR_PATTERN.split("2.11.1");
        return new Version(
                parseIntOrZero(parts[0]),
                parts.length > 1 ? parseIntOrZero(parts[1]) : 0,
                parts.length > 2 ? parseIntOrZero(parts[2]) : 0,
                parts.length > 3 ? parts[3] : null,
                "com.fasterxml.jackson.core",
                artifactId);
    }

    /**
     * Parses the leading decimal digits of the string.
     *
     * @return the parsed value, or {@code 0} if the string does not start with a digit
     */
    public static int parseIntOrZero(String s) {
        // A null string throws, since its length is read. Stops at the first non-digit, so "12abc"
        // gives 12, and "-1" or "" give 0.
        int result = 0;
        int i = 0;
        int length = s.length();
        while (i < length) {
            char c = s.charAt(i);
            if (c > '9' || c < '0') {
                break;
            }
            result = (result * 10) + (c - '0');
            i++;
        }
        return result;
    }

    /**
     * Always throws and never returns normally.
     */
    public static final void throwInternalError() {
        throw new RuntimeException("Internal error: this code path should never get executed");
    }
}
