/*
 * Challenge handler for HTTP 401 responses keyed to the WWW-Authenticate header. headerValues
 * returns the challenge list already held on the response object.
 */
package app.media;

import java.util.Collection;

public final class UnauthorizedChallenge extends ChallengeHandler {

    public static final UnauthorizedChallenge instance = new UnauthorizedChallenge(401, "WWW-Authenticate");

    public UnauthorizedChallenge(int code, String header) {
        super(code, header);
    }

    @Override
    public Collection<String> headerValues(RequestOptions2 response) {
        return response.challenges;
    }
}
