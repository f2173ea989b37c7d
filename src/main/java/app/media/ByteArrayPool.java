/*
 * Supplies byte arrays of set bucket sizes to BasePool. The sizes are the keys of a SparseIntArray
 * passed in the error object's payload, and requests are rounded up to the smallest bucket that
 * fits.
 */
package app.media;

import android.util.SparseIntArray;

public class ByteArrayPool extends BasePool<byte[]> implements BytesSource {
    public final int[] mBucketSizes;

    public ByteArrayPool(MemoryRegistry appInitializer, BaseError baseError, StatsTracker bufferWriter) {
        super(appInitializer, baseError, bufferWriter);
        // SparseIntArray.keyAt walks keys in ascending order, so mBucketSizes ends up sorted, and
        // getBucketedSize relies on that to find the smallest fit.
        SparseIntArray sparseIntArray = (SparseIntArray) baseError.payload;
        this.mBucketSizes = new int[sparseIntArray.size()];
        for (int i = 0; i < sparseIntArray.size(); i++) {
            this.mBucketSizes[i] = sparseIntArray.keyAt(i);
        }
        this.allocator.getClass();
        this.poolStatsTracker.getClass();
    }

    @Override
    public final byte[] allocate(int i) {
        return new byte[i];
    }

    @Override
    public final void free(byte[] obj) {
        obj.getClass();
    }

    @Override
    public final int getSize(byte[] bArr) {
        bArr.getClass();
        return bArr.length;
    }

    /**
     * With buckets {16, 64}, a request of 20 gives 64, and 100 gives 100 because no bucket fits.
     * Zero or negative sizes throw.
     */
    @Override
    public final int getBucketedSize(int i) {
        if (i <= 0) {
            throw new BasePool.InvalidSizeException(i);
        }
        for (int i2 : this.mBucketSizes) {
            if (i2 >= i) {
                return i2;
            }
        }
        return i;
    }

    @Override
    public final int getBucketSize(int i) {
        return i;
    }
}
