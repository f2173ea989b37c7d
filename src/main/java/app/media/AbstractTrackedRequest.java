package app.media;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractTrackedRequest extends HeaderHolder implements Cloneable, SessionSource {
	public final AtomicBoolean cancelled;
	public final AtomicReference<Callback2> failure;

	public AbstractTrackedRequest() {
		this.cancelled = new AtomicBoolean(false);
		this.failure = new AtomicReference<>(null);
	}

	/**
	 * Stores the callback only while not cancelled; once cancelled, later calls leave the stored
	 * value unchanged.
	 */
	public final void setResultIfActive(Callback2 r) {
		if (!this.cancelled.get()) {
			this.failure.set(r);
		}

	}

	public final boolean isCancelled() {
		return this.cancelled.get();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone() copies field references; headers and params are then reassigned from
		// Args.cloneObject.
		HeaderHolder copy = (AbstractTrackedRequest)super.clone();
		copy.headers = (HeaderGroup)Args.cloneObject(this.headers);
		copy.params = (HttpParams)Args.cloneObject(this.params);
		return copy;
	}

}
