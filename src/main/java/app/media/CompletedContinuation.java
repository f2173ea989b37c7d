/*
 * Immutable value holding a finished continuation's result with its cancel handler, cancellation
 * callback, idempotent-resume token and cancel cause. The bitmask constructor and copy build
 * variants from given arguments or from an existing instance. equals, hashCode and toString all
 * cover the same five fields, so instances whose fields are equal are interchangeable, for example
 * as map keys.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.concurrent.CancellationException;

public final class CompletedContinuation {
    public final Object result;
    public final ErrorHandlerBase cancelHandler;
    public final UnaryFunction<Throwable, Unit> onCancellation;
    public final Object idempotentResume;
    public final Throwable cancelCause;

    public CompletedContinuation(Object result, ErrorHandlerBase cancelHandler, UnaryFunction<? super Throwable, Unit> onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        // An unchecked cast narrows the wildcard function type so the field can be invoked with
        // any Throwable.
        this.onCancellation = (UnaryFunction<Throwable, Unit>) onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    // Each set bit in i replaces the matching argument with null.
    public CompletedContinuation(Object result, ErrorHandlerBase cancelHandler, UnaryFunction onCancellation, Object idempotentResume, CancellationException cancellationException, int i) {
        // Bit 1 is never tested, so result is always kept; for example i = 6 nulls cancelHandler
        // and onCancellation but keeps idempotentResume and the cancellation exception.
        this(result, (i & 2) != 0 ? null : cancelHandler, (i & 4) != 0 ? null : onCancellation, (i & 8) != 0 ? null : idempotentResume, (i & 16) != 0 ? null : cancellationException);
    }

    // Bits 2 and 16 of i keep the source's cancel handler and cancel cause instead of the given ones.
    public static CompletedContinuation copy(CompletedContinuation completedContinuation, ErrorHandlerBase cancelHandler, CancellationException cancellationException, int i) {
        // result, onCancellation and idempotentResume always come from the source, and only the
        // handler and cause can be replaced. With i = 18 both come from the source, giving a
        // field-for-field copy; with i = 0 both given arguments are used, even when null.
        Object result = completedContinuation.result;
        if ((i & 2) != 0) {
            cancelHandler = completedContinuation.cancelHandler;
        }
        ErrorHandlerBase newCancelHandler = cancelHandler;
        UnaryFunction<Throwable, Unit> onCancellation = completedContinuation.onCancellation;
        Object idempotentResume = completedContinuation.idempotentResume;
        Throwable cancelCause = cancellationException;
        if ((i & 16) != 0) {
            cancelCause = completedContinuation.cancelCause;
        }
        return new CompletedContinuation(result, newCancelHandler, onCancellation, idempotentResume, cancelCause);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedContinuation)) {
            return false;
        }
        CompletedContinuation completedContinuation = (CompletedContinuation) obj;
        // Intrinsics.areEqual is null-safe, so two null fields count as equal.
        return Intrinsics.areEqual(this.result, completedContinuation.result) && Intrinsics.areEqual(this.cancelHandler, completedContinuation.cancelHandler) && Intrinsics.areEqual(this.onCancellation, completedContinuation.onCancellation) && Intrinsics.areEqual(this.idempotentResume, completedContinuation.idempotentResume) && Intrinsics.areEqual(this.cancelCause, completedContinuation.cancelCause);
    }

    @Override
    public final int hashCode() {
        Object result = this.result;
        // A 31-based polynomial over the five fields in declaration order, with null fields adding
        // 0, which keeps hashCode consistent with equals.
        int hashCode = (result == null ? 0 : result.hashCode()) * 31;
        ErrorHandlerBase cancelHandler = this.cancelHandler;
        int hashCode2 = (hashCode + (cancelHandler == null ? 0 : cancelHandler.hashCode())) * 31;
        UnaryFunction<Throwable, Unit> onCancellation = this.onCancellation;
        int hashCode3 = (hashCode2 + (onCancellation == null ? 0 : onCancellation.hashCode())) * 31;
        Object idempotentResume = this.idempotentResume;
        int hashCode4 = (hashCode3 + (idempotentResume == null ? 0 : idempotentResume.hashCode())) * 31;
        Throwable th = this.cancelCause;
        return hashCode4 + (th != null ? th.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Gives data-class style text such as CompletedContinuation(result=...,
        // cancelHandler=null, ...).
        StringBuilder u = new StringBuilder("CompletedContinuation(result=");
        u.append(this.result);
        u.append(", cancelHandler=");
        u.append(this.cancelHandler);
        u.append(", onCancellation=");
        u.append(this.onCancellation);
        u.append(", idempotentResume=");
        u.append(this.idempotentResume);
        u.append(", cancelCause=");
        u.append(this.cancelCause);
        u.append(')');
        return u.toString();
    }
}
