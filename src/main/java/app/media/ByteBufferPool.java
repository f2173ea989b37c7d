/*
 * Hands out native-order direct ByteBuffers, creating new ones until maxBuffers exist and
 * otherwise reusing queued ones. obtain gives a buffer one reference, and retain and release
 * adjust that count under the refCounts lock. The release that reaches zero passes the buffer to
 * recycle, which queues it and forgets its count.
 */
package app.media;

import android.util.SparseIntArray;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.AbstractQueue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// Pool of direct buffers; handed-out buffers are reference counted by identity hash.
public final class ByteBufferPool {
   public final int maxBuffers;
   public final int bufferSize;
   public int allocatedBuffers;
   /**
    * Unbounded when maxBuffers is 0, otherwise an ArrayBlockingQueue of that capacity, whose offer
    * drops buffers once it is full.
    */
   public final AbstractQueue freeBuffers;
   /**
    * Maps the identity hash of each handed-out buffer to its count; every access in this class is
    * made under this map's own lock.
    */
   public final SparseIntArray refCounts;

   public ByteBufferPool(int maxBuffers, int bufferSize) {
      this.maxBuffers = maxBuffers;
      this.bufferSize = bufferSize;
      this.allocatedBuffers = 0;
      if (maxBuffers == 0) {
         this.freeBuffers = new LinkedBlockingQueue();
      } else {
         this.freeBuffers = new ArrayBlockingQueue(maxBuffers);
      }

      this.refCounts = new SparseIntArray();
   }

   public final void recycle(ByteBuffer buffer) {
      ((BlockingQueue)this.freeBuffers).offer(buffer);
      synchronized (this.refCounts) {
         this.refCounts.delete(System.identityHashCode(buffer));
      }
   }

   public final ByteBuffer obtain(int capacity) {
      ByteBuffer buffer;
      // New buffers are made only while nothing is free and the limit allows; otherwise the poll
      // does not wait and yields null on an empty queue.
      if (this.freeBuffers.isEmpty() && (this.maxBuffers == 0 || this.allocatedBuffers < this.maxBuffers)) {
         // grow the default size by doubling until the request fits
         int size = this.bufferSize;
         // Example: bufferSize 4096 and capacity 10000 double to 8192 then 16384; a capacity of
         // 4096 or less keeps 4096.
         if (capacity > size) {
            do {
               size *= 2;
            } while (size < capacity);
         }
         buffer = ByteBuffer.allocateDirect(size);
         buffer.order(ByteOrder.nativeOrder());
         this.allocatedBuffers++;
      } else {
         buffer = null;
         try {
            buffer = (ByteBuffer)((BlockingQueue)this.freeBuffers).poll(0L, TimeUnit.MILLISECONDS);
         } catch (Exception e) {
         }
      }

      if (buffer != null) {
         if (capacity > buffer.capacity()) {
            // a pooled buffer that is too small is replaced by a larger one
            int newCapacity = buffer.capacity();
            // Example: a 4096-byte pooled buffer asked for 5000 becomes a new 8192-byte buffer,
            // and allocatedBuffers is not changed.
            do {
               newCapacity *= 2;
            } while (newCapacity < capacity);
            buffer.capacity();
            buffer = ByteBuffer.allocateDirect(newCapacity);
            buffer.order(ByteOrder.nativeOrder());
         }
         ((Buffer)buffer).clear();
      }

      synchronized (this.refCounts) {
         // Each obtained buffer starts at one reference, replacing any count already stored under
         // the same hash.
         this.refCounts.put(System.identityHashCode(buffer), 1);
         return buffer;
      }
   }

   public final void retain(ByteBuffer buffer) {
      synchronized (this.refCounts) {
         int key = System.identityHashCode(buffer);
         // Buffers with no count, never obtained or already recycled, are ignored here and in
         // release.
         if (this.refCounts.get(key, -1) != -1) {
            int count = this.refCounts.get(key) + 1;
            this.refCounts.put(key, count);
            return;
         }
         System.identityHashCode(buffer);
      }
   }

   public final void release(ByteBuffer buffer) {
      synchronized (this.refCounts) {
         int key = System.identityHashCode(buffer);
         if (this.refCounts.get(key, -1) != -1) {
            int count = this.refCounts.get(key) - 1;
            if (count == 0) {
               this.recycle(buffer);
            } else {
               this.refCounts.put(key, count);
            }
            return;
         }
         System.identityHashCode(buffer);
      }
   }
}
