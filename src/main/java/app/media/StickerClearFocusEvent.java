package app.media;

/**
 * Posted when the preview's focus rectangle is cleared, so no sticker or subtitle has the focus.
 */
public final class StickerClearFocusEvent {
}
