/*
 * Adapts a plain OutputStream to ByteSink. write drains exactly byteCount bytes from the front of
 * a segmented Buffer2, copying one segment's readable range at a time, advancing its pos,
 * shrinking the buffer's size and recycling each emptied segment. The timeout is checked before
 * every chunk, and any checked exception from the stream is rethrown unchecked.
 */
package app.media;

import java.io.IOException;
import java.io.OutputStream;

public final class OutputStreamSink implements ByteSink {
   public final OutputStream outputStream;
   public final WriteTimeout timeout;

   public OutputStreamSink(WriteTimeout timeout, OutputStream outputStream) {
      this.timeout = timeout;
      this.outputStream = outputStream;
   }

   @Override
   public final void close() {
      try {
         this.outputStream.close();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public final void flush() throws IOException {
      this.outputStream.flush();
   }

   @Override
   public final WriteTimeout timeout() {
      return this.timeout;
   }

   @Override
   public final String toString() {
      return "sink(" + this.outputStream + ")";
   }

   @Override
   public final void write(Buffer2 source, long byteCount) {
      try {
         // byteCount must lie within 0..source.size.
         RangeChecks.checkOffsetAndCount(source.size, 0L, byteCount);

         while (byteCount > 0L) {
            this.timeout.throwIfReached();
            ByteSegment head = source.head;
            // Copies at most what the head holds; e.g. pos 0, limit 8192 and byteCount 10000 copy
            // 8192 now and 1808 from the next segment.
            int toCopy = (int) Math.min(byteCount, (long) (head.limit - head.pos));
            this.outputStream.write(head.data, head.pos, toCopy);
            head.pos += toCopy;
            long copied = (long) toCopy;
            byteCount -= copied;
            source.size -= copied;
            if (head.pos == head.limit) {
               // The next segment is taken before the empty one is recycled, so the buffer never
               // points at a recycled segment.
               source.head = head.pop();
               SegmentRecycler.recycle(head);
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows any exception, checked ones included, without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
