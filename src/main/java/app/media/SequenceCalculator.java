package app.media;

import java.util.Collections;
import java.util.List;

public final class SequenceCalculator implements SequenceProvider {
    public final ValueSource valueSource;

    public SequenceCalculator() {
        EmptyValueSource emptyValueSource = new EmptyValueSource();
        this.valueSource = emptyValueSource;
    }

    /**
     * A non-negative count marks the config cacheable. persistable is always false.
     */
    @Override
    public final DecodeConfig createItem(int i) {
        this.valueSource.getClass();
        boolean z = false;
        if (i >= 0) {
            z = true;
        }
        DecodeConfig decodeConfig = new DecodeConfig();
        decodeConfig.maxCount = i;
        decodeConfig.cacheable = z;
        decodeConfig.persistable = false;
        return decodeConfig;
    }

    @Override
    public final int nextValue(int i) {
        List<Integer> list = this.valueSource.getValues();
        if (list == null || list.isEmpty()) {
            return i + 1;
        }
        int i2 = 0;
        while (i2 < list.size()) {
            if (((Number) list.get(i2)).intValue() > i) {
                return ((Number) list.get(i2)).intValue();
            }
            i2++;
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
