/*
 * Mutable record of a millisecond timestamp and a count, both zero on creation; the int
 * constructor ignores its argument.
 */
package app.media;

public final class SizeRecord {
   public long timestampMillis;
   public int count;

   public SizeRecord() {
   }

   public SizeRecord(int ignored) {
   }
}
