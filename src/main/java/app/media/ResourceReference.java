package app.media;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

/**
 * Reference-counted handle to a shared resource. The resource is released when the last handle to
 * it is closed.
 */
public final class ResourceReference<T> implements Cloneable, Closeable {

	// Keeps the shared instance that counts the references and releases the resource.
	public final SharedReference<T> mSharedReference; // GuardedBy(this)

	// Keeps track of whether this reference has been closed.
	public boolean mIsClosed; // GuardedBy(this)

	// Releases a wrapped Closeable by closing it.
	public static final ValueList<Closeable> CLOSER =
			new ValueList<Closeable>() {
				// Swallows IOException so releasing a Closeable never makes close() throw.
				@Override
				public void release(Closeable value) {
					try {
						value.close();
					} catch (IOException ioe) {
						// ignore
					}
				}
			};

	/**
	 * Wraps a closeable resource. When this reference is discarded the resource is closed. Returns
	 * null if the resource is null.
	 */
	public static <T extends Closeable> ResourceReference<T> wrapCloseable(T resource) {
		// return null if getting a reference for null
		if (resource == null) {
			return null;
		}
		// The unchecked cast holds because CLOSER accepts any Closeable.
		return new ResourceReference<>(resource, (ValueList<T>) CLOSER);
	}

	/**
	 * Wraps an object of an arbitrary class with a custom ValueList that releases it.
	 * Returns null if and only if the object is null.
	 */
	public static <T> ResourceReference<T> wrapWithReleaser(T object, ValueList<T> valueList) {
		return object == null ? null : new ResourceReference<>(object, valueList);
	}

	/**
	 * Creates another reference to an existing shared instance, incrementing its reference count.
	 */
	public ResourceReference(SharedReference<T> sharedReference) {
		mIsClosed = false;
		mSharedReference = sharedReference;
		synchronized (sharedReference) {
			// A count of zero or less means the resource was already released, so this throws
			// rather than reviving it. A live count of 1 becomes 2.
			int count = sharedReference.refCount;
			if (count <= 0) {
				throw new SharedReference.NullSharedReferenceException();
			}
			sharedReference.refCount = count + 1;
		}
	}

	/**
	 * Constructs a reference wrapping and managing an object of an arbitrary class
	 * with the custom ValueList.
	 */
	public ResourceReference(T t, ValueList<T> valueList) {
		mIsClosed = false;
		mSharedReference = new SharedReference<>(t, valueList);
	}

	/**
	 * Closes this reference. When no other reference uses the shared instance, the resource is
	 * released. Subsequent calls to {@code close()} have no effect.
	 */
	@Override
	public void close() {
		// Only the first caller gets past this flag, so one handle decrements the shared count at
		// most once.
		synchronized (this) {
			if (mIsClosed) {
				return;
			}
			mIsClosed = true;
		}
		SharedReference<T> shared = mSharedReference;
		int remaining;
		// The count lives in the shared instance, so it is locked there, not on this handle.
		synchronized (shared) {
			int count = shared.refCount;
			if (count <= 0) {
				throw new SharedReference.NullSharedReferenceException();
			}
			Preconditions.checkArgument(count > 0);
			remaining = --shared.refCount;
		}
		// Only the close that takes the count to zero releases. The value is taken and nulled
		// under the lock, then released outside it.
		if (remaining == 0) {
			Object value;
			synchronized (shared) {
				value = shared.referent;
				shared.referent = null;
			}
			shared.releaser.release((T) value);
			// Decrement the count of live objects for this value.
			IdentityHashMap liveObjects = SharedReference.refCounts;
			synchronized (liveObjects) {
				Integer liveCount = (Integer) liveObjects.get(value);
				// A value missing from the live-object map is only logged at level 6. A count of 1
				// removes the entry so the map stops holding the value.
				if (liveCount == null) {
					Class type = value.getClass();
					if (LogSettings.INSTANCE.isLoggable(6)) {
						LogSettings.log(6, "SharedReference", "No entry in sLiveObjects for value of type " + type);
					}
				} else if (liveCount.intValue() == 1) {
					liveObjects.remove(value);
				} else {
					liveObjects.put(value, liveCount.intValue() - 1);
				}
			}
		}
	}

