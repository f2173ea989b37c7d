package app.media;

import java.util.Collection;

/**
 * The authentication rules for one kind of challenge: the status code that asks for it and the
 * header its challenges come in; each kind names the auth schemes it prefers.
 */
public abstract class ChallengeHandler {
    public final int challengeCode;
    public final String headerName;

    public ChallengeHandler(int challengeCode, String headerName) {
        this.challengeCode = challengeCode;
        this.headerName = headerName;
    }

    public abstract Collection<String> headerValues(RequestOptions2 options);
}
