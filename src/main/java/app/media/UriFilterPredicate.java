/*
 * A Predicate that tests a Uri against the stored argument using one of three helper checks,
 * chosen by the kind passed at construction. Kinds 0 and 1 treat the argument as a String and call
 * IntentSanitizer.Builder helpers, and any other kind treats it as a UriMatcher and calls
 * UriMatcherCompat.
 */
package app.media;

import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

public final class UriFilterPredicate implements Predicate {
    public final int kind;
    public final Object argument;

    public UriFilterPredicate(Object argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final boolean test(Object obj) {
        // The casts are unchecked, so an argument or tested object of the wrong type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return IntentSanitizer.Builder.OooOOO((String) this.argument, (Uri) obj);
            case 1:
                return IntentSanitizer.Builder.OooO0Oo((String) this.argument, (Uri) obj);
            default:
                return UriMatcherCompat.OooO00o((UriMatcher) this.argument, (Uri) obj);
        }
    }

}
