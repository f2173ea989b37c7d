package app.media;

/**
 * A ClientSession that can also return its SessionInfo.
 */
public interface SessionSource extends ClientSession {

    SessionInfo getSession();
}
