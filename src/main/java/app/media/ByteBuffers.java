/*
 * Gives a codec a byte array that grows as it writes, kept in a CodecContext that carries the
 * array, its write position (pos), its read position (readPos), the eof flag and work fields
 * across calls. ensureBuffer is called before a write: the first call allocates 8192 bytes and
 * resets both positions, and a later call that would pass the end doubles the array once and keeps
 * the old contents.
 */
package app.media;

import java.util.Arrays;

public abstract class ByteBuffers {

   public static byte[] ensureBuffer(int size, CodecContext ctx) {
      byte[] buffer = ctx.buffer;
      // A new array is made only when none exists or when pos + size passes the end; for example,
      // length 8192, pos 8000 and size 300 give 8300, so the array grows to 16384.
      if (buffer == null || buffer.length < ctx.pos + size) {
         if (buffer == null) {
            ctx.buffer = new byte[8192];
            ctx.pos = 0;
            ctx.readPos = 0;
         } else {
            byte[] old = buffer;
            int newSize = old.length * 2;
            byte[] dest = new byte[newSize];
            System.arraycopy(old, 0, dest, 0, old.length);
            ctx.buffer = dest;
         }

         // The local variable is reloaded because either branch replaced ctx.buffer with a new
         // array.
         buffer = ctx.buffer;
      }

      return buffer;
   }

   public static final class CodecContext {
      public int modulus;
      public int ibitWorkArea;
      public int readPos;
      public int pos;
      public boolean eof;
      public byte[] buffer;

      @Override
      public final String toString() {
         // currentLinePos and lbitWorkArea have no fields here, so the text always shows 0 for
         // them.
         return CodecContext.class.getSimpleName()
                 + "[buffer="
                 + Arrays.toString(this.buffer)
                 + ", currentLinePos="
                 + 0
                 + ", eof="
                 + this.eof
                 + ", ibitWorkArea="
                 + this.ibitWorkArea
                 + ", lbitWorkArea="
                 + 0
                 + ", modulus="
                 + this.modulus
                 + ", pos="
                 + this.pos
                 + ", readPos="
                 + this.readPos
                 + "]";
      }
   }
}
