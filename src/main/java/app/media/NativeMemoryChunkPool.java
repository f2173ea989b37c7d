/*
 * Pool of NativeMemoryChunk objects built on BasePool. It allocates chunks of a requested byte
 * size, frees them by closing them, treats only open chunks as reusable, and rounds requests up to
 * bucket sizes taken from the keys of the SparseIntArray in poolParams.payload.
 */
package app.media;

import android.util.SparseIntArray;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

public final class NativeMemoryChunkPool extends BasePool {

   public final int[] bucketSizes;

   public NativeMemoryChunkPool(MemoryRegistry memoryTrimmableRegistry, BaseError poolParams, StatsTracker poolStatsTracker) {
      super(memoryTrimmableRegistry, poolParams, poolStatsTracker);

      // The payload must be a SparseIntArray; only its keys are used. Because SparseIntArray keeps
      // its keys in ascending order, bucketSizes is sorted, and getBucketedSize depends on that to
      // return the smallest fit.
      SparseIntArray bucketSizesArray = (SparseIntArray) poolParams.payload;
      this.bucketSizes = new int[bucketSizesArray.size()];

      int i = 0;
      while (true) {
         int[] sizes = this.bucketSizes;
         if (i >= sizes.length) {
            return;
         }

         sizes[i] = bucketSizesArray.keyAt(i);
         ++i;
      }
   }

   @Override
   public final boolean isReusable(Object value) {
      NativeMemoryChunk chunk = (NativeMemoryChunk) value;
      // getClass acts as an explicit null check, so a null value throws NullPointerException
      // before it is used.
      chunk.getClass();
      return !chunk.isClosed();
   }

   @Override
   public final Object allocate(int size) {
      return new NativeMemoryChunk(size);
   }

   @Override
   public final void free(Object value) {
      NativeMemoryChunk chunk = (NativeMemoryChunk) value;
      chunk.getClass();
      chunk.close();
   }

   @Override
   public final int getSize(Object value) {
      NativeMemoryChunk chunk = (NativeMemoryChunk) value;
      chunk.getClass();
      return chunk.mSize;
   }

   // Smallest bucket that fits the request, else the request itself
   @Override
   public final int getBucketedSize(int requestSize) {
      // Zero or negative sizes throw InvalidSizeException. Example: with buckets 1024 and 4096, a
      // request of 2000 gives 4096, and a request of 5000 exceeds every bucket and is returned
      // unchanged.
      if (requestSize <= 0) {
         throw new InvalidSizeException(requestSize);
      }
      for (int bucketSize : this.bucketSizes) {
         if (bucketSize >= requestSize) {
            return bucketSize;
         }
      }
      return requestSize;
   }

   @Override
   public final int getBucketSize(int requestSize) {
      // Returns the given size without rounding, unlike getBucketedSize.
      return requestSize;
   }

}
