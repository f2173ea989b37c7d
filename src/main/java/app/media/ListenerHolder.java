/*
 * Holds an AppConfig inside a CommandDispatcher connection listener.
 */
package app.media;

public final class ListenerHolder implements CommandDispatcher.ConnectionListener {
   public final AppConfig source;

   public ListenerHolder(AppConfig source) {
      this.source = source;
   }
}
