/*
 * Abstract base joining Tagged and UnaryFunction with an onError callback.
 */
package app.media;

public abstract class ErrorHandlerBase implements Tagged, UnaryFunction {

    public abstract void onError(Throwable th);

}
