package app.media;

/**
 * An authentication scheme offered by a challenge, with the credentials to answer it.
 */
public final class AuthOption {
    public final AuthScheme scheme;
    public final PrincipalCredentials credentials;

    public AuthOption(AuthScheme scheme, PrincipalCredentials credentials) {
        this.scheme = Args.notNull(scheme, "Auth scheme");
        this.credentials = Args.notNull(credentials, "User credentials");
    }

    @Override
    public String toString() {
        return this.scheme.toString();
    }
}
