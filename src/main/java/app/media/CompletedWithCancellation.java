/*
 * Holds a result together with a callback that takes a Throwable, and gives the pair value
 * semantics: equality, hash code and text all come from both fields.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class CompletedWithCancellation {
    public final UnaryFunction<Throwable, Unit> onCancellation;
    public final Object result;

    /**
     * The callback arrives typed as accepting any supertype of Throwable and is stored through an
     * unchecked cast; it must not be null, because hashCode calls its hashCode.
     */
    public CompletedWithCancellation(Object obj, UnaryFunction<? super Throwable, Unit> unaryFunction) {
        this.result = obj;
        this.onCancellation = (UnaryFunction<Throwable, Unit>) unaryFunction;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedWithCancellation)) {
            return false;
        }
        CompletedWithCancellation cwc = (CompletedWithCancellation) obj;
        if (!Intrinsics.areEqual(this.result, cwc.result)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.onCancellation, cwc.onCancellation)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i;
        Object obj = this.result;
        if (obj == null) {
            i = 0;
        } else {
            i = obj.hashCode();
        }
        // A null result counts as 0, so the sum is just the callback's hash; a result hashing to 2
        // gives 62 plus the callback's hash.
        return this.onCancellation.hashCode() + (i * 31);
    }

    @Override
    public final String toString() {
        return "CompletedWithCancellation(result=" + this.result + ", onCancellation=" + this.onCancellation + ')';
    }
}
