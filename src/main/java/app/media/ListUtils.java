/*
 * Static list helpers: these build mutable or read-only lists from varargs, give the last index,
 * check a range, and run a binary search driven by one comparison function. binarySearch always
 * searches the whole list and checks that range with checkRangeBounds first.
 */
package app.media;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListUtils extends ByteStringUtils {
    /**
     * 返回列表的最后一个元素的索引，列表为空时返回 -1。
     */
    static public <T> int lastIndex(List<? extends T> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
       return(list.size() - 1);
    }


    /**
     * 创建一个包含指定元素的新可变数组列表。
     *
     */
    static public <T> ArrayList<T> arrayListOf(T... elements) {
        // Both branches return a new ArrayList that the caller owns; the elements are copied, so
        // later writes to the varargs array do not show up in it.
        return elements.length == 0 ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(elements));
    }

    /**
     * 使用二分查找在已排序的列表中查找比较函数返回 0 的元素。
     *
     * 如果有多个这样的元素，则返回其中任何一个。
     *
     * @return 元素的索引，否则返回 -(插入点 + 1)。
     *
     */
    static public int binarySearch(List list, UnaryFunction comparison) {
         int fromIndex = 0;
          int toIndex = list.size();
          Intrinsics.checkNotNullParameter(list, "<this>");
          ListUtils.checkRangeBounds(list.size(), fromIndex, toIndex);
          int low = fromIndex;
          // high is inclusive, so an empty list skips the loop and returns -(0 + 1) = -1.
          int high = toIndex - 1;
          while (low <= high){
              // The unsigned shift keeps the midpoint non-negative even if low + high overflows
              // int.
              int mid = (low + high) >>> 1;
              // A negative result means the element at mid sorts before the target, so the search
              // moves right, and a positive result moves it left. The function must return a
              // Number, or the cast throws.
              int cmp = ((Number) comparison.invoke(list.get(mid))).intValue();
              if (cmp < 0) {
                  low = mid + 1;
              }else {
                  // Reached only with cmp >= 0, so this branch is the cmp == 0 match.
                  if (cmp <= 0) {
                      return mid;

                  }else {
                      high = mid - 1;
                  }

              }


          }

          // Example: three elements that all compare below the target end with low = 3 and return
          // -4, and the caller recovers the insertion point 3 as -(-4) - 1.
          return -(low + 1);
    }


    /**
     * 返回一个新的只读列表，其中包含给定的元素，按照其声明顺序排列。
     *
     */
    static public <T> List<T> listOf(T... elements) {
        // Non-empty input gives Kotlin's fixed-size list view over the array; empty input gives
        // the shared EmptyList.
        return elements.length > 0 ? ArraysKt.asList(elements) : EmptyList.INSTANCE;

    }

    /**
     * 确保 {@code fromIndex} 和 {@code toIndex} 在 [0, {@code size}] 范围内，并且 {@code fromIndex} 小于或等于 {@code toIndex}。
     *
     */
    static public final void checkRangeBounds(int size, int fromIndex, int toIndex) {
         if (fromIndex > toIndex) {
             throw new IllegalArgumentException("fromIndex (" + fromIndex + ") is greater than toIndex (" + toIndex + ").");

         }

        if (fromIndex < 0) {
            throw new IndexOutOfBoundsException("fromIndex (" + fromIndex + ") is less than zero.");

        }
       if (toIndex <= size) {
           return;
       }else {
           throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");

       }

    }

    /**
     * 创建一个包含指定元素的新可变数组列表。
     *
     */
    static public ArrayList arrayListOfObjects(Object... elements) {
        return elements.length == 0 ? new ArrayList() : new ArrayList(Arrays.asList(elements));
    }
}
