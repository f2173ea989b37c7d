/*
 * Lazy iterator over a FilteredIterable's source that yields only items for which the predicate
 * returns false. It looks ahead by one: advance pulls from the source until it finds a
 * non-matching item or reaches the end, caching the item in nextItem and recording the outcome in
 * state. next hands out the cached item and resets state, so the following call looks ahead again.
 */
package app.media;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator filtering out undesired items
 */
public final class FilteredIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {

   public final Iterator sourceIterator;

   // State of iterator: -1 = undefined, 0 = no more items, 1 = next item available
   public int state;

   /**
    * Holds the looked-ahead item while state is 1; next clears it so the iterator does not keep it
    * alive.
    */
   public Object nextItem;

   public final FilteredIterable outer;

   /**
    * Creates iterator filtering items according to predicate
    *
    * @param n filtered list
    */
   public FilteredIterator(FilteredIterable n) {
      this.outer = n;

      sourceIterator = n.source.iterator();
      state = -1;
   }

   public final void advance() {
      while (true) {
         if (sourceIterator.hasNext()) {
            Object it = sourceIterator.next();
            FilteredIterable n = this.outer;

            // A true result drops the item and keeps pulling; e.g. with predicate x -> x < 0 over
            // 3, -1, 4 the iterator yields 3 and then 4.
            if ((Boolean) n.predicate.invoke(it)) {
               continue;
            }

            nextItem = it;
            state = 1;
         } else {
            state = 0;
         }

         return;
      }
   }

   @Override
   public boolean hasNext() {
      // Repeated hasNext calls pull nothing more, because advance runs only while state is -1.
      if (state == -1) {
         this.advance();
      }

      return state == 1;
   }

   @Override
   public Object next() {
      if (state == -1) {
         this.advance();
      }

      // Once the source is exhausted state stays 0, so every later next throws.
      if (state == 0) {
         throw new NoSuchElementException();
      } else {
         Object answer = nextItem;
         nextItem = null;
         // Resetting to -1 makes the next call pull a fresh item from the source.
         state = -1;
         return answer;
      }
   }

   /**
    * Not supported
    */
   @Override
   public void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

}