	// This finalize method represents a safety net in case this reference is not closed.
	@Override
	public final void finalize() throws Throwable {
		try {
			synchronized (this) {
				if (mIsClosed) {
					return; // already closed
				}
			}
			// Identity hashes, printed with %x, tell handles and shared instances apart in the
			// warning.
			Integer thisHash = System.identityHashCode(this);
			Integer sharedHash = System.identityHashCode(mSharedReference);
			SharedReference<T> shared = mSharedReference;
			Object value;
			synchronized (shared) {
				value = shared.referent;
			}
			Object[] args = {thisHash, sharedHash, value.getClass().getSimpleName()};
			if (LogSettings.INSTANCE.isLoggable(5)) {
				LogSettings.log(5, ResourceReference.class.getSimpleName(),
						String.format(null, "Finalized without closing: %x %x (type = %s)", args));
			}

			close(); // this will initiate releasing the resource if necessary
		} finally {
			super.finalize();
		}
	}

	/**
	 * Returns a new reference to the same shared instance.
	 */
	@Override
	public synchronized ResourceReference<T> clone() {
		// Synchronized on this handle, so close() on it cannot run between the validity check and
		// the increment.
		Preconditions.checkState(isValid());
		return new ResourceReference<>(mSharedReference);
	}

	/**
	 * Gets the underlying object managed by this reference.
	 */
	public synchronized T get() {
		Preconditions.checkState(!mIsClosed);
		SharedReference<T> shared = mSharedReference;
		Object value;
		synchronized (shared) {
			value = shared.referent;
		}
		return (T) value;
	}

	/**
	 * Determines whether this instance is valid or not.
	 */
	public synchronized boolean isValid() {
		return !mIsClosed;
	}

	/**
	 * Internal + convenience API. A static utility method that returns true if the reference passed
	 * in is a non-null reference to a resource that has not been closed. False otherwise.
	 */
	public static boolean isValid(ResourceReference<?> ref) {
		return ref != null && ref.isValid();
	}

	/**
	 * Convenience API. A static utility method that closes the reference passed in. Useful for
	 * closing a reference that might be null.
	 */
	public static void closeSafely(ResourceReference<?> ref) {
		if (ref != null) {
			ref.close();
		}
	}

	/**
	 * Convenience API. A static utility method that closes all references passed in. Useful to call
	 * from finally block to make sure all references are closed properly.
	 */
	public static void closeSafely(Iterable<? extends ResourceReference<?>> refs) {
		// A null collection is ignored. Null elements inside it are skipped by closeSafely(ref).
		if (refs == null) {
			return;
		}
		for (ResourceReference<?> ref : refs) {
			closeSafely(ref);
		}
	}

	/**
	 * Convenience API. A static utility method that returns a copy of the reference passed in, or null
	 * if the reference passed in is null or already closed.
	 */
	public static <T> ResourceReference<T> cloneOrNull(ResourceReference<T> ref) {
		ResourceReference<T> copy = null;
		if (ref != null) {
			// Holding the monitor keeps the isValid check and the clone together. clone re-enters
			// the same monitor.
			synchronized (ref) {
				if (ref.isValid()) {
					copy = ref.clone();
				}
			}
		}
		return copy;
	}

	/**
	 * Returns a null-safe copy of the list of refs provided by cloning individual refs.
	 */
	public static <T> ArrayList<ResourceReference<T>> cloneOrNull(
			Collection<ResourceReference<T>> refs) {
		if (refs == null) {
			return null;
		}
		ArrayList<ResourceReference<T>> newRefs = new ArrayList<>(refs.size());
		for (ResourceReference<T> ref : refs) {
			// Null or closed refs become null entries, so the result keeps the input's size and
			// order.
			newRefs.add(cloneOrNull(ref));
		}
		return newRefs;
	}

}
