package app.media;

import kotlin.Unit;

import app.media.cr;
import app.media.yp;

public final class ScopedContinuation<T> extends ResumableContinuation<T> {
	public ThreadLocal<ContextPair<cr, Object>> threadLocal2;

	// Not meant to be used: always fails.
	public ScopedContinuation() {
		super(null, null);
		throw new NullPointerException();
	}

	public ScopedContinuation(cr context, yp continuation) {
		super(context, continuation);
	}

	@Override
	public final void resumeWithResult(Object result) {
		// A saved context pair is restored and cleared before resuming, so it applies only once.
		ThreadLocal<ContextPair<cr, Object>> local = threadLocal2;
		ContextPair<cr, Object> ctxValue = local.get();
		if (ctxValue != null){
			ThreadContext.restore(ctxValue.component1(), ctxValue.component2());
			local.set(null);
		}
		Object value = CommandSender.recoverResult(result);
		yp<T> cont = continuation;
		cr ctx = cont.getContext();
		Object oldValue = ThreadContext.updateThreadContext(ctx, null);
		ScopedContinuation<?> caller = oldValue != ThreadContext.UNDEFINED /* NB: must be reference equality */ ? CoroutineContextUtils.attachStackTraceRecord(cont, ctx, oldValue) : null;
		try {
			cont.resumeWith(value);
			Unit unused = Unit.INSTANCE;
		} finally {
			// Runs even if resumeWith throws. The context is restored unless a caller record was
			// found with no saved pair to clear.
			if (caller == null || caller.clearLocalIfSet()) {
				ThreadContext.restore(ctx, oldValue);
			}
		}
	}

	/**
	 * Returns whether a pair was set, clearing it if so.
	 */
	public final boolean clearLocalIfSet() {
		ThreadLocal<ContextPair<cr, Object>> local = threadLocal2;
		if (local.get() == null) {
			return (false);
		} else {
			local.set(null);
			return (true);
		}
	}

}
