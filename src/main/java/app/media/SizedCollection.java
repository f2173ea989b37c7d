/*
 * Abstract collection whose size() always delegates to getSize(), and which makes add abstract.
 * Each subclass must therefore supply add instead of inheriting AbstractCollection's throwing
 * default.
 */
package app.media;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class SizedCollection<E> extends AbstractCollection<E> implements Collection<E>, ValueMarker {
   @Override
   public abstract boolean add(E element);

   public abstract int getSize();

   @Override
   public final int size() {
      return this.getSize();
   }
}
