/*
 * Playback adapter whose subclasses receive raw data bytes and ApiError messages.
 */
package app.media;

public abstract class PacketHandler extends BasePlaybackAdapter {
   public abstract void handleData(byte[] data);

   public abstract void handleMessage(ApiError error);
}
