package app.media;

/**
 * Observable carrying one value, fixed at construction.
 */
public abstract class ObjectHolder extends Observable {
   public final Object value;

   public ObjectHolder(Object value) {
      this.value = value;
   }
}
