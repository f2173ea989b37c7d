/*
 * Holds either a chain of small object arrays (mode 0) or a typed array with its length for
 * element-wise comparison (mode 1); the constructor used fixes the mode. In mode 0 each chunk has
 * five slots, four for values and the last for the link to the next chunk, and add appends to the
 * current chunk. In mode 1 equals tests against another array of the stored class and length, not
 * against another ChunkedArray.
 */
package app.media;

import java.io.Serializable;
import java.lang.reflect.Array;

public final class ChunkedArray
{
	/**
	 * Mode 0: the first chunk of the chain; mode 1: the Class an argument must be an instance of
	 * in equals.
	 */
	public final Serializable array;
	public int size;
	public Object current;
	public final int mode;

	@Override
	public boolean equals(final Object obj) {
		switch (this.mode) {
			default: {
				return super.equals(obj);
			}
			case 1: {
				if (obj == this) {
					return true;
				}
				// Example: with a String[] of size 2, another String[] {"a", "b"} equal element by
				// element gives true; nulls at the same index also count as equal.
				if (((Class) this.array).isInstance(obj) && Array.getLength(obj) == this.size) {
					for (int i = 0; i < this.size; ++i) {
						final Object value = Array.get(this.current, i);
						final Object value2 = Array.get(obj, i);
						if (value != value2) {
							if (value == null || !value.equals(value2)) {
								return false;
							}
						}
					}
					return true;
				}
				return false;
			}
		}
	}

	public void add(final Object o) {
		// Four values fill a chunk; the fifth call stores a fresh chunk in slot 4 of the current
		// one, moves to it and restarts the count at 0.
		if (this.size == 4) {
			final Object[] array = new Object[5];
			((Object[])this.current)[4] = array;
			this.current = array;
			this.size = 0;
		}
		((Object[])this.current)[this.size++] = o;
	}

	public ChunkedArray() {
		this.mode = 0;
		this.array = new Object[5];
		this.current = this.array;
	}

	public ChunkedArray(final Class array, final int size, final Object current) {
		this.mode = 1;
		this.array = array;
		this.size = size;
		this.current = current;
	}
}
