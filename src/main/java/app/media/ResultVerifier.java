package app.media;

public interface ResultVerifier {

	/**
	 * validate reports failure by throwing, while matches2 returns it as a boolean.
	 */
	void validate(Cookie cookie, HostEndpoint date) throws CookieValidationException;

	boolean matches2(Cookie cookie, HostEndpoint path);

	void reject(BasicClientCookie cookie, String value) throws MalformedCookieException;
}
