/*
 * Holds a single UpgradeChecker reference fixed at construction.
 */
package app.media;

public final class OuterRef {
   public final UpgradeChecker checker;

   public OuterRef(UpgradeChecker checker) {
      this.checker = checker;
   }
}
