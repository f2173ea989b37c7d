/*
 * ApiError for timeouts, passing 100 and a fixed message to ApiError.
 */
package app.media;

public final class TimeoutError extends ApiError {

  public TimeoutError() {
    super(100, "Timeout Exception Occurred!");
  }
}
