/*
 * Runs work on cached single-thread workers that are handed out, returned and later evicted.
 * createWorker wraps the current ExpiringPool in an EventLoopWorker. That wrapper takes a returned
 * CachedWorker from the pool's queue, or creates one and records it in allWorkers. Disposing the
 * EventLoopWorker disposes its task set, stamps the CachedWorker with an expiry time and queues it
 * again for reuse. Each ExpiringPool built with a time unit runs an evictor on its own thread,
 * which drops queued workers whose expiry has passed. Keep-alive time and thread priority come
 * from system properties read once in the static initializer.
 */
package app.media;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Scheduler that creates and caches a set of thread pools for I/O tasks and reuses
 * them if possible.
 */
public final class IoScheduler extends Scheduler {
	
	/**
	 * Handed out when the pool's allWorkers set is already disposed; the static block disposes it
	 * as soon as it is built.
	 */
	public static final CachedWorker SHUTDOWN_WORKER;
	public static final NamedThreadFactory THREAD_FACTORY;

	static final String KEY_KEEP_ALIVE_TIME = "rx2.io-keep-alive-time";
	static final long KEEP_ALIVE_TIME_DEFAULT = 60;
	public static final long KEEP_ALIVE_TIME;

	public static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

	/**
	 * Built with no time unit, so it has zero keep-alive and no evictor; the pool reference starts
	 * at this value before a live pool replaces it.
	 */
	public static final ExpiringPool NONE;

	public static final NamedThreadFactory EVICTOR_THREAD_FACTORY;

	public static final class CachedWorker extends ScheduledWorker {
		/**
		 * System.nanoTime value after which the evictor may drop this worker; it stays 0 until the
		 * worker is first released.
		 */
		public long expirationTime;
		public CachedWorker(ThreadFactory threadFactory) {
			super(threadFactory);
			this.expirationTime = 0L;
		}
	}

	/** The name of the system property for setting the thread priority for this Scheduler. */
	static final String KEY_IO_PRIORITY = "rx2.io-priority";

	/**
	 * Worker that schedules tasks on a cached thread worker.
	 * <p>
	 * Keeps track of the scheduled tasks for the clean-up.
	 */
	public static final class EventLoopWorker extends Worker {

		public final CompositeDisposable2 tasks;
		
		public final ExpiringPool expiringPool;

		public final CachedWorker threadWorker;
		
		/**
		 * Lets dispose run only once, so a second call cannot queue the same CachedWorker twice.
		 */
		public final AtomicBoolean disposed = new AtomicBoolean();

		public EventLoopWorker(ExpiringPool expiringPool) {
			this.expiringPool = expiringPool;
			this.tasks = new CompositeDisposable2();
			CachedWorker cachedWorker;
			if (!expiringPool.allWorkers.disposed) {
				// reuse a released worker if one is queued, otherwise create and track a new one
				do {
					if (expiringPool.expiringWorkers.isEmpty()) {
						cachedWorker = new CachedWorker(expiringPool.threadFactory);
						expiringPool.allWorkers.add(cachedWorker);
						break;
					}
					// poll returns null if another thread took the last queued worker after the
					// isEmpty check, and then the loop checks again.
					cachedWorker = expiringPool.expiringWorkers.poll();
				} while (cachedWorker == null);
			} else {
				cachedWorker = SHUTDOWN_WORKER;
			}
			this.threadWorker = cachedWorker;
		}

		@Override
		public void dispose() {
			if (disposed.compareAndSet(false, true)) {
				tasks.dispose();

				// release the worker _after_ the task set is disposed
				threadWorker.expirationTime = System.nanoTime() + expiringPool.keepAliveNanos;
				expiringPool.expiringWorkers.offer(threadWorker);
			}
		}

		@Override
		public boolean isDisposed() {
			return disposed.get();
		}

		@Override
		public Disposable scheduleDelayed(final Runnable action, long delayTime, TimeUnit unit) {
			// Once the task set is disposed, scheduling returns the shared empty disposable
			// instead of reaching the worker.
			if (tasks.disposed) {
				return EmptyDisposable3.INSTANCE;
			}

			return threadWorker.scheduleActual(action, delayTime, unit, tasks);
		}
	}

