/*
 * Resumes a wrapped continuation with its coroutine context installed on the current thread, then
 * puts the previous thread context back. threadLocal2 holds a pending (context, value) pair.
 * afterResume restores that pair before resuming, and clearLocalIfSet consumes it to decide
 * whether the final restore happens.
 */
package app.media;

import kotlin.Unit;

public final class ScopedContinuation<T> extends ResumableContinuation<T> {
	public ThreadLocal<kotlin.Pair<CoroutineContext, Object>> threadLocal2;

	// Not meant to be used: always fails.
	public ScopedContinuation() {
		super(null, null);
		throw new NullPointerException();
	}

	public ScopedContinuation(CoroutineContext context, Continuation<? super T> continuation) {
		super(context, continuation);
	}

	@Override
	public final void afterResume(Object result) {
		ThreadLocal<kotlin.Pair<CoroutineContext, Object>> local = threadLocal2;
		kotlin.Pair<CoroutineContext, Object> ctxValue = local.get();
		if (ctxValue != null){
			ThreadContextUtils.restoreThreadContext(ctxValue.component1(), ctxValue.component2());
			local.set(null);
		}
		Object value = CommandSender.recoverResult(result);
		Continuation<T> cont = continuation;
		CoroutineContext ctx = cont.getContext();
		Object oldValue = ThreadContextUtils.updateThreadContext(ctx, null);
		ScopedContinuation<?> caller = oldValue != ThreadContextUtils.UNDEFINED /* NB: must be reference equality */ ? CoroutineContextUtils.attachStackTraceRecord(cont, ctx, oldValue) : null;
		try {
			cont.resumeWith(value);
			Unit unused = Unit.INSTANCE;
		} finally {
			// Restores the old value when no caller record was attached, or when the caller still
			// held a saved pair, which clearLocalIfSet then clears. Otherwise the old value is
			// left in place.
			if (caller == null || caller.clearLocalIfSet()) {
				ThreadContextUtils.restoreThreadContext(ctx, oldValue);
			}
		}
	}

	public final boolean clearLocalIfSet() {
		ThreadLocal<kotlin.Pair<CoroutineContext, Object>> local = threadLocal2;
		if (local.get() == null) {
			return (false);
		} else {
			local.set(null);
			return (true);
		}
	}

}
