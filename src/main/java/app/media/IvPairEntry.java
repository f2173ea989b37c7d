/*
 * Stores an initialization vector together with optional key/value pairs, and reports their
 * encoded size. createPair picks the narrowest of twelve pair classes for a given int key and long
 * value: a byte, short or int key combined with a byte, short, int or long value. Every pair class
 * exposes its key through clear() and its value through getValue(). BasePair gives all of them
 * shared equality and text, so entries compare by iv bytes and by pairs of matching class and
 * contents.
 */
package app.media;

import java.util.Arrays;

/**
 * An entry holding an initialization vector and a list of key/value pairs. Each pair is stored in
 * the smallest key and value types that fit.
 */
public final class IvPairEntry {

	/**
	 * Read access to one pair: clear() yields the key and getValue() the value, each widened from
	 * its stored field.
	 */
	public interface Pair2 {

		long getValue();

		int clear();

	}

	/**
	 * Tests only upper bounds. The key is checked against the Byte and then the Short maximum, and
	 * the value against the Byte, Short and then Integer maximum, moving to the next wider type on
	 * each failure. Key 5 with value 300 gives a ByteShortPair, and key 200 with value 70000 gives
	 * a ShortIntPair. Any value above Integer.MAX_VALUE lands in a Long variant.
	 */
	public static BasePair createPair(int key, long value) {
		if(key <= Byte.MAX_VALUE) {
			if(value <= Byte.MAX_VALUE) {
				final ByteBytePair pair = new ByteBytePair();
				pair.key = (byte) key;
				pair.value = (byte) value;
				return pair;
			} else if(value <= Short.MAX_VALUE) {
				final ByteShortPair pair = new ByteShortPair();
				pair.key = (byte) key;
				pair.value = (short) value;
				return pair;
			} else if(value <= Integer.MAX_VALUE) {
				final ByteIntPair pair = new ByteIntPair();
				pair.key = (byte) key;
				pair.value = (int) value;
				return pair;
			} else {
				final ByteLongPair pair = new ByteLongPair();
				pair.key = (byte) key;
				pair.value = value;
				return pair;
			}
		} else if(key <= Short.MAX_VALUE) {
			if(value <= Byte.MAX_VALUE) {
				final ShortBytePair pair = new ShortBytePair();
				pair.key = (short) key;
				pair.value = (byte) value;
				return pair;
			} else if(value <= Short.MAX_VALUE) {
				final ShortShortPair pair = new ShortShortPair();
				pair.key = (short) key;
				pair.value = (short) value;
				return pair;
			} else if(value <= Integer.MAX_VALUE) {
				final ShortIntPair pair = new ShortIntPair();
				pair.key = (short) key;
				pair.value = (int) value;
				return pair;
			} else {
				final ShortLongPair pair = new ShortLongPair();
				pair.key = (short) key;
				pair.value = value;
				return pair;
			}
		} else {
			if(value <= Byte.MAX_VALUE) {
				final IntBytePair pair = new IntBytePair();
				pair.key = key;
				pair.value = (byte) value;
				return pair;
			} else if(value <= Short.MAX_VALUE) {
				final IntShortPair pair = new IntShortPair();
				pair.key = key;
				pair.value = (short) value;
				return pair;
			} else if(value <= Integer.MAX_VALUE) {
				final IntIntPair pair = new IntIntPair();
				pair.key = key;
				pair.value = (int) value;
				return pair;
			} else {
				final IntLongPair pair = new IntLongPair();
				pair.key = key;
				pair.value = value;
				return pair;
			}
		}
	}

	/**
	 * The initialization vector.
	 */
	public byte[] iv = new byte[0];

	/**
	 * The key/value pairs of this entry.
	 */
	public Pair2[] pairs = null;

	/**
	 * Returns the length of the initialization vector, plus two and six per pair when there are
	 * pairs.
	 */
	public int encodedLength() {
		// For example, a 16-byte iv with three pairs gives 16 + 2 + 3 * 6 = 36; with pairs null or
		// empty the result stays 16.
		int count = iv.length;
		if (pairs != null && pairs.length > 0) {
			count += 2;
			count += pairs.length * 6;
		}
		return count;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || IvPairEntry.class != o.getClass()) return false;

