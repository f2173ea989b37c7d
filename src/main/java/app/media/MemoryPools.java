/*
 * Builds four BaseError pool configurations, each paired with its own tracker object, from heap
 * size and processor count. Only the Runtime max heap and ProcessorInfo.processorCount are read.
 * The PoolOptions argument is never used. The primary and tertiary limits scale with the heap, the
 * secondary limit scales with the core count, and the small pool uses fixed numbers.
 */
package app.media;

import android.util.SparseIntArray;

public final class MemoryPools {

    public final BaseError primaryPool;
    public final StatsTracker primaryAllocator;
    public final BaseError secondaryPool;
    public final MemoryRegistry secondaryAllocator;
    public final BaseError tertiaryPool;
    public final StatsTracker tertiaryAllocator;
    public final BaseError smallPool;
    public final StatsTracker smallAllocator;

    public MemoryPools(PoolOptions options) {

        SparseIntArray BaseError0_Buckets = SparseArrays.EMPTY_SPARSE_ARRAY;
        // maxMemory returns a long, so it is clamped to Integer.MAX_VALUE before the int cast.
        // This prevents a heap above 2 GiB from wrapping to a negative value.
        int BaseError0_MaxMemory =
                (int)
                        Math.min(
                                Runtime.getRuntime().maxMemory(),
                                2147483647L);
        // With a 256 MiB heap (268435456), the value is above 16 MiB, so the limit is 67108864 * 3
        // = 201326592, or 192 MiB. A heap of exactly 16 MiB or less gets half instead.
        int BaseError0_MemoryLimit =
                (BaseError0_MaxMemory > 16777216)
                        ? (BaseError0_MaxMemory / 4) * 3
                        : (BaseError0_MaxMemory / 2);
        SparseIntArray BaseError0_MaxAllocations = SparseArrays.EMPTY_SPARSE_ARRAY;
        this.primaryPool = new BaseError(0, BaseError0_MemoryLimit, BaseError0_MaxAllocations, -1);
        this.primaryAllocator = new StatsTracker();

        // Four MiB per core, so 8 cores give 33554432, or 32 MiB, in total.
        int BaseError1_total =
                ProcessorInfo.processorCount * 4194304;
        SparseIntArray BaseError1_Buckets = new SparseIntArray();

        // Power-of-two bucket sizes from 128 KiB up to 4 MiB
        for (int buckets = 131072;
                buckets <= 4194304;
                buckets *= 2) {

            // The loop fills six sizes (128 KiB, 256 KiB, 512 KiB, 1 MiB, 2 MiB and 4 MiB), and
            // each size gets one entry per core.
            BaseError1_Buckets.put(buckets, ProcessorInfo.processorCount);
        }

        this.secondaryPool =
                new BaseError(
                        4194304,
                        BaseError1_total,
                        BaseError1_Buckets,
                        ProcessorInfo.processorCount);
        this.secondaryAllocator = new MemoryRegistry();
        SparseIntArray BaseError2_Buckets = new SparseIntArray();

        // Sizes from 1 KiB to 128 KiB get 5 entries each. The three largest sizes, from 256 KiB to
        // 1 MiB, get only 2.
        BaseError2_Buckets.put(1024, 5);
        BaseError2_Buckets.put(2048, 5);
        BaseError2_Buckets.put(4096, 5);
        BaseError2_Buckets.put(8192, 5);
        BaseError2_Buckets.put(16384, 5);
        BaseError2_Buckets.put(32768, 5);
        BaseError2_Buckets.put(65536, 5);
        BaseError2_Buckets.put(131072, 5);
        BaseError2_Buckets.put(262144, 2);
        BaseError2_Buckets.put(524288, 2);
        BaseError2_Buckets.put(1048576, 2);
        int BaseError2_MaxMemory =
                (int)
                        Math.min(
                                Runtime.getRuntime().maxMemory(),
                                2147483647L);
        // Three tiers: a heap under 16 MiB gives 3 MiB, a heap under 32 MiB gives 6 MiB, and
        // anything larger gives 12 MiB.
        int BaseError2_MinMemoryAllocation =
                (BaseError2_MaxMemory < 16777216)
                        ? 3072 * 1024
                        : (BaseError2_MaxMemory < 33554432) ? (6144 * 1024) : (12288 * 1024);
        int BaseError2_MaxMemory2 =
                (int)
                        Math.min(
                                Runtime.getRuntime().maxMemory(),
                                2147483647L);
        // This test uses "less than 16 MiB", while the primary pool tests "greater than 16 MiB". A
        // heap of exactly 16 MiB therefore gets three quarters here but half there.
        int BaseError2_MemoryLimit =
                (BaseError2_MaxMemory2 < 16777216)
                        ? (BaseError2_MaxMemory2 / 2)
                        : ((BaseError2_MaxMemory2 / 4) * 3);
        this.tertiaryPool =
                new BaseError(
                        BaseError2_MinMemoryAllocation,
                        BaseError2_MemoryLimit,
                        BaseError2_Buckets,
                        -1);
        this.tertiaryAllocator = new StatsTracker();
        SparseIntArray BaseError3_Buckets = new SparseIntArray();
        BaseError3_Buckets.put(16384, 5);
        // The first argument is 81920, exactly the one 16 KiB bucket times its count of 5. The
        // second argument is fixed at 1 MiB.
        this.smallPool = new BaseError(16384 * 5, 1048576, BaseError3_Buckets, -1);
        this.smallAllocator = new StatsTracker();
    }

    /**
     * Has no members, and the MemoryPools constructor does not read it.
     */
    public static final class PoolOptions {
    }
}
