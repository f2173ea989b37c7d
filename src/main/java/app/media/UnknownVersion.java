/*
 * Config whose version() reports an unknown version, while the shared instance overrides it to
 * report VersionInfo2.VERSION.
 */
package app.media;

public abstract class UnknownVersion extends Config {
   private static final long serialVersionUID = 1L;
   public static final UnknownVersion instance = new UnknownVersion() {
      private static final long serialVersionUID = 1L;

      @Override
      public Version version() {
         return VersionInfo2.VERSION;
      }
   };

   @Override
   public Version version() {
      return Version.unknownVersion();
   }
}
