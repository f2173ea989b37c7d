/*
 * Unchecked exception that forwards a message, a cause, or both straight to RuntimeException, so
 * callers need not declare it.
 */
package app.media;

public class AppRuntimeException2 extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public AppRuntimeException2(String message) {
      super(message);
   }

   public AppRuntimeException2(String message, Throwable cause) {
      super(message, cause);
   }

   public AppRuntimeException2(Throwable cause) {
      super(cause);
   }
}
