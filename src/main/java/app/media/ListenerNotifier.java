/*
 * Passes a refreshed work-order list and its from-disk flag to an optional callback, and does
 * nothing when the callback is null.
 */
package app.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public interface ListenerNotifier {

  public static void notifyListeners(@NonNull ArrayList workOrders, boolean isFromDisk,
                                     @Nullable ListCallback listCallback) {
    if (listCallback == null) {
      return;
    }
    listCallback.onListRefreshed(workOrders, isFromDisk);
  }
}
