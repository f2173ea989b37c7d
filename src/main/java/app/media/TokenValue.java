/*
 * Matches a fixed token value against a comma-separated list. accepts strips every space from the
 * input, splits it on commas and looks for an entry exactly equal to the value. Equality, hash
 * code and text form all come from the value alone.
 */
package app.media;

import java.util.regex.Pattern;

public final class TokenValue implements TokenMatcher {

    public static final Pattern SPACE_PATTERN = Pattern.compile(" ");
    public static final Pattern COMMA_PATTERN = Pattern.compile(",");

    public final String value;

    public TokenValue() {
        this.value = "";
    }

    @Override
    public final TokenValue copyInstance() {
        return new TokenValue();
    }

    @Override
    public final String getValue() {
        return this.value;
    }

    @Override
    public final boolean accepts(String s) {
        // Spaces are removed before splitting, so " a , b " yields "a" and "b". Spaces inside a
        // name also disappear, so "x y" becomes "xy".
        final String userList = SPACE_PATTERN.matcher(s).replaceAll("");
        final String[] names = COMMA_PATTERN.split(userList);
        for (final String name : names) {
            if (value.equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The classes are compared exactly rather than with instanceof, so only another TokenValue
        // can be equal.
        if (getClass() == obj.getClass()) {
            final TokenValue that = (TokenValue) obj;
            return this.value.equals(that.value);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
