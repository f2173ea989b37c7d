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
     * Returns true for an empty sequence or one made only of characters that
     * Character.isWhitespace or Character.isSpaceChar accepts. A null argument fails the not-null
     * check.
     */
    public static boolean isBlank(CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(charSequence, "<this>");
        int length = charSequence.length();
        boolean blank = true;
        if (length != 0) {
            IntProgression indices = new IntRange(0, charSequence.length() - 1);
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
                blank = false;
            }
        }
        return blank;
    }

    /**
     * Compares ignoring case only when z is true. As with String.regionMatches, offsets out of
     * range give false rather than an exception.
     */
    public static final boolean regionMatches(String str, int i, boolean z, String other, int i2, int i3) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(other, "other");
        if (!z) {
            return str.regionMatches(i, other, i2, i3);
        }
        return str.regionMatches(z, i, other, i2, i3);
    }
}
