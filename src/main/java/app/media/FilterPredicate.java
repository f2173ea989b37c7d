package app.media;

import android.content.ClipData;
import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * A single predicate class whose kind picks the test. Kind 0 applies the wrapped Java predicate to
 * a clip item, and kind 1 passes the target string and the component name to
 * IntentSanitizer.Builder.OooO0OO. Any other kind delegates to Predicate.OooO00o.
 */
public final class FilterPredicate implements Predicate {
    public final Object target;
    public final int kind;

    public FilterPredicate(Object value, int i) {
        this.kind = i;
        this.target = value;
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return ((java.util.function.Predicate) this.target).test((ClipData.Item) obj);
            case 1:
                return IntentSanitizer.Builder.OooO0OO((String) this.target, (ComponentName) obj);
            default:
                return Predicate.OooO00o(this.target, obj);
        }
    }
}
