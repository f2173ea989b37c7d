/*
 * Holds the authentication progress for one scope of an HTTP exchange: the chosen scheme, queued
 * auth options and credentials. reset returns every field to its starting value, and
 * RedirectInterceptor calls it when a redirect moves to another host. setState and toString keep
 * state non-null in normal use.
 */
package app.media;

import java.util.Queue;

public final class AuthState {
    public AuthScheme authScheme;
    public AuthProgress state = AuthProgress.UNCHALLENGED;
    public Queue<AuthOption> authCache;
    public PrincipalCredentials credentials;

    public final boolean isConnectionBased() {
        // The field is read once into a local, so the null check and the call use the same scheme.
        AuthScheme authScheme = this.authScheme;
        return authScheme != null && authScheme.isConnectionBased();
    }

    public final void reset() {
        this.state = AuthProgress.UNCHALLENGED;
        this.authCache = null;
        this.authScheme = null;
        this.credentials = null;
    }

    public final void setState(AuthProgress authProgress) {
        // A null argument maps to UNCHALLENGED rather than being stored.
        this.state = authProgress == null ? AuthProgress.UNCHALLENGED : authProgress;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("state:");
        builder.append(this.state);
        builder.append(";");
        if (this.authScheme != null) {
            builder.append("auth scheme:");
            builder.append(this.authScheme.getSchemeName());
            builder.append(";");
        }
        // Only the presence of credentials is reported, never their contents.
        if (this.credentials != null) {
            builder.append("credentials present");
        }
        return builder.toString();
    }
}
