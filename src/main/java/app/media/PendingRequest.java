/*
 * Pairs a callback with a media item and a mutable timestamp that starts at zero.
 */
package app.media;

public final class PendingRequest {

  public final TaskCallback<EncodedImage> emitter;

  public final MediaItem scheduler;

  public long timestamp;

  public PendingRequest(final TaskCallback<EncodedImage> emitter, MediaItem scheduler) {
    this.emitter = emitter;
    this.scheduler = scheduler;
    this.timestamp = 0L;
  }

}
