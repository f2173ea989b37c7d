package app.media;

/**
 * Adds no state of its own. It only passes a message and cause on to its parent.
 */
public final class DataException extends MaxRedirectException {

	/** ID for serialization. */
	private static final long serialVersionUID = 6830063487001091803L;

	/**
	 * Creates a new instance without detail message or root cause.
	 */
	public DataException() {
		super();
	}

	/**
	 * Creates a new instance with detail message but no root cause.
	 *
	 * @param s exception message
	 */
	public DataException(final String s) {
		super(s);
	}

	/**
	 * Creates a new instance with detail message and root cause.
	 *
	 * @param message exception message
	 * @param cause exception root cause
	 */
	public DataException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
