package app.media;

/**
 * An audio track of the video kit's audio player, as SvAudioPlayer hands it out (appendAudioTrack_2 ...).
 */
public interface TrackApi {
}
