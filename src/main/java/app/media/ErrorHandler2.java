/*
 * An abstract task that is also a Throwable-to-Unit function; subclasses implement handleError.
 */
package app.media;

import kotlin.Unit;

public abstract class ErrorHandler2 extends BaseTask implements UnaryFunction<Throwable, Unit> {
	public abstract void handleError(Throwable t);
}
