/*
 * Picks one of three checks by the kind fixed at construction. Kind 0 casts the value to String
 * and kind 1 casts it to ClipData, each passed to an IntentSanitizer.Builder check. Any other kind
 * uses Predicate.OooO0Oo. A value of the wrong type throws ClassCastException.
 */
package app.media;

import android.content.ClipData;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

// Predicate adapter with kind int
public final class PredicateAdapter implements Predicate {
    public final int kind;

    public PredicateAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object value) {
        switch (kind) {
            case 0:
                return IntentSanitizer.Builder.OooOO0O((String) value);
            case 1:
                return IntentSanitizer.Builder.OooOOo0((ClipData) value);
            default:
                return Predicate.OooO0Oo(value);
        }
    }
}
