package app.media;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Finds the first position at or after a start index where any delimiter begins, and returns that
 * position with the matched delimiter's length, or null when none matches.
 */
public final class DelimiterSearchFunction extends kotlin.jvm.internal.Lambda implements BinaryFunction {
    final List<String> delimitersList;
    final boolean ignoreCase;

    public DelimiterSearchFunction(List<String> list, boolean z) {
        super(2);
        this.delimitersList = list;
        this.ignoreCase = z;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The second argument may be any Number; it is truncated with intValue().
        return invoke((CharSequence) obj, ((Number) obj2).intValue());
    }

    public final Pair<Integer, Integer> invoke(CharSequence charSequence, int i) {
        int i2;
        Pair<Integer, String> match = null;
        Intrinsics.checkNotNullParameter(charSequence, "$this$$receiver");
        List<String> list = this.delimitersList;
        boolean z = this.ignoreCase;
        // With one delimiter and exact case, a plain indexOf finds the match without trying each
        // position.
        if (!z && list.size() == 1) {
            Object single;
            int size = list.size();
            if (size != 0) {
                if (size != 1) {
                    throw new IllegalArgumentException("List has more than one element.");
                }
                single = list.get(0);
            } else {
                throw new NoSuchElementException("List is empty.");
            }
            String str2 = (String) single;
            int indexOf = StringsKt.indexOf(charSequence, str2, i, false);
            if (indexOf >= 0) {
                match = new Pair<>(indexOf, str2);
            }
        } else {
            // A negative start is clamped to 0 on this path only.
            i = i < 0 ? 0 : i;
            IntRange2 intRange = new IntRange2(i, charSequence.length(), 1);
            i2 = intRange.last;
            String str3;
            // Plain Strings use StringUtils.regionMatches; other CharSequences are compared char
            // by char. Both branches must stay in step.
            if (!(charSequence instanceof String)) {
                if (i <= i2) {
                    while (true) {
                        // At each position delimiters are tried in list order, so an earlier entry
                        // wins over a longer later one starting at the same index.
                        Iterator<String> it = list.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                str3 = null;
                                break;
                            }
                            String str2 = it.next();
                            if (StringsKt.regionMatchesImpl(str2, 0, charSequence, i, str2.length(), z)) {
                                str3 = str2;
                                break;
                            }
                        }
                        if (str3 != null) {
                            match = new Pair<>(i, str3);
                            break;
                        } else if (i == i2) {
                            break;
                        } else {
                            i++;
                        }
                    }
                }
            } else if (i <= i2) {
                while (true) {
                    Iterator<String> it2 = list.iterator();
                    str3 = null;
                    while (it2.hasNext()) {
                        String str2 = it2.next();
                        if (StringUtils.regionMatches(str2, 0, z, (String) charSequence, i, str2.length())) {
                            str3 = str2;
                            break;
                        }
                    }
                    if (str3 != null) {
                        match = new Pair<>(i, str3);
                        break;
                    } else if (i == i2) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
        if (match != null) {
            // Only the length is returned. For "a,b" with delimiter "," from 0, the result is (1,
            // 1).
            return new Pair<>(match.getFirst(), match.getSecond().length());
        }
        return null;
    }
}
