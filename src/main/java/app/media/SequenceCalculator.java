/*
 * Supplies decode settings and a next-value step, taking its values from a ValueSource that here
 * always yields an empty list.
 */
package app.media;

import java.util.Collections;
import java.util.List;

public final class SequenceCalculator implements SequenceProvider {
    public final ValueSource valueSource;

    public SequenceCalculator() {
        this.valueSource = new EmptyValueSource();
    }

    /**
     * cacheable is true only for a non-negative maxCount, such as 0 or 5, and false for -1;
     * persistable is always false.
     */
    @Override
    public final DecodeConfig createItem(int maxCount) {
        this.valueSource.getClass();
        boolean cacheable = false;
        if (maxCount >= 0) {
            cacheable = true;
        }
        DecodeConfig decodeConfig = new DecodeConfig();
        decodeConfig.maxCount = maxCount;
        decodeConfig.cacheable = cacheable;
        decodeConfig.persistable = false;
        return decodeConfig;
    }

    /**
     * Returns the first value, in list order, above current, so [2, 8, 4] with current 3 gives 8.
     * With no values it returns current + 1, which wraps to Integer.MIN_VALUE at
     * Integer.MAX_VALUE. If no value is larger, it returns Integer.MAX_VALUE.
     */
    @Override
    public final int nextValue(int current) {
        List<Integer> list = this.valueSource.getValues();
        if (list == null || list.isEmpty()) {
            return current + 1;
        }
        int i = 0;
        while (i < list.size()) {
            if (((Number) list.get(i)).intValue() > current) {
                return ((Number) list.get(i)).intValue();
            }
            i++;
        }
        return Integer.MAX_VALUE;
    }

    public interface ValueSource {
        List<Integer> getValues();
    }

    public static final class EmptyValueSource implements ValueSource {
        @Override
        public final List<Integer> getValues() {
            return Collections.EMPTY_LIST;
        }
    }
}
