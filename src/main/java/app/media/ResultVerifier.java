package app.media;

public interface ResultVerifier {

	/**
	 * validate reports failure by throwing, while matches returns it as a boolean.
	 */
	void validate(Cookie cookie, HostEndpoint date) throws CookieValidationException;

	boolean matches(Cookie cookie, HostEndpoint path);

	void reject(BasicClientCookie cookie, String value) throws MalformedCookieException;
}
