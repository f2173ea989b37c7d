/*
 * Mutable pair of a gesture forwarder and an Android GestureDetector, both null until assigned.
 */
package app.media;

import android.view.GestureDetector;

public final class GestureHolder {
  public GestureForwarder listener = null;
  public GestureDetector gestureDetector = null;
}
