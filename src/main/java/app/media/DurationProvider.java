/*
 * Declares one callback that works out a duration for a client session and may throw
 * GimbalException.
 */
package app.media;

public interface DurationProvider {
    long resolveDuration(ClientSession session) throws GimbalException;
}
