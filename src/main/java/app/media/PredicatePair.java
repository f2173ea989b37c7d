/*
 * Predicate that stores two values and a kind fixed by the constructor used. Kind 0 passes the
 * class, the predicate and the input to IntentSanitizer.Builder.OooO0o0. Kind 1 passes both
 * predicates and the input to Predicate.OooO0OO.
 */
package app.media;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class PredicatePair implements Predicate {

	public final Predicate first;
	public final Object second;

    public final int kind;

	public PredicatePair(Predicate first, Predicate second) {
		this.kind = 1;
		this.first = first;
		this.second = second;
	}

    public PredicatePair(Class<?> cls, Predicate intent) {
        this.kind = 0;
        this.second = cls;
        this.first = intent;
    }

	@Override
	public final boolean test(Object t) {
        switch (kind) {
            case 0:
                return IntentSanitizer.Builder.OooO0o0((Class<?>) this.second, this.first, t);
            default:
                return Predicate.OooO0OO(this.first, (Predicate) this.second, t);
        }
	}
}
