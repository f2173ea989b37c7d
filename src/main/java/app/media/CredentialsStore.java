package app.media;

/**
 * Holds credentials by scope (the "http.auth.credentials-provider" context attribute).
 */
public interface CredentialsStore {
    void setCredentials(AuthScopeKey scope, UserCredentials credentials);
}
