package app.media;

import com.aldetro.svplayer.common.data.FilterBean;

import java.util.List;

/**
 * The filter screen, handed the filters to offer.
 */
public interface FilterListReceiver {
    void onFilterListLoaded(List<FilterBean> list);
}
