/*
 * Receives a RedirectInterceptor handed over as a result.
 */
package app.media;

public interface ResultConsumer {
   void accept(RedirectInterceptor refinement);
}
