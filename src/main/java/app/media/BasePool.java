/*
 * Keeps a size-bucketed pool of reusable values, with subclasses supplying allocation, freeing and
 * size mapping. get first reuses a value parked in the bucket for the request's bucketed size;
 * otherwise it reserves bytes against the caps and calls allocate outside the lock. release either
 * parks a value in its bucket or frees it. usedCounter tracks bytes handed out and freeCounter
 * tracks bytes parked, and after construction they change only inside synchronized blocks or
 * methods. Going over the soft cap is handled by trimToSize, which frees parked values, while
 * going over the hard cap makes get throw PoolSizeViolationException.
 */
package app.media;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public abstract class BasePool<V> implements IndexedList<V> {
    /**
     * Count and bytes of values parked in buckets. release raises it when it parks a value, and
     * get lowers it on reuse, as does trimToSize when it frees a value.
     */
    public final Counter freeCounter;
    /**
     * Values handed out by get and not yet released. They are compared by identity, so two equal
     * but distinct objects are tracked apart, and release uses membership to tell this pool's
     * values from foreign ones.
     */
    public final Set<V> inUseValues;
    public final BaseError poolParams;
    public final StatsTracker poolStatsTracker;
    /**
     * Keyed by bucketed size. SparseArray keeps its keys in ascending order, which is the order
     * trimToSize walks.
     */
    public final SparseArray<Bucket<V>> buckets;
    /**
     * True only when poolParams.payload is null. In that case getBucket creates buckets on demand;
     * otherwise only the configured keys have buckets, and any other size gets null.
     */
    public final boolean allowNewBuckets;
    /**
     * Count and bytes of values handed out. get adds to it before allocate runs, so concurrent
     * callers already see the reserved bytes.
     */
    public final Counter usedCounter;
    public final MemoryRegistry allocator;
    public final Class<?> tag = getClass();

    public static final class PoolSizeViolationException extends RuntimeException {
        public PoolSizeViolationException(int hardCap, int usedBytes, int freeBytes, int requestSize) {
            super(MediaProcessor.buildLabelled("Pool hard cap violation? Hard cap = ", " Used size = ", " Free size = ", hardCap, usedBytes).append(freeBytes).append(" Request size = ").append(requestSize).toString());
        }
    }

    public static final class InvalidSizeException extends RuntimeException {
        public InvalidSizeException(Object size) {
            super("Invalid size: " + size.toString());
        }
    }

    /**
     * Count and bytes move together. A decrement is applied only when count > 0 and
     * numBytes >= bytes; otherwise both stay unchanged and an error is logged. For example,
     * count 1 and 100 bytes with decrement(200) changes nothing.
     */
    public static final class Counter {
        public int count;
        public int numBytes;

        public final void decrement(int bytes) {
            int currentBytes = this.numBytes;
            if (currentBytes >= bytes) {
                int currentCount = this.count;
                if (currentCount > 0) {
                    this.count = currentCount - 1;
                    this.numBytes = currentBytes - bytes;
                    return;
                }
            }
            String message = MediaProcessor.buildLabelled("Unexpected decrement of ", ". Current numBytes = ", ", count = ", bytes, this.numBytes).append(this.count).toString();
            if (LogUtil.logger.isLoggable(6)) {
                LogSettings.log(6, "com.facebook.imagepipeline.memory.BasePool.Counter", message);
            }
        }
    }

    public BasePool(MemoryRegistry allocator, BaseError poolParams, StatsTracker poolStatsTracker) {
        // getClass on each argument throws NullPointerException when that argument is null, so a
        // missing dependency fails here at construction.
        allocator.getClass();
        this.allocator = allocator;
        poolParams.getClass();
        this.poolParams = poolParams;
        poolStatsTracker.getClass();
        this.poolStatsTracker = poolStatsTracker;
        this.buckets = new SparseArray<>();
        // This array is always empty, so every configured bucket starts with an inUseLength of 0.
        SparseIntArray sparseIntArray = new SparseIntArray(0);
        synchronized (this) {
            this.buckets.clear();
            // Each payload key becomes a bucket whose item size is getBucketSize of that key. A
            // non-null payload also turns off on-demand bucket creation.
            SparseIntArray sparseIntArray2 = (SparseIntArray) poolParams.payload;
            if (sparseIntArray2 != null) {
                for (int i = 0; i < sparseIntArray2.size(); i++) {
                    int keyAt = sparseIntArray2.keyAt(i);
                    int valueAt = sparseIntArray2.valueAt(i);
                    int inUseLength = sparseIntArray.get(keyAt, 0);
                    SparseArray<Bucket<V>> sparseArray = this.buckets;
                    int bucketedSizeForValue = getBucketSize(keyAt);
                    sparseArray.put(keyAt, new Bucket<>(bucketedSizeForValue, valueAt, inUseLength));
                }
                this.allowNewBuckets = false;
            } else {
                this.allowNewBuckets = true;
            }
        }
        this.inUseValues = Collections.newSetFromMap(new IdentityHashMap());
        this.usedCounter = new Counter();
        this.freeCounter = new Counter();
    }

    public abstract V allocate(int i);

    /**
     * Decides whether requestSize more used bytes fit. A request larger than the hard cap minus
     * used bytes fails at once, because trimming frees only parked values. If the request would
     * push used plus free past the soft cap, parked values are trimmed to softCap minus
     * requestSize before the hard cap is checked again. Example: hard 100, soft 80, used 30, free
     * 40, request 20. Since 20 ≤ 70 the first test passes; since 20 > 10, trimToSize(60) runs;
     * once at least 10 parked bytes are freed, 20 ≤ 100 − 60 returns true.
     */
    public final synchronized boolean canAllocate(int requestSize) {
        BaseError baseError = this.poolParams;
        if (requestSize > baseError.code - this.usedCounter.numBytes) {
            this.poolStatsTracker.getClass();
            return false;
        }
        int softCap = baseError.subCode;
        int sizeBefore = this.usedCounter.numBytes + this.freeCounter.numBytes;
        if (requestSize > softCap - sizeBefore) {
            trimToSize(baseError.subCode - requestSize);
        }
        int hardCap = this.poolParams.code;
        int sizeAfter = this.usedCounter.numBytes + this.freeCounter.numBytes;
        if (requestSize <= hardCap - sizeAfter) {
            return true;
        }
        this.poolStatsTracker.getClass();
        return false;
    }

    public abstract void free(V v);

    /**
     * On a miss, a bucket is created through newBucket only when allowNewBuckets is set. Otherwise
     * the result is null, and get and release then allocate or free without any bucket.
     */
    public final synchronized Bucket<V> getBucket(int bucketedSize) {
        Bucket<V> bucket;
        bucket = this.buckets.get(bucketedSize);
        if (bucket == null && this.allowNewBuckets) {
            if (LogUtil.logger.isLoggable(2)) {
                LogUtil.logDebug(this.tag, "creating new bucket %s", bucketedSize);
            }
            bucket = newBucket(bucketedSize);
            this.buckets.put(bucketedSize, bucket);
        }
        return bucket;
    }

    public abstract int getBucketSize(int i);

    public abstract int getBucketedSize(int i);

    public abstract int getSize(V v);

    public final synchronized boolean isOverSoftCap() {
        boolean overSoftCap;
        // The soft cap is poolParams.subCode. The total includes handed-out bytes as well as
        // parked ones, yet only parked bytes can be trimmed.
        overSoftCap = this.usedCounter.numBytes + this.freeCounter.numBytes > this.poolParams.subCode;
        if (overSoftCap) {
            this.poolStatsTracker.getClass();
        }
        return overSoftCap;
    }

    /**
     * The counters are read here without taking the lock; within this class the method is called
     * from synchronized code.
     */
    @SuppressLint("InvalidAccessToGuardedField")
    public final void logStats() {
        if (LogUtil.logger.isLoggable(2)) {
            Counter counter = this.usedCounter;
            Integer usedCount = Integer.valueOf(counter.count);
            int usedBytes = counter.numBytes;
            Counter counter2 = this.freeCounter;
            Integer freeCount = Integer.valueOf(counter2.count);
            int freeBytes = counter2.numBytes;
            Class<?> cls = this.tag;
            if (LogUtil.logger.isLoggable(2)) {
                String tag = cls.getSimpleName();
                StringBuilder sb = new StringBuilder();
                sb.append("Used = (");
                sb.append(usedCount);
                sb.append(", ");
                sb.append(usedBytes);
                sb.append("); Free = (");
                sb.append(freeCount);
                sb.append(", ");
                sb.append(freeBytes);
                sb.append(")");
                LogSettings.log(2, tag, sb.toString());
            }
        }
    }

    /**
     * A bucket created on demand has maxLength Integer.MAX_VALUE, so release never frees its
     * values for the bucket being full; only the soft cap and isReusable limit it.
     */
    public Bucket<V> newBucket(int bucketedSize) {
        return new Bucket<>(getBucketSize(bucketedSize), Integer.MAX_VALUE, 0);
    }

    @Override
    public final V get(int size) {
        int bucketedSize;
        int bucketSize;
        V allocate;
        synchronized (this) {
            // A pool over its soft cap must already have trimmed every parked byte; otherwise this
            // state check fails before anything is taken.
            Preconditions.checkState(!isOverSoftCap() || this.freeCounter.numBytes == 0);
        }
        bucketedSize = getBucketedSize(size);
        synchronized (this) {
            Bucket<V> bucket = getBucket(bucketedSize);
            if (bucket != null) {
                // Reuse path: a parked value moves from freeCounter to usedCounter. Its bytes are
                // recomputed from getSize of the value, the same way release computed them when it
                // parked the value.
                allocate = bucket.pop();
                if (allocate != null) {
                    bucket.inUseLength++;
                }
            } else {
                allocate = null;
            }
            if (allocate != null) {
                // add must return true. A value already in the set would mean the same object had
                // been handed out twice.
                Preconditions.checkState(this.inUseValues.add(allocate));
                int valueSize = getSize(allocate);
                int valueBucketSize = getBucketSize(valueSize);
                Counter counter2 = this.usedCounter;
                counter2.count++;
                counter2.numBytes += valueBucketSize;
                this.freeCounter.decrement(valueBucketSize);
                this.poolStatsTracker.getClass();
                logStats();
                if (LogUtil.logger.isLoggable(2)) {
                    int objectId = System.identityHashCode(allocate);
                    LogUtil.logDebugPair(this.tag, "get (reuse) (object, size) = (%x, %s)", Integer.valueOf(objectId), Integer.valueOf(valueSize));
                }
                return allocate;
            }
            // Miss path: the bytes are reserved in usedCounter and in the bucket's inUseLength
            // before the lock is left. That way allocate can run unlocked while concurrent gets
            // and canAllocate already count this request.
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
            // allocate runs outside the lock, so a slow allocation does not block other gets or
            // releases.
            allocate = allocate(bucketedSize);
        } catch (Throwable th) {
            synchronized (this) {
                // Rolls back the reservation made above, so a failed allocation leaves usedCounter
                // and inUseLength as they were before the call.
                this.usedCounter.decrement(bucketSize);
                Bucket<V> bucket2 = getBucket(bucketedSize);
                if (bucket2 != null) {
                    Preconditions.checkState(bucket2.inUseLength > 0);
                    bucket2.inUseLength--;
                }
            }
            // Errors and runtime exceptions are rethrown unchanged once the rollback is done.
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
                // A new allocation can push used plus free past the soft cap. Trimming parked
                // values toward subCode here serves the precondition that the next get checks
                // first.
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
        // A null value throws NullPointerException before any pool state is touched.
        v.getClass();
        int size = getSize(v);
        int bucketSize = getBucketSize(size);
        synchronized (this) {
            Bucket<V> bucket = getBucket(size);
            // A value not in inUseValues either never came from get or was already released. It is
            // freed, but neither counter changes.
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
                this.usedCounter.decrement(bucketSize);
                this.poolStatsTracker.getClass();
            } else {
                Preconditions.checkState(bucket.inUseLength > 0);
                bucket.inUseLength--;
                // Parked path: the value joins the bucket's free list and its bytes move from
                // usedCounter to freeCounter, so their sum stays the same.
                bucket.release(v);
                Counter counter = this.freeCounter;
                counter.count++;
                counter.numBytes += bucketSize;
                this.usedCounter.decrement(bucketSize);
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
     * Frees only parked values, never more than the free bytes, until used plus free reaches
     * targetSize. Buckets go in ascending key order. Whole items are freed, so the total can land
     * below target: with target 60, used 30 and free 40, freeing one 16-byte item leaves 54.
     */
    public final synchronized void trimToSize(int targetSize) {
        Counter counter = this.usedCounter;
        int currentSize = counter.numBytes + this.freeCounter.numBytes;
        Counter counter2 = this.freeCounter;
        int freeBytes = counter2.numBytes;
        // The bytes to free are capped by freeBytes, because handed-out values cannot be
        // reclaimed. A target at or above the current total returns at once.
        int min = Math.min(currentSize - targetSize, freeBytes);
        if (min <= 0) {
            return;
        }
        if (LogUtil.logger.isLoggable(2)) {
            LogUtil.logDebugTriple(this.tag, "trimToSize: TargetSize = %d; Initial Size = %d; Bytes to free = %d", Integer.valueOf(targetSize), Integer.valueOf(counter.numBytes + counter2.numBytes), Integer.valueOf(min));
        }
        logStats();
        for (int i = 0; i < this.buckets.size() && min > 0; i++) {
            Bucket<V> bucket = this.buckets.valueAt(i);
            while (min > 0) {
                V value = bucket.pop();
                if (value == null) {
                    break;
                }
                free(value);
                // Each freed value lowers min and freeCounter by the bucket's itemSize.
                min -= bucket.itemSize;
                this.freeCounter.decrement(bucket.itemSize);
            }
        }
        logStats();
        if (LogUtil.logger.isLoggable(2)) {
            LogUtil.logDebugPair(this.tag, "trimToSize: TargetSize = %d; Final Size = %d", Integer.valueOf(targetSize), Integer.valueOf(this.usedCounter.numBytes + this.freeCounter.numBytes));
        }
    }

    /**
     * By default every value counts as reusable. An override that returns false sends released
     * values down release's free path.
     */
    public boolean isReusable(V v) {
        v.getClass();
        return true;
    }
}
