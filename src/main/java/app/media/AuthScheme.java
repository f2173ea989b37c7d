/*
 * Authentication scheme contract: processChallenge takes a challenge, authenticate builds a result
 * from credentials and a request, and isComplete reports whether the scheme is done.
 */
package app.media;

public interface AuthScheme {
    boolean isConnectionBased();

    @Deprecated
    ElementsSource authenticate(PrincipalCredentials credentials, SessionSource request) throws AppException;

    String getSchemeName();

    String getRealm();

    void processChallenge(ElementsSource challenge) throws AppException3;

    boolean isComplete();
}
