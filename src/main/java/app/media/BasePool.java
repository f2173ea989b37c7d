package app.media;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Pool of reusable values grouped into size buckets. usedCounter covers handed-out values and
 * freeCounter covers values parked in buckets, both in bucket-size bytes. poolParams.code is the
 * hard cap and subCode the soft cap.
 */
public abstract class BasePool<V> implements IndexedList<V> {
    public final Counter freeCounter;
    public final Set<V> inUseValues;
    public final BaseError poolParams;
    public final StatsTracker poolStatsTracker;
    public final SparseArray<Bucket<V>> buckets;
    public final boolean allowNewBuckets;
    public final Counter usedCounter;
    public final MemoryRegistry allocator;
    public final Class<?> tag = getClass();

    public static final class PoolSizeViolationException extends RuntimeException {
        public PoolSizeViolationException(int i, int i2, int i3, int i4) {
            super(MediaProcessor.buildLabelled("Pool hard cap violation? Hard cap = ", " Used size = ", " Free size = ", i, i2).append(i3).append(" Request size = ").append(i4).toString());
        }
    }

    public static final class InvalidSizeException extends RuntimeException {
        public InvalidSizeException(Object obj) {
            super("Invalid size: " + obj.toString());
        }
    }

    /**
     * Count and bytes move together. A decrement is applied only when count > 0 and numBytes >= i;
     * otherwise both stay unchanged and an error is logged. For example, count 1 and 100 bytes
     * with decrement(200) changes nothing.
     */
    public static final class Counter {
        public int count;
        public int numBytes;

        public final void decrement(int i) {
            int i2 = this.numBytes;
            if (i2 >= i) {
                int i3 = this.count;
                if (i3 > 0) {
                    this.count = i3 - 1;
                    this.numBytes = i2 - i;
                    return;
                }
            }
            int i4 = this.numBytes;
            int i5 = this.count;
            String message = MediaProcessor.buildLabelled("Unexpected decrement of ", ". Current numBytes = ", ", count = ", i, i4).append(i5).toString();
            if (LogUtil.logger.isLoggable(6)) {
                LogSettings.log(6, "com.facebook.imagepipeline.memory.BasePool.Counter", message);
            }
        }
    }

    public BasePool(MemoryRegistry allocator, BaseError poolParams, StatsTracker poolStatsTracker) {
        // The getClass calls act as null checks: a null argument throws NullPointerException
        // before any field is set.
        allocator.getClass();
        this.allocator = allocator;
        poolParams.getClass();
        this.poolParams = poolParams;
        poolStatsTracker.getClass();
        this.poolStatsTracker = poolStatsTracker;
        this.buckets = new SparseArray<>();
        // This array is empty, so every preset bucket starts with an in-use length of 0.
        SparseIntArray sparseIntArray = new SparseIntArray(0);
        synchronized (this) {
            this.buckets.clear();
            SparseIntArray sparseIntArray2 = (SparseIntArray) poolParams.payload;
            // Preset sizes fix the bucket set, and an unknown size then gets no bucket. Without
            // them, buckets are created on demand.
            if (sparseIntArray2 != null) {
                for (int i = 0; i < sparseIntArray2.size(); i++) {
                    int keyAt = sparseIntArray2.keyAt(i);
                    int valueAt = sparseIntArray2.valueAt(i);
                    int i2 = sparseIntArray.get(keyAt, 0);
                    SparseArray<Bucket<V>> sparseArray = this.buckets;
                    int bucketedSizeForValue = getBucketSize(keyAt);
                    sparseArray.put(keyAt, new Bucket<>(bucketedSizeForValue, valueAt, i2));
                }
                this.allowNewBuckets = false;
            } else {
                this.allowNewBuckets = true;
            }
        }
        // Identity-based, so two equal but distinct values are tracked separately.
        this.inUseValues = Collections.newSetFromMap(new IdentityHashMap());
        this.usedCounter = new Counter();
        this.freeCounter = new Counter();
    }

    public abstract V allocate(int i);

    /**
     * Fails when the request exceeds the hard cap minus used bytes. If used plus free plus the
     * request would pass the soft cap, free values are trimmed first and the hard cap is checked
     * again. For example, with hard 100, soft 80, used 30, free 40 and a request of 20, the pool
     * trims to 60, leaving at most 60, and 20 <= 40 passes.
     */
    public final synchronized boolean canAllocate(int i) {
        BaseError baseError = this.poolParams;
        if (i > baseError.code - this.usedCounter.numBytes) {
            this.poolStatsTracker.getClass();
            return false;
        }
        int i2 = baseError.subCode;
        int i3 = this.usedCounter.numBytes + this.freeCounter.numBytes;
        if (i > i2 - i3) {
            trimToSize(baseError.subCode - i);
        }
        int i4 = this.poolParams.code;
        int i5 = this.usedCounter.numBytes + this.freeCounter.numBytes;
        if (i <= i4 - i5) {
            return true;
        }
        this.poolStatsTracker.getClass();
        return false;
    }

