/*
 * Reads bytes one at a time or in blocks from a ClosableByteBuffer as an InputStream, keeping its
 * own cursor in position and one saved cursor in markPosition. available() is the buffer size
 * minus the cursor, and read and skip clamp to it, so these methods never move the cursor past
 * size(). mark and reset only save and restore the cursor and ignore the read limit.
 */
package app.media;

import java.io.InputStream;

public final class BufferInputStream extends InputStream {
   public final ClosableByteBuffer buffer;
   public int position;
   public int markPosition;

   public BufferInputStream(ClosableByteBuffer buffer) {
      // The buffer must still be open when the stream is created, or Preconditions rejects the
      // argument.
      Preconditions.checkArgument(!buffer.isClosed());
      this.buffer = buffer;
      this.position = 0;
      this.markPosition = 0;
   }

   @Override
   public final int available() {
      return this.buffer.size() - this.position;
   }

   @Override
   public final int read() {
      int remaining = this.available();
      int result;
      if (remaining <= 0) {
         result = -1;
      } else {
         ClosableByteBuffer source = this.buffer;
         int index = this.position;
         this.position = index + 1;
         // Masking with 255 turns a signed byte such as -1 into 255, so data comes back as 0..255
         // and never matches the -1 end marker.
         result = source.getByte(index) & 255;
      }

      return result;
   }

   @Override
   public final int read(byte[] bytes) {
      return this.read(bytes, 0, bytes.length);
   }

   @Override
   public final int read(byte[] bytes, int offset, int length) {
      // Bad ranges throw even at end of stream: for bytes.length 10, offset 8 and length 4, 8 + 4
      // = 12 > 10 fails.
      if (offset >= 0 && length >= 0 && offset + length <= bytes.length) {
         int remaining = this.available();
         // End of stream is tested before a zero length, so a zero-length read returns -1 at the
         // end and 0 otherwise.
         if (remaining <= 0) {
            return -1;
         } else if (length <= 0) {
            return 0;
         } else {
            // This gives a short read: with 5 bytes left and length 8, 5 bytes are copied and the
            // cursor moves by 5.
            length = Math.min(remaining, length);
            ClosableByteBuffer source = this.buffer;
            int start = this.position;
            source.getBytes(start, bytes, offset, length);
            this.position += length;
            return length;
         }
      } else {
         StringBuilder message = new StringBuilder("length=");
         message.append(bytes.length);
         message.append("; regionStart=");
         message.append(offset);
         message.append("; regionLength=");
         message.append(length);
         throw new ArrayIndexOutOfBoundsException(message.toString());
      }
   }

   @Override
   public final long skip(long count) {
      Preconditions.checkArgument(count >= 0L);
      // The count is clamped to available() before the cast, so skipping 100 with 30 left moves
      // the cursor 30 and returns 30.
      int skipped = (int)Math.min(count, (long)this.available());
      this.position += skipped;
      return (long)skipped;
   }

   @Override
   public final void mark(int readLimit) {
      this.markPosition = this.position;
   }

   @Override
   public final void reset() {
      this.position = this.markPosition;
   }

   @Override
   public final boolean markSupported() {
      return true;
   }
}
