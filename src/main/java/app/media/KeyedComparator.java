/*
 * Measures a cache entry by casting it to CountingMemoryCache.Entry and handing the object in its
 * valueRef to the wrapped ValueMeasurer.
 */
package app.media;

public final class KeyedComparator implements ValueMeasurer {

	public final ValueMeasurer delegate;
	
	public KeyedComparator(ValueMeasurer delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public final int measure(Object a) {
        CountingMemoryCache.Entry val = (CountingMemoryCache.Entry) a;
        return this.delegate.measure(val.valueRef.get());
	}
}
