/*
 * Receives filter updates as FilterBean values: one by id, one for all, a whole list, or with a
 * strength index.
 */
package app.media;

import com.aldetro.svplayer.common.data.FilterBean;

import java.util.List;

public interface FilterUpdateCallback {
    void setFilterEntity(int filterId, FilterBean filterEntity);

    void applyFilterToAll(FilterBean filterEntity);

    void updateFilters(List<FilterBean> filters);

    void setFilterStrength(int i, FilterBean filterEntity);
}
