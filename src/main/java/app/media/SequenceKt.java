/*
 * Sequence helpers built on local iterable types. mapNotNull wraps a sequence in a mapping
 * iterable, then in a filter using IsNullFunction. filterNullableList returns the first element
 * the filter yields, or null. toList copies a whole sequence into a list.
 */
package app.media;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers for working with sequences.
 */
public class SequenceKt extends SequenceBase {

   public static FilteredIterable mapNotNull(final Sequence sequence, final UnaryFunction transform) {
      Intrinsics.checkNotNullParameter(transform, "transform");
      MappingIterable mapped = new MappingIterable(sequence, transform);
      IsNullFunction predicate = IsNullFunction.INSTANCE;
      Intrinsics.checkNotNullParameter(predicate, "predicate");
      return new FilteredIterable(mapped, predicate);
   }

   /**
    * Returns null when the filtered iterator has no element, so a null result cannot be told apart
    * from a null first element.
    */
   public static Object filterNullableList(final FilteredIterable list) {
      FilteredIterator iterator = new FilteredIterator(list);
      return !iterator.hasNext() ? null : iterator.next();
   }

   /**
    * Consumes the whole sequence, so an endless sequence never returns.
    */
   public static <T> List<T> toList(final Sequence<? extends T> list) {
      Intrinsics.checkNotNullParameter(list, "<this>");
      Iterator iterator = list.iterator();
      Collection destination = (Collection)(new ArrayList());

      while(iterator.hasNext()) {
         Object element = iterator.next();
         destination.add(element);
      }

      List result;
      // Sizes 0 and 1 become EmptyList.INSTANCE and a single-element listOf result. Only two or
      // more elements return the filled ArrayList itself; e.g. three elements give that ArrayList.
      switch(((List)destination).size()) {
      case 0:
         result = EmptyList.INSTANCE;
         break;
      case 1:
         result = CollectionsKt.listOf(((List)destination).get(0));
         break;
      default:
         result = (List)destination;
      }

      return result;
   }
}
