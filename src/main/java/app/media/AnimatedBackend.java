package app.media;

/**
 * What a frame compositor draws an animated image's frames from (a DrawableBackend).
 */
public interface AnimatedBackend {
}
