/*
 * Sets the caller's AtomicBoolean to true when onStart fires, so anyone holding the same flag sees
 * the start.
 */
package app.media;

import java.util.concurrent.atomic.AtomicBoolean;

public final class StopSignal extends EmptyCallback {
   public final AtomicBoolean flag;

   public StopSignal(AtomicBoolean flag) {
      this.flag = flag;
   }

   @Override
   public final void onStart() {
      this.flag.set(true);
   }
}
