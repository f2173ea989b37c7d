/*
 * Builds one DefaultInstance on first create() with double-checked locking. The volatile field
 * makes the finished instance visible to other threads.
 */
package app.media;

public final class LazyFactory implements Factory {
  public volatile DefaultInstance instance;

  @Override public final ProtocolHandler create() {
    if (instance == null) {
      synchronized (this) {
        if (instance == null) {
          instance = new DefaultInstance();
        }
      }
    }
    return instance;
  }
}
