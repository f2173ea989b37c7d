/*
 * Defers subscribing to a source until a scheduler runs the subscription task. The downstream gets
 * its Disposable first, then the task is scheduled; disposing cancels both the scheduled task and
 * any upstream subscription. Results and errors pass straight through to the downstream on
 * whatever thread the source emits them.
 */
package app.media;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleSubscribeOn<T> extends AbstractObservable2<T> {

	public final Publisher<? extends T> source;
	public final Scheduler scheduler;

	public SingleSubscribeOn(Publisher<? extends T> source, Scheduler scheduler) {
		this.source = source;
		this.scheduler = scheduler;
	}

	@Override
	public final void subscribeActual(ResultObserver2<? super T> observer) {
		SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer, source);
		// onSubscribe comes before scheduling, so the downstream can dispose before the source is
		// ever subscribed.
		observer.onSubscribe(parent);
		Disposable d = scheduler.scheduleDirect(parent);
		// Storing the scheduler's Disposable lets dispose() cancel a task that has not run yet.
		parent.task.replace(d);
	}

	/**
	 * The AtomicReference value is the upstream Disposable, set once in onSubscribe; task holds
	 * the scheduled work.
	 */
	public static final class SubscribeOnObserver<T> 
		extends AtomicReference<Disposable>
		implements ResultObserver2<T>, Disposable, Runnable {
		private static final long serialVersionUID = 7000911171163930287L;

		final ResultObserver2<? super T> downstream;

		final Publisher<? extends T> source;

		final AtomicDisposable task;

		public SubscribeOnObserver(ResultObserver2<? super T> actual, Publisher<? extends T> source) {
			this.downstream = actual;
			this.source = source;
			this.task = new AtomicDisposable();
		}

		@Override
		public void dispose() {
			DisposableHelper.dispose(this);
			task.dispose();
		}

		@Override
		public boolean isDisposed() {
			// Reports only the upstream reference, not the state of the scheduled task.
			return DisposableHelper.isDisposed(get());
		}

		@Override
		public void onError(Throwable e) {
			downstream.onError(e);
		}

		@Override
		public void onSubscribe(Disposable d) {
			DisposableHelper.setOnce(this, d);
		}

		@Override
		public void onSuccess(T t) {
			downstream.onSuccess(t);
		}

		@Override
		public void run() {
			// Runs on the scheduler's thread, so the source is subscribed there.
			source.subscribe2(this);
		}
	}

}
