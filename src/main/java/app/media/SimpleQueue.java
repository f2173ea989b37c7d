/*
 * Minimal queue contract of offer, poll, clear and an emptiness check.
 */
package app.media;

public interface SimpleQueue<T> {
	boolean offer(T value);

	T poll();

	void clear();

	boolean isEmpty();
}
