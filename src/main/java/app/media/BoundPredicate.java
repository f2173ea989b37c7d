/*
 * Binds one stored argument to an integer kind so a single Predicate class can run two checks.
 * Kind 0 passes the stored String and the tested Uri to IntentSanitizer.Builder.OooO0oO. Any other
 * kind passes the stored Predicate and the tested value to Predicate.OooO0O0.
 */
package app.media;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class BoundPredicate implements Predicate {
    public final int kind;
    public final Object argument;

    public BoundPredicate(Object argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final boolean test(Object argument) {
        // The casts throw ClassCastException if the stored or tested argument does not match the
        // kind.
        switch (this.kind) {
            case 0:
                return IntentSanitizer.Builder.OooO0oO((String) this.argument, (Uri) argument);
            default:
                return Predicate.OooO0O0((Predicate) this.argument, argument);
        }
    }
}
