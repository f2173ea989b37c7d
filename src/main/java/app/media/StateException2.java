/*
 * An IllegalStateException subtype that carries only a message.
 */
package app.media;

public final class StateException2 extends IllegalStateException {
   public StateException2(String message) {
      super(message);
   }
}
