/*
 * Abstract Observable that keeps one value, fixed at construction, for its subclasses to read.
 */
package app.media;

public abstract class ObjectHolder<T, U> extends Observable<U> {
   public final Object value;

   public ObjectHolder(Object value) {
      this.value = value;
   }
}
