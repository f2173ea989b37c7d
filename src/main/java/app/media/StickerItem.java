package app.media;

/**
 * A row of the capture screen's sticker list (StickerAdapter); selected marks the one chosen item.
 */
public final class StickerItem {
    public boolean selected;
}
