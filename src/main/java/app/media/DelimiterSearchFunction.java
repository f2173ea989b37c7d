/*
 * Finds the first place at or after a start index where any delimiter in the list occurs, and
 * returns (index, matched delimiter length), or null when nothing matches. A single case-sensitive
 * delimiter takes a plain `indexOf`. Otherwise each position is scanned in turn and the delimiters
 * are tried in list order, so an earlier entry wins when several match at the same position. For
 * example, ["ab","a"] on "abc" gives (0,2), while ["a","ab"] gives (0,1).
 */
package app.media;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class DelimiterSearchFunction extends kotlin.jvm.internal.Lambda implements BinaryFunction {
    final List<String> delimitersList;
    final boolean ignoreCase;

    public DelimiterSearchFunction(List<String> delimiters, boolean ignoreCase) {
        super(2);
        this.delimitersList = delimiters;
        this.ignoreCase = ignoreCase;
    }

    @Override
    public Object invoke(Object text, Object startIndex) {
        // The generic two-argument entry unboxes its arguments; a non-`CharSequence` text or
        // non-`Number` index throws `ClassCastException`.
        return invoke((CharSequence) text, ((Number) startIndex).intValue());
    }

    /**
     * Throws if the text is null, through the `Intrinsics` check.
     */
    public final Pair<Integer, Integer> invoke(CharSequence charSequence, int i) {
        int lastIndex;
        Pair<Integer, String> match = null;
        Intrinsics.checkNotNullParameter(charSequence, "$this$$receiver");
        List<String> delimiters = this.delimitersList;
        boolean ignoreCase = this.ignoreCase;
        // Fast path, taken only when case is respected and exactly one delimiter is given. Any
        // other combination, including an empty list, goes to the position-by-position scan.
        if (!ignoreCase && delimiters.size() == 1) {
            Object single;
            int size = delimiters.size();
            if (size != 0) {
                if (size != 1) {
                    throw new IllegalArgumentException("List has more than one element.");
                }
                single = delimiters.get(0);
            } else {
                throw new NoSuchElementException("List is empty.");
            }
            String delimiter = (String) single;
            // A negative start here is passed through to `StringsKt.indexOf` as given, unlike the
            // scan branch, which clamps it.
            int indexOf = StringsKt.indexOf(charSequence, delimiter, i, false);
            if (indexOf >= 0) {
                match = new Pair<>(indexOf, delimiter);
            }
        } else {
            // Negative starts are clamped to 0 before scanning.
            i = i < 0 ? 0 : i;
            IntRange2 intRange = new IntRange2(i, charSequence.length(), 1);
            // The scan runs from `i` up to `intRange.last` inclusive; if `i` is already past it,
            // no position is tried and the result is null.
            lastIndex = intRange.last;
            String matched;
            // Non-`String` sequences are compared through `StringsKt.regionMatchesImpl`, and
            // `String`s through `StringUtils.regionMatches`. Both compare `delimiter.length()`
            // characters at position `i` with the same `ignoreCase` flag.
            if (!(charSequence instanceof String)) {
                if (i <= lastIndex) {
                    while (true) {
                        Iterator<String> it = delimiters.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                matched = null;
                                break;
                            }
                            String delimiter = it.next();
                            if (StringsKt.regionMatchesImpl(delimiter, 0, charSequence, i, delimiter.length(), ignoreCase)) {
                                matched = delimiter;
                                break;
                            }
                        }
                        if (matched != null) {
                            match = new Pair<>(i, matched);
                            break;
                        } else if (i == lastIndex) {
                            break;
                        } else {
                            i++;
                        }
                    }
                }
            } else if (i <= lastIndex) {
                while (true) {
                    Iterator<String> it2 = delimiters.iterator();
                    matched = null;
                    while (it2.hasNext()) {
                        String delimiter = it2.next();
                        if (StringUtils.regionMatches(delimiter, 0, ignoreCase, (String) charSequence, i, delimiter.length())) {
                            matched = delimiter;
                            break;
                        }
                    }
                    if (matched != null) {
                        match = new Pair<>(i, matched);
                        break;
                    } else if (i == lastIndex) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
        if (match != null) {
            // The delimiter itself is dropped and only its length kept. For example, "\r\n" found
            // at 5 gives (5, 2).
            return new Pair<>(match.getFirst(), match.getSecond().length());
        }
        return null;
    }
}
