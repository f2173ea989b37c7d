/*
 * Contract that authenticates credentials with a session token and attribute context, returning an
 * ElementsSource or throwing AppException.
 */
package app.media;

public interface Authenticator extends AuthScheme {

    ElementsSource authenticate(
            PrincipalCredentials credentials,
            SessionSource token,
            AttributeHolder context) throws AppException;

}
