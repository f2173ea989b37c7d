/*
 * Declares an empty interface with no methods in the playback package.
 */
package cap.playback;

public interface PlaybackListener {
}
