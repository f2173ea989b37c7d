package app.media;

/** A subtitle clip; ClipBase.isSubtitleClip and isStickerClip ask whether a clip is one. */
public abstract class SubtitleClip extends ClipBase {
}
