/*
 * Keeps a list of up to six strings in the default shared preferences under a key prefix, with the
 * newest item at the end. The constructor loads the stored list and then adds the given item,
 * which moves it to the end and saves at once.
 */
package app.media;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public final class RecentItemsStore {

    public final AppComponents owner;
    public final ArrayList<String> items = new ArrayList<>();

    public final String keyPrefix;

    public RecentItemsStore(AppComponents appComponents, String prefix, String firstItem) {
        owner = appComponents;
        keyPrefix = prefix;
        Activity activity = appComponents.activity;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        items.clear();

        // The layout is <prefix>_size plus <prefix>_0 to <prefix>_(n-1). A missing entry is
        // skipped, so the loaded list can be shorter than the stored size.
        int count = prefs.getInt(prefix.concat("_size"), 0);
        int i = 0;
        while (i < count) {
            String currentKey = prefix + '_' + i;
            String currentValue = prefs.getString(currentKey, null);

            if (currentValue != null) {
                items.add(currentValue);
            }
            i++;
        }
        addItem(firstItem, false);
    }

    public final void addItem(String item, boolean executeNow) {
        while (true) {
            // Removes every copy of the item, so after the add it appears once, at the end.
            boolean isRemoved = items.remove(item);
            if (!isRemoved) {
                break;
            }
        }

        items.add(item);

        // Oldest entries come off the front. With six stored items, adding a new seventh drops
        // index 0.
        while (items.size() > 6) {
            items.remove(0);
        }

        Activity activity = owner.activity;

        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();

        String keyWithSuffix = keyPrefix.concat("_size");
        int size = items.size();

        edit.putInt(keyWithSuffix, size);

        // Every index key is rewritten on each add. Keys past the new size are not removed, but
        // the size key limits what the constructor reads.
        int i = 0;
        while (i < items.size()) {
            String itemsValue = items.get(i);
            String suffixedKey = keyPrefix + '_' + i;

            edit.putString(suffixedKey, itemsValue);
            i++;
        }

        edit.apply();

        // A ThumbnailLoadTask is started only on request; the constructor passes false.
        if (executeNow) {
            AppComponents comp = owner;

            ThumbnailLoadTask task = new ThumbnailLoadTask(comp);

            Void[] params = new Void[0];

            task.execute(params);
        }
    }
}
