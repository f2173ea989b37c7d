package com.aldetro.svplayer.common.data;

import java.util.Comparator;

/**
 * Sorts filter configs in ascending order by their order field, read directly from the
 * package-private field.
 */
public final class FilterOrderComparator implements Comparator<FilterConfigs.FilterConfig> {

    @Override
    public int compare(FilterConfigs.FilterConfig data1, FilterConfigs.FilterConfig data2) {
        return data1.order - data2.order;
    }
}
