/*
 * Queue host for AudioFrame items whose createQueue returns a new AudioFormatPipe built with 1.
 */
package app.media;

public final class BrokerFactory extends QueueHost<AudioFrame> {
    @Override
    public final GifLibraryLoader createQueue() {
        return new AudioFormatPipe(1);
    }
}
