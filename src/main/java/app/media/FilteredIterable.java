package app.media;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

import java.util.Iterator;

/**
 * Filtered list.
 * 过滤型列表
 * @param <T> type of items
 */
public final class FilteredIterable<T> implements Sequence<T> {

   /**
    * Iterated afresh by every iterator() call; the constructor does not null-check it.
    */
   public final Sequence<T> source;
   public final UnaryFunction<T, Boolean> predicate;

   /**
    * Creates new instance.
    *
    * @param source    source of items which may be filtered
    * @param predicate predicate which determines the filter function
    */
   public FilteredIterable(MappingIterable source, UnaryFunction predicate) {
      // Only the predicate is null-checked; a null source fails later, in iterator().
      Intrinsics.checkNotNullParameter(predicate, "predicate");

      this.source = (Sequence<T>) source;
      this.predicate = predicate;
   }

   @Override
   public Iterator<T> iterator() {
      // Each call returns an independent iterator with its own position.
      return new FilteredIterator(this);
   }

}
