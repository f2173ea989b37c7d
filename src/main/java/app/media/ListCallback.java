/*
 * Contract for list loading; implementers must supply onListRefreshed, while onListLoaded defaults
 * to doing nothing.
 */
package app.media;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public interface ListCallback {

    default void onListLoaded(@NonNull ArrayList list, boolean refreshed) {}

    void onListRefreshed(@NonNull ArrayList list, boolean refreshed);
}
