package app.media;

/**
 * A media type the picker may offer (ImageDecodeOptions.decodeFormats); the set is never filled,
 * so no type is named.
 */
public enum DecodeFormat {
}
