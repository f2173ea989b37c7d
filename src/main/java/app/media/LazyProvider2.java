/*
 * Builds one NullProvider on the first create() call using double-checked locking. The volatile
 * field lets later callers skip the lock and get the same instance.
 */
package app.media;

public final class LazyProvider2 implements Factory {
   public volatile NullProvider instance;

   @Override
   public final ProtocolHandler create() {
      if (this.instance == null) {
         synchronized (this) {
            if (this.instance == null) {
               this.instance = new NullProvider();
            }
         }
      }

      return this.instance;
   }
}
