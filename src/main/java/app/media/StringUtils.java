/*
 * String helpers. isBlank scans the characters with a Kotlin IntRange, and regionMatches picks the
 * String.regionMatches overload by the ignoreCase flag.
 */
package app.media;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;

import java.util.Collection;
import java.util.Iterator;

public class StringUtils extends ContainerBase {
    /**
     * Returns true for empty text and for text made only of whitespace or space characters. A null
     * argument fails checkNotNullParameter.
     */
    public static boolean isBlank(CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(charSequence, "<this>");
        int length = charSequence.length();
        boolean blank = true;
        if (length != 0) {
            IntProgression indices = new IntRange(0, charSequence.length() - 1);
            // IntRange is not a Collection, so the loop below always runs for non-empty text.
            if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                Iterator iterator = indices.iterator();
                char charAt;
                // Stops at the first character that is neither whitespace nor a space character
                do {
                    if (!((IntProgressionIterator) iterator).hasNext()) {
                        return blank;
                    }
                    charAt = charSequence.charAt(((IntIterator) iterator).nextInt());
                } while (Character.isWhitespace(charAt) || Character.isSpaceChar(charAt));
                // Reached at the first other character: in "  a " the scan stops at 'a' and
                // returns false. A no-break space passes isSpaceChar, so a string of only that
                // character counts as blank.
                blank = false;
            }
        }
        return blank;
    }

    /**
     * Compares ignoring case only when ignoreCase is true. As with String.regionMatches, offsets out of
     * range give false rather than an exception.
     */
    public static final boolean regionMatches(String str, int thisOffset, boolean ignoreCase, String other, int otherOffset, int length) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(other, "other");
        if (!ignoreCase) {
            return str.regionMatches(thisOffset, other, otherOffset, length);
        }
        // The five-argument overload compares each character with case folding, so "Hello" at 0
        // against "HELLO" at 0 with length 5 gives true.
        return str.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }
}
