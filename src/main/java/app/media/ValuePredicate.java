/*
 * Predicate whose test depends on kind: 0 compares strings for equality, 1 checks a Uri against
 * the expected string through IntentSanitizer.Builder.OooO0oo, and any other kind compares
 * ComponentName values.
 */
package app.media;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ValuePredicate implements Predicate {
    public final Comparable expected;
    public final int kind;

    public ValuePredicate(Comparable comparable, int i) {
        this.kind = i;
        this.expected = comparable;
    }

    @Override
    public boolean test(final Object o) {
        switch (this.kind) {
            default: {
                // expected must be non-null; equals returns false for a null argument.
                return ((ComponentName)this.expected).equals((ComponentName)o);
            }
            case 1: {
                return IntentSanitizer.Builder.OooO0oo((String)this.expected, (Uri)o);
            }
            case 0: {
                // A null argument returns false through String.equals, while a non-String argument
                // throws ClassCastException at the cast.
                return ((String)this.expected).equals((String)o);
            }
        }
    }
}