    public abstract void free(V v);

    /**
     * Returns null for an unknown size when new buckets are not allowed; callers must handle that.
     */
    public final synchronized Bucket<V> getBucket(int i) {
        Bucket<V> bucket;
        bucket = this.buckets.get(i);
        if (bucket == null && this.allowNewBuckets) {
            if (LogUtil.logger.isLoggable(2)) {
                LogUtil.logDebug(this.tag, "creating new bucket %s", i);
            }
            bucket = newBucket(i);
            this.buckets.put(i, bucket);
        }
        return bucket;
    }

    public abstract int getBucketSize(int i);

    public abstract int getBucketedSize(int i);

    public abstract int getSize(V v);

    public final synchronized boolean isOverSoftCap() {
        boolean z;
        z = this.usedCounter.numBytes + this.freeCounter.numBytes > this.poolParams.subCode;
        if (z) {
            this.poolStatsTracker.getClass();
        }
        return z;
    }

    @SuppressLint("InvalidAccessToGuardedField")
    public final void logStats() {
        if (LogUtil.logger.isLoggable(2)) {
            Counter counter = this.usedCounter;
            Integer valueOf = Integer.valueOf(counter.count);
            int i = counter.numBytes;
            Counter counter2 = this.freeCounter;
            Integer valueOf2 = Integer.valueOf(counter2.count);
            int i2 = counter2.numBytes;
            Class<?> cls = this.tag;
            if (LogUtil.logger.isLoggable(2)) {
                String tag = cls.getSimpleName();
                StringBuilder sb = new StringBuilder();
                sb.append("Used = (");
                sb.append(valueOf);
                sb.append(", ");
                sb.append(i);
                sb.append("); Free = (");
                sb.append(valueOf2);
                sb.append(", ");
                sb.append(i2);
                sb.append(")");
                LogSettings.log(2, tag, sb.toString());
            }
        }
    }

    /**
     * On-demand buckets have no length limit.
     */
    public Bucket<V> newBucket(int i) {
        return new Bucket<>(getBucketSize(i), Integer.MAX_VALUE, 0);
    }

    /**
     * allocate() runs outside the lock. The used bytes and bucket in-use length are reserved
     * first, so concurrent canAllocate calls already count them.
     */
    @Override
    public final V get(int i) {
        int bucketedSize;
        int bucketSize;
        V allocate;
        synchronized (this) {
            // Being over the soft cap is accepted only while no free values remain.
            Preconditions.checkState(!isOverSoftCap() || this.freeCounter.numBytes == 0);
        }
        bucketedSize = getBucketedSize(i);
        synchronized (this) {
            Bucket<V> bucket = getBucket(bucketedSize);
            if (bucket != null) {
                allocate = bucket.pop();
                if (allocate != null) {
                    bucket.inUseLength++;
                }
            } else {
                allocate = null;
            }
            if (allocate != null) {
                Preconditions.checkState(this.inUseValues.add(allocate));
                int i2 = getSize(allocate);
                // Counters use the bucket size of the value's own size, the same amount release
                // subtracts.
                int i3 = getBucketSize(i2);
                Counter counter2 = this.usedCounter;
                counter2.count++;
                counter2.numBytes += i3;
                this.freeCounter.decrement(i3);
                this.poolStatsTracker.getClass();
                logStats();
                if (LogUtil.logger.isLoggable(2)) {
                    int objectId = System.identityHashCode(allocate);
                    LogUtil.logDebugPair(this.tag, "get (reuse) (object, size) = (%x, %s)", Integer.valueOf(objectId), Integer.valueOf(i2));
                }
                return allocate;
            }
            bucketSize = getBucketSize(bucketedSize);
            if (!canAllocate(bucketSize)) {
                throw new PoolSizeViolationException(this.poolParams.code, this.usedCounter.numBytes, this.freeCounter.numBytes, bucketSize);
            }
            Counter counter3 = this.usedCounter;
            counter3.count++;
            counter3.numBytes += bucketSize;
            if (bucket != null) {
                bucket.inUseLength++;
            }
        }
        try {
            allocate = allocate(bucketedSize);
        } catch (Throwable th) {
            synchronized (this) {
                this.usedCounter.decrement(bucketSize);
                Bucket<V> bucket2 = getBucket(bucketedSize);
                if (bucket2 != null) {
                    Preconditions.checkState(bucket2.inUseLength > 0);
                    bucket2.inUseLength--;
                }
            }
            if (Error.class.isInstance(th)) {
                throw Error.class.cast(th);
            }
            if (RuntimeException.class.isInstance(th)) {
                throw RuntimeException.class.cast(th);
            }
            // Other throwables are not propagated; the pool goes on with a null value
            allocate = null;
        }
        synchronized (this) {
            Preconditions.checkState(this.inUseValues.add(allocate));
            synchronized (this) {
                // A fresh allocation can push the total past the soft cap, so parked values are
                // trimmed back to subCode.
                if (isOverSoftCap()) {
                    trimToSize(this.poolParams.subCode);
                }
            }
            this.poolStatsTracker.getClass();
            logStats();
            if (LogUtil.logger.isLoggable(2)) {
                int identityHashCode = System.identityHashCode(allocate);
                LogUtil.logDebugPair(this.tag, "get (alloc) (object, size) = (%x, %s)", Integer.valueOf(identityHashCode), Integer.valueOf(bucketedSize));
            }
            return allocate;
        }
    }

