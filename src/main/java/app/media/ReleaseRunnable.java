/*
 * When run, releases the owner's texture for the captured timestamp. If the owner is set to block
 * until ready, it also opens the frameReady gate so a waiting thread can continue.
 */
package app.media;

public final class ReleaseRunnable implements Runnable {
    public final TextureFrameSource owner;
    public final long timestamp;

    public ReleaseRunnable(TextureFrameSource textureFrameSource, long j) {
        this.owner = textureFrameSource;
        this.timestamp = j;
    }

    @Override
    public final void run() {
        long j = this.timestamp;
        TextureFrameSource textureFrameSource = this.owner;
        textureFrameSource.releaseTexture(j);
        if (textureFrameSource.blockUntilReady) {
            textureFrameSource.frameReady.open();
        }
    }
}