	public IoScheduler() {
		// The reference starts at NONE and is swapped for a fresh pool. If it no longer holds
		// NONE, the new pool is shut down: its workers are disposed, its evictor task is cancelled
		// and its executor is stopped.
		this.pool = new AtomicReference<ExpiringPool>(NONE);
		ExpiringPool update = new ExpiringPool(KEEP_ALIVE_TIME, KEEP_ALIVE_UNIT, THREAD_FACTORY);
		do {
			if (pool.compareAndSet(NONE, update)) {
				return;
			}
		} while (pool.get() == NONE);
		update.allWorkers.dispose();
		Future future = update.evictorTask;
		if (future != null) {
			future.cancel(true);
		}
		ExecutorService service = update.evictor;
		if (service != null) {
			service.shutdownNow();
		}
	}
	
	public final AtomicReference<ExpiringPool> pool;

	@Override
	public Worker createWorker() {
		return new EventLoopWorker(pool.get());
	}

	static {
		// Without the rx2.io-keep-alive-time property, keep-alive is 60 seconds, so released
		// workers expire after 60,000,000,000 ns.
		long keepAliveTime = Long.getLong(KEY_KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_DEFAULT);
		KEEP_ALIVE_TIME = keepAliveTime;

		SHUTDOWN_WORKER = new CachedWorker(new NamedThreadFactory("RxCachedThreadSchedulerShutdown"));
		SHUTDOWN_WORKER.dispose();

		// The priority is clamped to the Thread.MIN_PRIORITY–Thread.MAX_PRIORITY range, so a
		// property value of 15 becomes 10 and 0 becomes 1.
		int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
				Integer.getInteger(KEY_IO_PRIORITY, Thread.NORM_PRIORITY)));

		THREAD_FACTORY = new NamedThreadFactory("RxCachedThreadScheduler", priority);

		EVICTOR_THREAD_FACTORY = new NamedThreadFactory("RxCachedWorkerPoolEvictor", priority);

		// Its allWorkers set is disposed here, so an EventLoopWorker made from NONE gets
		// SHUTDOWN_WORKER.
		NONE = new ExpiringPool(0, null, THREAD_FACTORY);
		NONE.allWorkers.dispose();
		Future future = NONE.evictorTask;
		if (future != null) {
			future.cancel(true);
		}
		ExecutorService service = NONE.evictor;
		if (service != null) {
			service.shutdownNow();
		}
	}

	public static final class ExpiringPool implements Runnable {
		
		public final ConcurrentLinkedQueue<CachedWorker> expiringWorkers;
		
		public final CompositeDisposable2 allWorkers;
		
		public final long keepAliveNanos;

		public final ThreadFactory threadFactory;
		
		public final ScheduledExecutorService evictor;

		public final ScheduledFuture evictorTask;
		
		public ExpiringPool(long keepAliveTime, TimeUnit unit, ThreadFactory threadFactory) {
			// A null unit gives zero keep-alive. Otherwise, for example, 60 SECONDS becomes
			// 60,000,000,000 ns, which sets both the worker expiry and the evictor's delay.
			this.keepAliveNanos = unit != null ? unit.toNanos(keepAliveTime) : 0L;
			this.expiringWorkers = new ConcurrentLinkedQueue<CachedWorker>();
			this.allWorkers = new CompositeDisposable2();
			this.threadFactory = threadFactory;

			ScheduledExecutorService evictor = null;
			ScheduledFuture evictorTask = null;

			if (unit != null) {
				evictor = Executors.newScheduledThreadPool(1, EVICTOR_THREAD_FACTORY);
				// The first eviction runs one keep-alive after construction, and each later one
				// starts one keep-alive after the previous run ends.
				evictorTask = evictor.scheduleWithFixedDelay(this, this.keepAliveNanos, this.keepAliveNanos, TimeUnit.NANOSECONDS);
			}

			this.evictor = evictor;
			this.evictorTask = evictorTask;
		}

		@Override
		public void run() {
			if (expiringWorkers.isEmpty()) {
				return;
			}

			final long currentTimestamp = System.nanoTime();

			for (CachedWorker threadWorker : expiringWorkers) {
				if (threadWorker.expirationTime <= currentTimestamp) {
					// Only a worker this thread actually removed is deleted from allWorkers; false
					// means an EventLoopWorker polled it first.
					if (expiringWorkers.remove(threadWorker)) {
						allWorkers.delete(threadWorker);
					}
				} else {
					// Queue is ordered with the worker that will expire first in the beginning, so when we
					// find a non-expired worker we can stop evicting.
					break;
				}
			}
		}
	}
}
