/*
 * ApiError subtype that always passes 102 to ApiError alongside the given message.
 */
package app.media;

public final class ErrorCodeException extends ApiError {

	public ErrorCodeException(String msg) {
		super(102, msg);
	}
}