		IvPairEntry otherEntry = (IvPairEntry) o;
		if (!Arrays.equals(iv, otherEntry.iv)) {
			return false;
		}
		// Arrays.equals calls BasePair.equals element by element, so pairs with the same key and
		// value but different classes, such as ByteBytePair and ShortShortPair, make the entries
		// unequal. Two null arrays count as equal.
		if (!Arrays.equals(pairs, otherEntry.pairs)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int result = iv != null ? Arrays.hashCode(iv) : 0;
		// Folds the pair array hash into the iv hash with 31 * result, covering the same two
		// fields that equals compares.
		result = 31 * result + (pairs != null ? Arrays.hashCode(pairs) : 0);
		return result;
	}

	@Override
	public String toString() {
		return "Entry{" + "iv=" + ByteUtils.toHexString(0, iv) + ", pairs=" + Arrays.toString(pairs) + '}';
	}

	/**
	 * Base of every concrete pair; equals and toString are final, so all variants share them.
	 */
	public abstract static class BasePair implements Pair2 {

		@Override
		public final boolean equals(Object o) {
			if(this == o) return true;
			// Comparing getClass() instead of using instanceof limits equality to pairs of the
			// same storage variant.
			if(o == null || getClass() != o.getClass()) return false;
			final Pair2 o1 = (Pair2) o;
			if(clear() != o1.clear()) return false;
			return getValue() == o1.getValue();
		}

		@Override
		public final String toString() {
			// Prints as P(key|value), for example P(5|300).
			return "P(" + clear() + "|" + getValue() + ")";
		}
	}

	public static final class ByteBytePair extends BasePair {

		/**
		 * Used by createPair when both the key and the value are at most Byte.MAX_VALUE.
		 */
		public byte key, value;

		@Override
		public long getValue() {
			return value;
		}

		@Override
		public int clear() {
			return key;
		}
	}

	public static final class ByteShortPair extends BasePair {

		public byte key;
		public short value;

		@Override
		public long getValue() {
			return value;
		}

		@Override
		public int clear() {
			return key;
		}
	}

	public static final class ByteIntPair extends BasePair {

		public byte key;
		public int value;

		@Override
		public long getValue() {
			return value;
		}

		@Override
		public int clear() {
			return key;
		}
	}

	public static final class ByteLongPair extends BasePair {

		public byte key;
		public long value;

		@Override
		public long getValue() {
			return value;
		}

		@Override
		public int clear() {
			return key;
		}
	}

	public static final class ShortBytePair extends BasePair {

		public short key;
		public byte value;

		@Override
		public long getValue() {
			return value;
		}

		@Override
		public int clear() {
			return key;
		}
	}

	public static final class ShortShortPair extends BasePair {

		public short key;
		public short value;

		@Override
		public long getValue() {
			return value;
		}

		@Override
		public int clear() {
			return key;
		}
	}

	public static final class ShortIntPair extends BasePair {

		public short key;
		public int value;

		@Override
		public long getValue() {
			return value;
		}

		@Override
		public int clear() {
			return key;
		}
	}

	public static final class ShortLongPair extends BasePair {

		public short key;
		public long value;

		@Override
		public long getValue() {
			return value;
		}

		@Override
		public int clear() {
			return key;
		}
	}

	public static final class IntBytePair extends BasePair {

		public int key;
		public byte value;

		@Override
		public long getValue() {
			return value;
		}

		@Override
		public int clear() {
			return key;
		}
	}

	public static final class IntShortPair extends BasePair {

		public int key;
		public short value;

		@Override
		public long getValue() {
			return value;
		}

		@Override
		public int clear() {
			return key;
		}
	}

	public static final class IntIntPair extends BasePair {

		public int key, value;

		@Override
		public long getValue() {
			return value;
		}

		@Override
		public int clear() {
			return key;
		}
	}

	public static final class IntLongPair extends BasePair {

		public int key;
		public long value;

		@Override
		public long getValue() {
			return value;
		}

		@Override
		public int clear() {
			return key;
		}
	}
}
