/*
 * Predicate whose check depends on mode: mode 0 casts the argument to Uri and tests it with one
 * IntentSanitizer.Builder helper, and any other mode casts it to ComponentName and uses another
 * helper.
 */
package app.media;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class SanitizerPredicate2 implements Predicate {

        public final int mode;

        public SanitizerPredicate2(int mode) {
            this.mode = mode;
        }

        @Override // androidx.core.util.Predicate
        public final boolean test(Object obj) {
            switch (mode) {
                case 0:
                    return IntentSanitizer.Builder.OooOO0o((Uri) obj);
                default:
                    // An argument of the wrong type for the mode throws ClassCastException.
                    return IntentSanitizer.Builder.OooO00o((ComponentName) obj);
            }
        }
}
