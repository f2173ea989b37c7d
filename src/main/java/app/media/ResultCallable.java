/*
 * A Callable<T> subtype that declares no methods of its own.
 */
package app.media;

import java.util.concurrent.Callable;

public interface ResultCallable<T> extends Callable<T> {
}