    @Override
    public final void release(V v) {
        v.getClass();
        int size = getSize(v);
        int d = getBucketSize(size);
        synchronized (this) {
            Bucket<V> bucket = getBucket(size);
            if (!this.inUseValues.remove(v)) {
                int objectId = System.identityHashCode(v);
                Class<?> target = this.tag;
                Integer size2 = Integer.valueOf(size);
                String message = String.format(null, "release (free, value unrecognized) (object, size) = (%x, %s)", new Object[]{Integer.valueOf(objectId), size2});
                if (LogUtil.logger.isLoggable(6)) {
                    LogSettings.log(6, target.getSimpleName(), message);
                }
                free(v);
                this.poolStatsTracker.getClass();
            } else if (bucket == null || bucket.inUseLength + bucket.freeList.size() > bucket.maxLength || isOverSoftCap() || !isReusable(v)) {
                if (bucket != null) {
                    Preconditions.checkState(bucket.inUseLength > 0);
                    bucket.inUseLength--;
                }
                if (LogUtil.logger.isLoggable(2)) {
                    int identityHashCode = System.identityHashCode(v);
                    LogUtil.logDebugPair(this.tag, "release (free) (object, size) = (%x, %s)", Integer.valueOf(identityHashCode), Integer.valueOf(size));
                }
                free(v);
                this.usedCounter.decrement(d);
                this.poolStatsTracker.getClass();
            } else {
                Preconditions.checkState(bucket.inUseLength > 0);
                bucket.inUseLength--;
                bucket.release(v);
                Counter counter = this.freeCounter;
                counter.count++;
                counter.numBytes += d;
                this.usedCounter.decrement(d);
                this.poolStatsTracker.getClass();
                if (LogUtil.logger.isLoggable(2)) {
                    int identityHashCode2 = System.identityHashCode(v);
                    LogUtil.logDebugPair(this.tag, "release (reuse) (object, size) = (%x, %s)", Integer.valueOf(identityHashCode2), Integer.valueOf(size));
                }
            }
            logStats();
        }
    }

    /**
     * Frees only parked values, never more than the free bytes, until used plus free reaches i.
     * Buckets go in ascending key order. Whole items are freed, so the total can land below
     * target: with target 60, used 30 and free 40, freeing one 16-byte item leaves 54.
     */
    public final synchronized void trimToSize(int i) {
        Counter counter = this.usedCounter;
        int i2 = counter.numBytes + this.freeCounter.numBytes;
        Counter counter2 = this.freeCounter;
        int i3 = counter2.numBytes;
        int min = Math.min(i2 - i, i3);
        if (min <= 0) {
            return;
        }
        if (LogUtil.logger.isLoggable(2)) {
            LogUtil.logDebugTriple(this.tag, "trimToSize: TargetSize = %d; Initial Size = %d; Bytes to free = %d", Integer.valueOf(i), Integer.valueOf(counter.numBytes + counter2.numBytes), Integer.valueOf(min));
        }
        logStats();
        for (int i6 = 0; i6 < this.buckets.size() && min > 0; i6++) {
            Bucket<V> valueAt = this.buckets.valueAt(i6);
            while (min > 0) {
                V obj = valueAt.pop();
                if (obj == null) {
                    break;
                }
                free(obj);
                min -= valueAt.itemSize;
                this.freeCounter.decrement(valueAt.itemSize);
            }
        }
        logStats();
        if (LogUtil.logger.isLoggable(2)) {
            LogUtil.logDebugPair(this.tag, "trimToSize: TargetSize = %d; Final Size = %d", Integer.valueOf(i), Integer.valueOf(this.usedCounter.numBytes + this.freeCounter.numBytes));
        }
    }

    /**
     * By default every non-null value is reusable; a null value throws here.
     */
    public boolean isReusable(V v) {
        v.getClass();
        return true;
    }
}
