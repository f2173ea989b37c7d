/*
 * Mutable holder of per-frame video settings such as size, stride, scale, offsets, rotation,
 * mirroring and timestampUs.
 */
package app.media;

public final class VideoParams {

    public int width;
    public int height;
    public int stride;
    public int frameRate;
    public float scaleX;
    public float scaleY;
    public int offsetX;
    public int offsetY;
    public int rotation;
    public int quality;
    public boolean mirrored;
    public int orientation;
    public long timestampUs;

    /**
     * Copies all thirteen fields one by one, so a field added to the class must also be copied
     * here; a null argument throws NullPointerException.
     */
    public VideoParams(final VideoParams e) {
        this.width = e.width;
        this.height = e.height;
        this.stride = e.stride;
        this.frameRate = e.frameRate;
        this.scaleX = e.scaleX;
        this.scaleY = e.scaleY;
        this.offsetX = e.offsetX;
        this.offsetY = e.offsetY;
        this.rotation = e.rotation;
        this.quality = e.quality;
        this.mirrored = e.mirrored;
        this.orientation = e.orientation;
        this.timestampUs = e.timestampUs;
    }

    public VideoParams() {
    }

}
