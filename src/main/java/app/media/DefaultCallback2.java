/*
 * Permissive ResultVerifier: validate accepts every cookie by doing nothing, and matches2 returns
 * true for any host.
 */
package app.media;

public abstract class DefaultCallback2 implements ResultVerifier {

    @Override
    public void validate(Cookie cookie, HostEndpoint host) throws CookieValidationException {
    }

    @Override
    public boolean matches2(Cookie cookie, HostEndpoint host) {
        return true;
    }
}
