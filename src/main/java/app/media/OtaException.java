/*
 * Subclass of GimbalException that adds no state; each constructor passes its arguments straight
 * to super.
 */
package app.media;

public final class OtaException extends GimbalException {

	private static final long serialVersionUID = 82685265288806048L;

	public OtaException()  {
		super();
	}

	public OtaException(String message)  {
		super(message);
	}

	public OtaException(String message, Throwable cause)  {
		super(message, cause);
	}
}
