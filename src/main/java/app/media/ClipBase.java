/*
 * Abstract base for clips: subclasses supply a count, a GifLibraryLoader and indexed
 * ListenerRegistry<TransformNode> items. The base holds three ratio values that start at 0.5, and
 * the setters replace them without any check.
 */
package app.media;

public abstract class ClipBase {

    public float ratioX = 0.5F;
    public float ratioY = 0.5F;
    public float ratioZ = 0.5F;

    public abstract int getCount();

    public abstract GifLibraryLoader getConfig();

    public void setRatioX(float ratioX) {
        this.ratioX = ratioX;
    }

    public void reset() {

    }

    public void setRatioY(float ratioY) {
        this.ratioY = ratioY;
    }

    public void setRatioZ(float ratioZ) {
        this.ratioZ = ratioZ;
    }

    public ListenerRegistry<TransformNode> getItems() {
        // Delegates to getItemAt(0), so it gives whatever result or exception the subclass gives
        // for index 0.
        return getItemAt(0);
    }

    public abstract ListenerRegistry<TransformNode> getItemAt(int index);

    public boolean isSubtitleClip() {
        return this instanceof SubtitleClip;
    }

    public boolean isStickerClip() {
        return this instanceof SubtitleClip;
    }

    public boolean isLocked() {
        return false;
    }
}
