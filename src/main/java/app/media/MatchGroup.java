/*
 * Holds the text of one match together with its range, and compares by value: two groups are equal
 * when both the text and the range are equal.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class MatchGroup {
   public final String value;
   public final IntRange2 range;

   public MatchGroup(String value, IntRange2 range) {
      this.value = value;
      this.range = range;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof MatchGroup)) return false;
      MatchGroup otherGroup = (MatchGroup) other;
      // areEqual accepts nulls, so equals works even when either field is null.
      if (!Intrinsics.areEqual(this.value, otherGroup.value)) return false;
      if (!Intrinsics.areEqual(this.range, otherGroup.range)) return false;
      return true;
   }

   @Override
   public final int hashCode() {
      // Folds value and then range with the multiplier 31, calling hashCode on both fields
      // directly, so both must be non-null for this method.
      int result = this.value.hashCode();
      result = result * 31 + this.range.hashCode();
      return result;
   }

   @Override
   public final String toString() {
      return "MatchGroup(value=" + this.value + ", range=" + this.range + ")";
   }
}
