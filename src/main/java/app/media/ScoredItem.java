/*
 * Item ranked by a float value that also carries a priority, flags, a label and a CameraRole.
 */
package app.media;

public final class ScoredItem implements Comparable {
   public final float value;
   public final int priority;
   public boolean flag;
   public boolean enabled;
   public String label;
   public CameraRole holder;

   public ScoredItem(int priority, float value) {
      this.priority = priority;
      this.value = value;
   }

   @Override
   public final int compareTo(Object other) {
      ScoredItem item = (ScoredItem)other;
      // Never returns 0: equal values yield 1, so the order of equal items depends on which item
      // is compared against which.
      return this.value < item.value ? -1 : 1;
   }
}
