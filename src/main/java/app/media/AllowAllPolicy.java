/*
 * Deprecated policy whose check has an empty body, so every target and name array passes with no
 * effect; toString reports it as ALLOW_ALL.
 */
package app.media;

@Deprecated
public final class AllowAllPolicy extends SecurityPolicyBase {
   public static final int ALLOW_ALL_CODE;

   static {
      ALLOW_ALL_CODE = 0;
      new AllowAllPolicy();
   }

   @Override
   public final void check(String target, String[] names, String[] alternativeNames) {
   }

   @Override
   public final String toString() {
      return "ALLOW_ALL";
   }
}
