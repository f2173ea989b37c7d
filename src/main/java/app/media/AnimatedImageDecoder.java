package app.media;

/**
 * Decodes an encoded animated image (GIF or WebP) into its frames.
 */
public interface AnimatedImageDecoder {
    AnimatedImage decode();
}
