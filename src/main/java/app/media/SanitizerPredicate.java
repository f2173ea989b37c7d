/*
 * Predicate whose type, fixed at construction, picks one of three IntentSanitizer.Builder checks
 * to run on the tested value.
 */
package app.media;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Intent sanitize 规则
 */
public final class SanitizerPredicate implements Predicate {
    /**
     * 规则类型: 0, 1, 其他值
     */
    public final int type;

    public SanitizerPredicate(int predicateType) {
        type = predicateType;
    }

    @Override
    public final boolean test(Object sanitizer) {
        // Type 1 casts the value to String, and any type other than 0 or 1 casts it to Uri, so a
        // value of the wrong class throws ClassCastException.
        switch (type) {
            case 0:
                return IntentSanitizer.Builder.OooO(sanitizer);
            case 1:
                return IntentSanitizer.Builder.OooO0O0((String) sanitizer);
            default:
                return IntentSanitizer.Builder.OooOOO0((Uri) sanitizer);
        }
    }
}
