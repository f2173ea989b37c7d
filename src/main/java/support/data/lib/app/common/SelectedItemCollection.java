package support.data.lib.app.common;

import android.content.Context;
import android.os.Bundle;

import com.aldetro.svplayer.gallery.image.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The picker's current selection in pick order, the media type it holds (0 mixed, 1 video, 2
 * image) and its total duration in milliseconds; saved and handed on under the state_* keys.
 */
public final class SelectedItemCollection {
    public final Context context;
    public final LinkedHashSet<Item> items = new LinkedHashSet<>();
    public int collectionType;
    public long duration;

    public SelectedItemCollection(Context context) {
        this.context = context;
    }

    public void onCreate(Bundle bundle) {
        if (bundle == null) return;
        ArrayList<Item> saved = bundle.getParcelableArrayList("state_selection");
        if (saved != null) items.addAll(saved);
        collectionType = bundle.getInt("state_collection_type", 0);
        duration = bundle.getLong("state_collection_duration", 0L);
    }

    public Bundle getDataWithBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("state_selection", new ArrayList<>(items));
        bundle.putInt("state_collection_type", collectionType);
        bundle.putLong("state_collection_duration", duration);
        return bundle;
    }
}
