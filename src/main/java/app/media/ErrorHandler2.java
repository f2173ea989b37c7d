package app.media;

public abstract class ErrorHandler2 extends BaseTask implements UnaryFunction<Throwable, NoResult> {
	/**
	 * Receives the failure; subclasses decide how to handle it.
	 */
	public abstract void handleError(Throwable t);
}
